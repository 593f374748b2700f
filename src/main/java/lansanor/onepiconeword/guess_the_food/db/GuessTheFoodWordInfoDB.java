/*
 * Wraps the SQLite table of words that the play and grid screens read and update. open must come
 * before any query or update. It builds a DatabaseHelper and takes a writable database, which on
 * the very first open runs onCreate to make the table and fill it from words.txt. getRecord and
 * getRecords hand back cursors that the caller moves and closes, and close ends the connection
 * through the helper.
 */
package lansanor.onepiconeword.guess_the_food.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The words, one row a level. They are read from assets/words.txt (word|letters|image|suggestion,
 * one a line, in level order) when the database is first created.
 */
public class GuessTheFoodWordInfoDB {
	private static final String DATABASE_NAME = "guess_the_food.db";
	/**
	 * onUpgrade does nothing, so raising this number keeps the existing table and rows unchanged.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "words";

	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public GuessTheFoodWordInfoDB(Context context) {
		this.context = context;
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper() {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id counts up from 1 in insert order, so the first non-blank line of words.txt
			// becomes level 1; unlocked, solved and score start at 0.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, unlocked INTEGER NOT NULL DEFAULT 0, "
					+ "solved INTEGER NOT NULL DEFAULT 0, score INTEGER NOT NULL DEFAULT 0, word TEXT NOT NULL, "
					+ "letters TEXT NOT NULL, image TEXT NOT NULL, suggestion TEXT NOT NULL)");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("words.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						// split takes a regex, so the bar is escaped. The fields bind in order to
						// the four placeholders, so each line must hold exactly word, letters,
						// image and suggestion.
						db.execSQL("INSERT INTO " + TABLE + " (word, letters, image, suggestion) VALUES (?, ?, ?, ?)", line.split("\\|"));
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public GuessTheFoodWordInfoDB open() {
		helper = new DatabaseHelper();
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * Every word, in level order.
	 */
	public Cursor getRecords() {
		return db.query(TABLE, null, null, null, null, null, "_id");
	}

	/**
	 * The cursor starts before its row and holds none when no word has that _id.
	 */
	public Cursor getRecord(int id) {
		return db.query(TABLE, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
	}

	public void setSolved(int id, int score) {
		ContentValues values = new ContentValues();
		values.put("solved", 1);
		values.put("score", score);
		db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
	}
}
