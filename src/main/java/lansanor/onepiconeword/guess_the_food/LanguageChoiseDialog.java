/*
 * Dialog that lists three game modes (puzzle, scratch, close-up) with an icon and a description,
 * and marks the saved mode with a check. Tapping a row records it as the pending choice and
 * redraws the checks. OK saves the choice only if a row was tapped since the last refresh. The
 * chosen key is saved as both the language id and the game mode, and its name and icon are saved
 * as the language name and flag. The callback then receives the name and the icon. Every dismiss
 * re-reads preferences to restore the check and clears the pending choice.
 */
package lansanor.onepiconeword.guess_the_food;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

import java.util.ArrayList;

public class LanguageChoiseDialog extends Dialog implements View.OnClickListener {
	/**
	 * These keys are the row keys, the stored game-mode values, and, in string form, the ids that
	 * setFlag compares.
	 */
	public static int PUZZLE = 0;
	public static int SCRATCH = 1;
	public static int ZOOM = 2;
	
	public static int PUZZLE_ICON = R.drawable.puzzle_mode;
	public static int SCRATCH_ICON = R.drawable.scratch_mode;
	public static int ZOOM_ICON = R.drawable.closeup_mode;
	
	public static int[] gameMode = {PUZZLE, SCRATCH, ZOOM};
	
	private final String TAG = getClass().toString();
	private Context context;

	private ArrayList<LanguageChoiseObject> list = new ArrayList<LanguageChoiseObject>();
	private LanguageChoiseAdapter adapter;
	private ListView listView;
	/**
	 * Null means no row was tapped since the last refresh, in which case OK saves nothing.
	 */
	private LanguageChoiseObject itemSelected;
	/**
	 * Index of the row that shows the check. The adapter compares it with getItemId, which equals
	 * the position.
	 */
	private int languageSelectedIndex = 0;
	private Typeface face;
	private Typeface typeCoin;
	private Button okButton;
	public interface UpdateLanguageCallback { 
		void onChangeLanguage(final String languageName);
		void onChangeFlag(final int flagID);
	}

	private UpdateLanguageCallback callback;
	private GuessTheFoodAppPreferences sharedPreferences;
	
	/**
	 * Preferences are created here, so they are ready before onCreate reads them.
	 */
	public LanguageChoiseDialog(Context context, UpdateLanguageCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		sharedPreferences = new GuessTheFoodAppPreferences(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_language_choise);

		face = Typeface.createFromAsset(context.getAssets(), "Chuck.ttf");
		// Fills list before the adapter is created, and the adapter keeps a reference to this same
		// list.
		updateData();
		TextView tvTitle = (TextView) findViewById(R.id.text_title);
		tvTitle.setTypeface(face);
		listView = (ListView) findViewById(R.id.listview);

		adapter = new LanguageChoiseAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				itemSelected = adapter.getItem(position);
				languageSelectedIndex = position;
				adapter.notifyDataSetChanged();
			}
		});

		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		okButton.setTypeface(face);
		
		// After OK, preferences already hold the new mode, so this refresh moves the check to it.
		// After Close, it puts the check back on the saved mode.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				refreshSelectedPosition();
			}
		});
		
		refreshSelectedPosition();
	}
	
	/**
	 * Reads the saved language id and game mode, where the mode defaults to PUZZLE. Only when a
	 * language id has been saved does the index follow the mode: for example, a stored mode of 2
	 * gives index 2, the close-up row. Otherwise the current index is kept. Needs listView, so it
	 * only works after onCreate.
	 */
	public void refreshSelectedPosition() {
		String languageId = sharedPreferences.getLanguageId();
		int storedGameMode = sharedPreferences.getGameMode(PUZZLE);
		if (!TextUtils.isEmpty(languageId)) {
			languageSelectedIndex = getCurrentLanguageIndex(storedGameMode);
		}
		
		listView.setItemChecked(languageSelectedIndex, true);
		itemSelected = null;
	}

	/**
	 * Linear search for the row whose key equals the argument. It returns 0, the first row, when
	 * no key matches; for example, a value of 7 gives 0.
	 */
	private int getCurrentLanguageIndex(int languageId) {
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			if (languageId == list.get(i).getKey()) {
				index = i;
				break;
			}
		}

		return index;
	}
	
	private void updateData() {
		list.clear();
		list.add(new LanguageChoiseObject(PUZZLE, "Puzzle Mode", "Tap to rotate a part of food to complete full image", PUZZLE_ICON));
		list.add(new LanguageChoiseObject(SCRATCH, "Scratch Mode", "Use your finger to scratch hidden food in short time", SCRATCH_ICON));
		list.add(new LanguageChoiseObject(ZOOM, "Close-up Mode", "Show only half of image. Slide/Zoom to recognize hidden food", ZOOM_ICON));
		}
	
	/**
	 * languageId must not be null, because equals is called on it. "1" selects the scratch icon
	 * and "2" the close-up icon. Any other string, "0" included, falls back to the puzzle icon.
	 */
	public static void setFlag(ImageView imageView, String languageId) {
		if (languageId.equals(String.valueOf(SCRATCH))) {
			imageView.setImageResource(SCRATCH_ICON);
		} 
		else if (languageId.equals(String.valueOf(ZOOM))) {
			imageView.setImageResource(ZOOM_ICON);
		} else {
			imageView.setImageResource(PUZZLE_ICON);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismisses for every click. Preferences and callbacks are touched only for the OK button
		// with a tapped row.
		if (v.getId() == R.id.ok_button && itemSelected != null) {
			sharedPreferences.putLanguageID(itemSelected.getKey() + "");
			sharedPreferences.putLanguageName(itemSelected.getName());
			sharedPreferences.putLanguageFlag(itemSelected.getFlagId());
				
			// The key is stored twice. refreshSelectedPosition uses this int mode for the index,
			// and uses the string id only to check that a choice was saved.
			sharedPreferences.setGameMode(itemSelected.getKey());
			callback.onChangeLanguage(itemSelected.getName());
			callback.onChangeFlag(itemSelected.getFlagId());
		}
		this.dismiss();
	}
	
	/**
	 * Renders mode rows and reuses recycled row views through a ViewHolder kept in the view's tag.
	 */
	class LanguageChoiseAdapter extends BaseAdapter {

		public Context context;
		private LayoutInflater mInflater;
		private ArrayList<LanguageChoiseObject> list;

		public LanguageChoiseAdapter(Context context, ArrayList<LanguageChoiseObject> list) {
			this.context = context;
			this.list = list;

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LanguageChoiseObject getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Proceed views and render view
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_language_choise, parent, false);
				holder = new ViewHolder();
				holder.flag = (ImageView) convertView.findViewById(R.id.image);
				holder.languageName = (TextView) convertView.findViewById(R.id.language_name);
				// The typeface is applied only when a row is inflated, and recycled rows keep it.
				holder.languageName.setTypeface(face);
				holder.description = (TextView) convertView.findViewById(R.id.description);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				holder.line = (ImageView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Get assign data to holder and display views
			LanguageChoiseObject obj = list.get(position);
			holder.flag.setImageResource(obj.getFlagId());
			holder.languageName.setText(obj.getName());
			holder.description.setText(obj.getDescription());
			
			if (getItemId(position) == languageSelectedIndex) {
				holder.check.setImageResource(R.drawable.ic_checked);
			} else {
				// Resource 0 clears the image, so a recycled row does not keep a stale check mark.
				holder.check.setImageResource(0);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView flag;
			ImageView check;
			TextView languageName;
			TextView description;
			ImageView line;
		}

	}
}
