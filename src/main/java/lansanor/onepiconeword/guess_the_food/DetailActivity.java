/*
 * Screen that shows every word row from the word database as a grid and lets the player open any
 * of the first words, as many as the completed-word count in preferences. onCreate builds the
 * preferences object and then runs init, which starts the banner ad, configures the global image
 * loader, loads the rows into list, binds the adapter, and wires the back, logo and grid clicks.
 * The top bar shows the completed-word count and coins from preferences. onResume rebuilds the
 * banner and posts an adapter refresh. A single MediaPlayer field is shared by every click so that
 * only one click sound plays at a time.
 */
package lansanor.onepiconeword.guess_the_food;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import lansanor.onepiconeword.guess_the_food.common.GuessTheFoodWordInfo;
import lansanor.onepiconeword.guess_the_food.db.GuessTheFoodWordInfoDB;
import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

import java.util.ArrayList;

public class DetailActivity extends BaseActivity {
	private final String TAG = "DetailActivity";
	private Context context;

	private GridView gridview;
	private DetailAdapter detailAdapter;
	private ArrayList<DetailItem> list;
	private ImageView imageViewBack;
	private ImageView imageViewLogo;
	
	/**
	 * Reused as a scratch holder while LoadWords reads each row, so afterwards it holds the last
	 * row read.
	 */
	private GuessTheFoodWordInfo mWordInfo;
	

	// UI
	private Typeface face;
	private TextView tvLevelNums;
	private TextView tvCoins;
	private TextView textViewTitle;

	// App preferences
	private GuessTheFoodAppPreferences _appPrefs;

	// Sound
	private MediaPlayer mpButtonClick;

	// ADS
	private LinearLayout layoutAdView;
	private AdView adViewAdmob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_item_activity);
		// Must be set before init, because init reads the counters from it and the click handlers
		// use it.
		_appPrefs = new GuessTheFoodAppPreferences(getApplicationContext());
		init();
	}
	

	/**
	 * Posted to the main thread. Every call destroys the previous banner and builds a new one;
	 * removeAllViews keeps at most one in the layout when called again from onResume or a
	 * configuration change.
	 */
	public void showAdview() {
        		
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// ADMOB
				if (adViewAdmob != null)
					adViewAdmob.destroy();
				adViewAdmob = new AdView(DetailActivity.this);
				adViewAdmob.setAdSize(AdSize.SMART_BANNER);
				adViewAdmob.setAdUnitId(getString(R.string.admob_key)); 
				layoutAdView.removeAllViews();
				layoutAdView.addView(adViewAdmob);

				AdRequest adRequest = new AdRequest.Builder().build();
				adViewAdmob.loadAd(adRequest);
			}
		});

	}

	/**
	 * Configures the global ImageLoader singleton: background threads at NORM_PRIORITY - 2, one
	 * cached size per image in memory, MD5-named disk files, a disk cache of 50 * 1024 * 1024 =
	 * 52,428,800 bytes, and FIFO task order.
	 */
	private void initImageLoader(Context context) {

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	private void init() {

		context = this;
		// Addview
		layoutAdView = (LinearLayout) findViewById(R.id.layout_adview);
		// layoutAdView has to be found first, because the posted runnable adds the banner to it.
		showAdview();

		initImageLoader(context);

		// setData replaces the list field with the new list that LoadWords returns, so the adapter
		// below must be created after setData to receive the filled list.
		list = new ArrayList<DetailItem>();
		setData(context);
		gridview = (GridView) findViewById(R.id.gridview_item);
		detailAdapter = new DetailAdapter(context, R.layout.listview_item, list);
		gridview.setAdapter(detailAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				PlayButtonClick();
				
				// Only positions below the completed count open a word. For example, with 3
				// completed, positions 0 to 2 open and position 3 onward only plays the click. The
				// "level" extra is the row's _id, not the grid position.
				if (position <= _appPrefs.getWordCompleted() - 1) {
					Intent intent = new Intent(DetailActivity.this, GuessTheFoodPlayActivity.class);
					intent.putExtra("level", list.get(position).getID());
					startActivity(intent);
					// Closing this screen means the back button in the play screen does not return
					// to this grid.
					finish();
				}
			}
		});

		// This font is loaded from the assets root, not from the fonts/ folder used by the
		// BaseActivity helpers.
		face = Typeface.createFromAsset(getAssets(), "avenirnextheavy.ttf");
		imageViewBack = (ImageView) findViewById(R.id.button_back);
		imageViewLogo = (ImageView) findViewById(R.id.button_logo);
		
		//Button Back
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayButtonClick();				
				finish();
			}
		});

		//Button Logo
		imageViewLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayButtonClick();
				displayThankyouDialog();
								
			}
		});
				
		// Top bar Title
		textViewTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		textViewTitle.setTypeface(face);

		// Level
		tvLevelNums = (TextView)findViewById(R.id.tvLevelNums);	
		// Shows the completed-word count from preferences, not the solved flags read from the
		// database.
		tvLevelNums.setText(String.valueOf(_appPrefs.getWordCompleted()));
		tvLevelNums.setTypeface(face);
	

		// Coins
		tvCoins = (TextView) findViewById(R.id.tvTopBarCoins);
		tvCoins.setTypeface(face);
		tvCoins.setText(String.valueOf(_appPrefs.getCoins()));

	}

	/**
	 * Shows a custom dialog that the user cannot cancel, so only Close or OK dismisses it. OK
	 * opens this app's store page through a market: URI and shows a toast if no activity can
	 * handle the URI. The finally block dismisses the dialog in both cases.
	 */
	protected void displayThankyouDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View alertLayout = inflater.inflate(R.layout.custom_alert_dialog_layout, null); 
		
		final Dialog alertDialog = new Dialog(this); 
		// A transparent window background leaves only the custom layout visible.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		alertDialog.setContentView(alertLayout);
		alertDialog.setCancelable(false); 
		
		Button btnClose =(Button) alertLayout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alertDialog.dismiss();				
			}
		});
		Button btnOk = (Button) alertLayout.findViewById(R.id.btn_ok);		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {								
			
				 Uri uri = Uri.parse("market://details?id=" + getPackageName());
		            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		     
		            try 
		            {
		                startActivity(goToMarket);
		            }
		     
		            catch (ActivityNotFoundException e) 
		            {
		                Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
		            }
		     
		            finally 
		            {
		            	alertDialog.dismiss(); 
		            }				
			}
		});
				
		alertDialog.show(); 
		
	}
	
	/**
	 * When sound is enabled, the previous player is stopped and released before a new one is
	 * created, so rapid taps restart the click and no earlier player is left unreleased.
	 * MediaPlayer.create returns null when it fails, which is why start is guarded.
	 */
	private void PlayButtonClick() {

		if (_appPrefs.getSound()) {
			if (mpButtonClick != null) {
				mpButtonClick.stop();
				mpButtonClick.release();
			}

			mpButtonClick = MediaPlayer.create(this, R.raw.click_click);
			
			if (mpButtonClick != null)
                mpButtonClick.start();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		adViewAdmob.destroy();		
		if (mpButtonClick != null)
			mpButtonClick.release();
		mpButtonClick = null;
		
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// SMART_BANNER sizes itself to the screen width, so the banner is rebuilt after a
		// configuration change such as a rotation.
		showAdview();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// onResume also runs right after onCreate, so on first start showAdview is posted twice,
		// and the second run destroys the first banner.
		showAdview();
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Posted to run after onResume returns. Any exception thrown while refreshing the
				// grid finishes the activity.
				try {
					detailAdapter.notifyDataSetChanged();
					gridview.setAdapter(detailAdapter);
					gridview.invalidate();
				} catch (Exception e) {
					finish();
				}
			}
		});

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();

	}

	/**
	 * clear empties only the old list object, and the field then points to the list returned by
	 * LoadWords. The context argument is not used here.
	 */
	private void setData(Context context) {

		list.clear();
		list = LoadWords();

	}

	/**
	 * Opens the database, reads every row from getRecords into a DetailItem (id, suggestion,
	 * image, solved), and returns the items in cursor order. Unlocked, score, word and letters are
	 * read but not passed to the item. Any exception is swallowed, and the items built so far are
	 * returned, which may be an empty list.
	 */
	private ArrayList<DetailItem> LoadWords() {
		ArrayList<DetailItem> list = new ArrayList<DetailItem>();
		DetailItem item; 
		try {
			GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(this);
			db.open();
			Cursor cur = db.getRecords();
			final int totalWords = cur.getCount();
			if (cur != null) {
				cur.moveToFirst();

				for (int i = 0; i < totalWords; i++) {
					// Positioning on row i directly means grid position i matches cursor row i.
					cur.moveToPosition(i);
					mWordInfo = new GuessTheFoodWordInfo();
					mWordInfo.ID = cur.getInt(cur.getColumnIndex("_id"));
					// Flags are stored as integers, and any value above 0 counts as true.
					mWordInfo.Unlocked = cur.getInt(cur.getColumnIndex("unlocked")) > 0;
					mWordInfo.Solved = cur.getInt(cur.getColumnIndex("solved")) > 0;
					mWordInfo.Score = cur.getInt(cur.getColumnIndex("score"));
					mWordInfo.Word = cur.getString(cur.getColumnIndex("word"));
					mWordInfo.Letters = cur.getString(cur.getColumnIndex("letters"));
					mWordInfo.Image = cur.getString(cur.getColumnIndex("image"));
					mWordInfo.Suggestion = cur.getString(cur.getColumnIndex("suggestion"));
															
					item = new DetailItem(mWordInfo.ID, mWordInfo.Suggestion, mWordInfo.Image, mWordInfo.Solved);
					list.add(item);
				}

				cur.close();
			}
			db.close();

		} catch (Exception e) {
		}
		return list;
	}
}
