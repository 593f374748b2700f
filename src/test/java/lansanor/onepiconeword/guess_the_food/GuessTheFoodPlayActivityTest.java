/*
 * Robolectric tests of the play screen. play starts a level with its _id in the "level" extra, and
 * column reads the expected values from the words table over a separate connection. Spelling tests
 * tap pool letters, then check the table, the coins and completed count, and where the screen went
 * next. With no mode stored the screen shows the puzzle, so the scratch and close-up tests store
 * their mode first.
 */
package lansanor.onepiconeword.guess_the_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lansanor.onepiconeword.guess_the_food.db.GuessTheFoodWordInfoDB;
import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessTheFoodPlayActivityTest {
	private final GuessTheFoodAppPreferences prefs = new GuessTheFoodAppPreferences(RuntimeEnvironment.getApplication());

	private GuessTheFoodPlayActivity play(int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessTheFoodPlayActivity.class).putExtra("level", level);
		return Robolectric.buildActivity(GuessTheFoodPlayActivity.class, intent).setup().get();
	}

	/**
	 * Reads every column as a string, so the numeric solved and score come back as text for the
	 * callers to parse.
	 */
	private String column(int level, String name) {
		GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(RuntimeEnvironment.getApplication()).open();
		Cursor cur = db.getRecord(level);
		cur.moveToFirst();
		String value = cur.getString(cur.getColumnIndex(name));
		cur.close();
		db.close();
		return value;
	}

	private String letterAt(GridView grid, int position) {
		return (String) grid.getAdapter().getItem(position);
	}

	/**
	 * Used pool cells hold an empty string, so a letter that occurs twice picks its next unused
	 * copy. If the letter is not left, nothing is tapped.
	 */
	private void tapLetter(GridView pool, String letter) {
		for (int i = 0; i < pool.getAdapter().getCount(); i++) {
			if (letterAt(pool, i).equals(letter)) {
				shadowOf(pool).performItemClick(i);
				return;
			}
		}
	}

	private void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single event with equal down and event times and no meta keys, dispatched so it
		// reaches the view's touch listener.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void spellingTheWordRecordsTheSolveAndOpensTheNextCell() {
		GuessTheFoodPlayActivity activity = play(1);
		String word = column(1, "word");
		GridView pool = (GridView) activity.findViewById(R.id.gvLetters);
		// Slots fill left to right in tap order, so tapping the word's letters in turn spells it,
		// and the last tap triggers the check.
		for (char letter : word.toCharArray()) {
			tapLetter(pool, String.valueOf(letter));
		}

		int score = activity.getResources().getInteger(R.integer.base_score);
		assertEquals(1, Integer.parseInt(column(1, "solved")));
		assertEquals(score, Integer.parseInt(column(1, "score")));
		// Coins start at 0 and completed at 1, so a first solve leaves coins equal to the score
		// and completed at 2.
		assertEquals(score, prefs.getCoins());
		assertEquals(2, prefs.getWordCompleted());
		assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		DetailActivity grid = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// With two words done, cell 1 now opens and starts level 2. This class has no tearDown, so
		// the ImageLoader is destroyed here.
		shadowOf((GridView) grid.findViewById(R.id.gridview_item)).performItemClick(1);
		assertEquals(2, shadowOf(grid).getNextStartedActivity().getIntExtra("level", -1));
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void replayingASolvedWordRecordsNothingMore() {
		GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(RuntimeEnvironment.getApplication()).open();
		// Word 1 is solved before play starts, so the right answer only returns to the grid.
		db.setSolved(1, 10);
		db.close();
		GuessTheFoodPlayActivity activity = play(1);
		GridView pool = (GridView) activity.findViewById(R.id.gvLetters);
		for (char letter : column(1, "word").toCharArray()) {
			tapLetter(pool, String.valueOf(letter));
		}

		assertEquals(0, prefs.getCoins());
		assertEquals(1, prefs.getWordCompleted());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongFillShowsTheMessageAndRecordsNothing() {
		GuessTheFoodPlayActivity activity = play(1);
		String word = column(1, "word");
		GridView pool = (GridView) activity.findViewById(R.id.gvLetters);
		GridView slots = (GridView) activity.findViewById(R.id.gvTargetWord);
		String filled = "";
		// Tapping pool cells 0 to length-1 in order fills the slots with those letters. The
		// assertion below makes sure that order does not spell the word by chance.
		for (int i = 0; i < word.length(); i++) {
			filled += letterAt(pool, i);
			shadowOf(pool).performItemClick(i);
		}
		assertNotEquals(word, filled);

		assertEquals(activity.getString(R.string.retry), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Integer.parseInt(column(1, "solved")));
		assertEquals(0, prefs.getCoins());
		assertEquals(1, prefs.getWordCompleted());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// A tap on a filled slot gives its letter back to the pool.
		shadowOf(slots).performItemClick(0);
		// Pool cells 0 to length-1 are all used, so the first empty pool cell is 0, and the letter
		// from slot 0 returns there.
		assertEquals("", letterAt(slots, 0));
		assertEquals(filled.substring(0, 1), letterAt(pool, 0));
	}

	@Test
	public void backShowsTheGrid() {
		GuessTheFoodPlayActivity activity = play(1);
		activity.onBackPressed();
		assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyNamedFontAndWordPictureExists() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String font : new String[] { "avenirnextheavy.ttf", "Chuck.ttf", "fonts/abeatbyKaiRegular.otf", "fonts/Station.ttf" }) {
			// AssetManager.open throws when a file is missing, so opening and closing each one is
			// the whole check.
			assets.open(font).close();
		}
		GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(RuntimeEnvironment.getApplication()).open();
		Cursor words = db.getRecords();
		while (words.moveToNext()) {
			assets.open(words.getString(words.getColumnIndex("image"))).close();
		}
		words.close();
		db.close();
	}

	@Test
	public void puzzleTileTurnsAQuarterPerTap() {
		// 3 by 3 gives 9 tiles, and tile 4 is the centre. Each tap adds 90 modulo 360, so a tile
		// at 270 goes to 0.
		GridLayout puzzle = (GridLayout) play(1).findViewById(R.id.puzzle);
		assertEquals(9, puzzle.getChildCount());
		View tile = puzzle.getChildAt(4);
		float rotation = tile.getRotation();
		assertEquals(0, rotation % 90, 0);
		tile.performClick();
		assertEquals((rotation + 90) % 360, tile.getRotation(), 0);
	}

	/**
	 * Native graphics make the eraser really clear pixels. Alpha is the top byte: 255 on the grey
	 * cover, then 0 after a stroke through the centre from 30% to 70% of the width, while the top
	 * edge is expected to stay covered.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scratchStrokeClearsTheCoverUnderIt() {
		prefs.setGameMode(LanguageChoiseDialog.SCRATCH);
		GuessTheFoodPlayActivity activity = play(1);
		assertNotNull(((ImageView) activity.findViewById(R.id.ivWordImage)).getDrawable());
		ImageView cover = (ImageView) activity.findViewById(R.id.scratch_image);
		Bitmap bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		assertEquals(255, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >>> 24);

		float y = cover.getHeight() / 2f;
		touch(cover, MotionEvent.ACTION_DOWN, cover.getWidth() * 0.3f, y);
		touch(cover, MotionEvent.ACTION_MOVE, cover.getWidth() * 0.7f, y);
		assertEquals(0, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >>> 24);
		assertEquals(255, bitmap.getPixel(bitmap.getWidth() / 2, 0) >>> 24);
	}

	@Test
	public void closeUpSlideMovesTheVisiblePart() {
		prefs.setGameMode(LanguageChoiseDialog.ZOOM);
		GuessTheFoodPlayActivity activity = play(1);
		ImageView picture = (ImageView) activity.findViewById(R.id.ivWordImage);
		assertTrue(picture.getScaleX() > 1);
		View frame = activity.findViewById(R.id.layout_image_game);

		// DOWN only records the point, so the move to (80, 110) shifts the picture by (-20, 10). A
		// slide of ten widths to the left is then clamped to half the width times the scale minus
		// one.
		touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
		touch(frame, MotionEvent.ACTION_MOVE, 80, 110);
		assertEquals(-20, picture.getTranslationX(), 0);
		assertEquals(10, picture.getTranslationY(), 0);
		touch(frame, MotionEvent.ACTION_MOVE, 80 - 10 * picture.getWidth(), 110);
		assertEquals(-picture.getWidth() * (picture.getScaleX() - 1) / 2, picture.getTranslationX(), 0);
	}
}
