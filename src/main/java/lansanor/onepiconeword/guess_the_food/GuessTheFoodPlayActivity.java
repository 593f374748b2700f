package lansanor.onepiconeword.guess_the_food;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lansanor.onepiconeword.guess_the_food.common.GuessTheFoodWordInfo;
import lansanor.onepiconeword.guess_the_food.db.GuessTheFoodWordInfoDB;
import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Plays one level, the word whose _id comes in the extra "level": its picture is shown the way the
 * stored game mode says, and the word is spelled from its letter pool into the answer slots.
 */
public class GuessTheFoodPlayActivity extends BaseActivity {
	// The puzzle is PUZZLE_SIZE by PUZZLE_SIZE tiles.
	private static final int PUZZLE_SIZE = 3;
	// Close-up shows half of the picture's width and height.
	private static final float CLOSE_UP_SCALE = 2f;

	private GuessTheFoodWordInfo mWordInfo;

	// The pool and the answer slots; "" marks a used pool letter or an empty slot.
	private ArrayList<String> letters = new ArrayList<String>();
	private ArrayList<String> answer = new ArrayList<String>();
	private ArrayAdapter<String> lettersAdapter;
	private ArrayAdapter<String> answerAdapter;

	// App preferences
	private GuessTheFoodAppPreferences _appPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		_appPrefs = new GuessTheFoodAppPreferences(getApplicationContext());
		loadWord(getIntent().getIntExtra("level", 1));

		TextView tvSuggestion = (TextView) findViewById(R.id.textview_title);
		initFont(tvSuggestion);
		tvSuggestion.setText(mWordInfo.Suggestion);
		showPicture();

		for (char letter : mWordInfo.Letters.toCharArray()) {
			letters.add(String.valueOf(letter));
		}
		for (int i = 0; i < mWordInfo.Word.length(); i++) {
			answer.add("");
		}
		lettersAdapter = new ArrayAdapter<String>(this, R.layout.letter_list_item, R.id.tvLetter, letters);
		answerAdapter = new ArrayAdapter<String>(this, R.layout.target_letter_list_item, R.id.tvTargetLetter, answer);

		GridView gvLetters = (GridView) findViewById(R.id.gvLetters);
		gvLetters.setAdapter(lettersAdapter);
		gvLetters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A pool letter goes to the first empty slot.
				int slot = answer.indexOf("");
				if (letters.get(position).length() > 0 && slot >= 0) {
					answer.set(slot, letters.get(position));
					letters.set(position, "");
					refreshLetters();
					if (!answer.contains("")) {
						checkAnswer();
					}
				}
			}
		});

		GridView gvTargetWord = (GridView) findViewById(R.id.gvTargetWord);
		gvTargetWord.setAdapter(answerAdapter);
		gvTargetWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A filled slot gives its letter back to the first used place in the pool.
				if (answer.get(position).length() > 0) {
					letters.set(letters.indexOf(""), answer.get(position));
					answer.set(position, "");
					refreshLetters();
				}
			}
		});
	}

	private void loadWord(int level) {
		GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(this);
		db.open();
		Cursor cur = db.getRecord(level);
		cur.moveToFirst();
		mWordInfo = new GuessTheFoodWordInfo();
		mWordInfo.ID = level;
		mWordInfo.Solved = cur.getInt(cur.getColumnIndex("solved")) > 0;
		mWordInfo.Word = cur.getString(cur.getColumnIndex("word"));
		mWordInfo.Letters = cur.getString(cur.getColumnIndex("letters"));
		mWordInfo.Image = cur.getString(cur.getColumnIndex("image"));
		mWordInfo.Suggestion = cur.getString(cur.getColumnIndex("suggestion"));
		cur.close();
		db.close();
	}

	private void showPicture() {
		Bitmap picture;
		try {
			InputStream in = getAssets().open(mWordInfo.Image);
			picture = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		ImageView ivWordImage = (ImageView) findViewById(R.id.ivWordImage);
		int gameMode = _appPrefs.getGameMode(LanguageChoiseDialog.PUZZLE);
		if (gameMode == LanguageChoiseDialog.SCRATCH) {
			ivWordImage.setImageBitmap(picture);
			showScratchCover(picture.getWidth(), picture.getHeight());
		} else if (gameMode == LanguageChoiseDialog.ZOOM) {
			ivWordImage.setImageBitmap(picture);
			showCloseUp(ivWordImage);
		} else {
			ivWordImage.setVisibility(View.GONE);
			showPuzzle(picture);
		}
	}

	/**
	 * Cuts the picture into tiles, each turned by a random quarter turn; a tap turns a tile a
	 * quarter on.
	 */
	private void showPuzzle(Bitmap picture) {
		GridLayout puzzle = (GridLayout) findViewById(R.id.puzzle);
		puzzle.setVisibility(View.VISIBLE);
		int width = picture.getWidth() / PUZZLE_SIZE;
		int height = picture.getHeight() / PUZZLE_SIZE;
		Random random = new Random();
		for (int i = 0; i < PUZZLE_SIZE * PUZZLE_SIZE; i++) {
			ImageView tile = new ImageView(this);
			tile.setImageBitmap(Bitmap.createBitmap(picture, i % PUZZLE_SIZE * width, i / PUZZLE_SIZE * height, width, height));
			tile.setRotation(90 * random.nextInt(4));
			tile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setRotation((v.getRotation() + 90) % 360);
				}
			});
			puzzle.addView(tile);
		}
	}

	/**
	 * Lays a plain cover over the picture; the finger wipes it away where it moves.
	 */
	private void showScratchCover(int width, int height) {
		final Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		cover.eraseColor(Color.GRAY);
		final Canvas canvas = new Canvas(cover);
		final Paint eraser = new Paint();
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStrokeWidth(width / 5f);
		eraser.setStrokeCap(Paint.Cap.ROUND);

		ImageView scratchImage = (ImageView) findViewById(R.id.scratch_image);
		scratchImage.setImageBitmap(cover);
		scratchImage.setVisibility(View.VISIBLE);
		scratchImage.setOnTouchListener(new View.OnTouchListener() {
			private float lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cover is stretched over the view, so touches are scaled to the cover's pixels.
				float x = event.getX() * cover.getWidth() / v.getWidth();
				float y = event.getY() * cover.getHeight() / v.getHeight();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastX = x;
					lastY = y;
				}
				canvas.drawLine(lastX, lastY, x, y, eraser);
				lastX = x;
				lastY = y;
				v.invalidate();
				return true;
			}
		});
	}

	/**
	 * Enlarges the picture so only part of it shows; sliding moves over it, never past its edges.
	 */
	private void showCloseUp(final ImageView image) {
		image.setScaleX(CLOSE_UP_SCALE);
		image.setScaleY(CLOSE_UP_SCALE);
		findViewById(R.id.layout_image_game).setOnTouchListener(new View.OnTouchListener() {
			private float lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					float maxX = image.getWidth() * (CLOSE_UP_SCALE - 1) / 2;
					float maxY = image.getHeight() * (CLOSE_UP_SCALE - 1) / 2;
					image.setTranslationX(Math.max(-maxX, Math.min(maxX, image.getTranslationX() + event.getX() - lastX)));
					image.setTranslationY(Math.max(-maxY, Math.min(maxY, image.getTranslationY() + event.getY() - lastY)));
				}
				lastX = event.getX();
				lastY = event.getY();
				return true;
			}
		});
	}

	private void refreshLetters() {
		lettersAdapter.notifyDataSetChanged();
		answerAdapter.notifyDataSetChanged();
	}

	/**
	 * Called once every slot is filled. A right answer is recorded on the word's first solve only:
	 * its score, the coins it earns and one more word completed, which opens the next grid cell.
	 */
	private void checkAnswer() {
		if (TextUtils.join("", answer).equals(mWordInfo.Word)) {
			if (!mWordInfo.Solved) {
				int score = getResources().getInteger(R.integer.base_score);
				GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(this);
				db.open();
				db.setSolved(mWordInfo.ID, score);
				db.close();
				_appPrefs.setCoins(_appPrefs.getCoins() + score);
				_appPrefs.setWordCompleted(_appPrefs.getWordCompleted() + 1);
			}
			showGrid();
		} else {
			Toast.makeText(this, R.string.retry, Toast.LENGTH_SHORT).show();
		}
	}

	private void showGrid() {
		startActivity(new Intent(this, DetailActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		showGrid();
	}
}
