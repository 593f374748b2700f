package lansanor.onepiconeword.guess_the_food.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored state: progress, coins, sound and the chosen game mode, which the mode dialog
 * also stores under its "language" names.
 */
public class GuessTheFoodAppPreferences {
	private static final String PREFS_NAME = "guess_the_food";
	private static final String KEY_WORD_COMPLETED = "word_completed";
	private static final String KEY_COINS = "coins";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_LANGUAGE_ID = "language_id";
	private static final String KEY_LANGUAGE_NAME = "language_name";
	private static final String KEY_LANGUAGE_FLAG = "language_flag";
	private static final String KEY_GAME_MODE = "game_mode";

	private SharedPreferences prefs;

	public GuessTheFoodAppPreferences(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Starts at 1, so the first word is open on a new install.
	 */
	public int getWordCompleted() {
		return prefs.getInt(KEY_WORD_COMPLETED, 1);
	}

	public void setWordCompleted(int wordCompleted) {
		prefs.edit().putInt(KEY_WORD_COMPLETED, wordCompleted).apply();
	}

	public int getCoins() {
		return prefs.getInt(KEY_COINS, 0);
	}

	public void setCoins(int coins) {
		prefs.edit().putInt(KEY_COINS, coins).apply();
	}

	public boolean getSound() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	/**
	 * Empty until a mode is chosen, never null.
	 */
	public String getLanguageId() {
		return prefs.getString(KEY_LANGUAGE_ID, "");
	}

	public void putLanguageID(String languageId) {
		prefs.edit().putString(KEY_LANGUAGE_ID, languageId).apply();
	}

	public String getLanguageName() {
		return prefs.getString(KEY_LANGUAGE_NAME, "");
	}

	public void putLanguageName(String languageName) {
		prefs.edit().putString(KEY_LANGUAGE_NAME, languageName).apply();
	}

	public void putLanguageFlag(int flagId) {
		prefs.edit().putInt(KEY_LANGUAGE_FLAG, flagId).apply();
	}

	public int getGameMode(int defaultMode) {
		return prefs.getInt(KEY_GAME_MODE, defaultMode);
	}

	public void setGameMode(int gameMode) {
		prefs.edit().putInt(KEY_GAME_MODE, gameMode).apply();
	}
}
