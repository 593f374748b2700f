/*
 * Start screen of the game. The Play button starts DetailActivity, and the mode row shows the name
 * and icon key stored in GuessTheFoodAppPreferences. Tapping that row opens a LanguageChoiseDialog
 * with this activity as its callback, and the two callbacks redraw the row in place.
 */
package lansanor.onepiconeword.guess_the_food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

/**
 * The start screen: Play opens the level grid, and the game-mode control shows the stored mode and
 * opens the mode dialog.
 */
public class MainActivity extends BaseActivity implements LanguageChoiseDialog.UpdateLanguageCallback {
	/**
	 * Kept as fields so the dialog callbacks can redraw them after onCreate.
	 */
	private ImageView imageViewMode;
	private TextView tvModeName;

	// App preferences
	private GuessTheFoodAppPreferences _appPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be set before the mode row below reads the stored name and id.
		_appPrefs = new GuessTheFoodAppPreferences(getApplicationContext());

		initFont((TextView) findViewById(R.id.tvAppName));

		Button buttonPlay = (Button) findViewById(R.id.button_play);
		initStationFont(buttonPlay);
		buttonPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, DetailActivity.class));
			}
		});

		imageViewMode = (ImageView) findViewById(R.id.icon);
		LanguageChoiseDialog.setFlag(imageViewMode, _appPrefs.getLanguageId());
		tvModeName = (TextView) findViewById(R.id.name);
		initStationFont(tvModeName);
		// Shows an empty label until a mode has been stored, since getLanguageName falls back to
		// an empty string.
		tvModeName.setText(_appPrefs.getLanguageName());

		findViewById(R.id.game).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new LanguageChoiseDialog(MainActivity.this, MainActivity.this).show();
			}
		});
	}

	@Override
	public void onChangeLanguage(String languageName) {
		// Sets the label only; preferences are not read again here.
		tvModeName.setText(languageName);
	}

	@Override
	public void onChangeFlag(int flagID) {
		imageViewMode.setImageResource(flagID);
	}
}
