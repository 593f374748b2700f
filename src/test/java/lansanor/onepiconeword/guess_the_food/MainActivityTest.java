/*
 * Drives the launcher activity under Robolectric to check the game-mode picker. Stored preferences
 * decide the icon and name shown at start. Tapping a dialog row moves the check mark, the OK
 * button saves that row and refreshes the launcher, and cancelling leaves the saved mode as it
 * was. Helpers build the activity, open the dialog through the game view, read which resource a
 * drawable came from, and find the checked row.
 */
package lansanor.onepiconeword.guess_the_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lansanor.onepiconeword.guess_the_food.utility.GuessTheFoodAppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity startLauncher() {
		// setup() runs create, start and resume, so views exist and their listeners are attached
		// before any test clicks them.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int iconOf(ImageView imageView) {
		// Icons are compared by the resource id each drawable was loaded from, not by drawable
		// identity.
		return shadowOf(imageView.getDrawable()).getCreatedFromResId();
	}

	private LanguageChoiseDialog openModeDialog(MainActivity activity) {
		activity.findViewById(R.id.game).performClick();
		// Assumes the click shows the dialog; the cast throws if the latest dialog shown is of
		// another type.
		return (LanguageChoiseDialog) ShadowDialog.getLatestDialog();
	}

	private int checkedRow(LanguageChoiseDialog dialog) {
		ListView listView = (ListView) dialog.findViewById(R.id.listview);
		// Stays -1 when no row shows a check drawable; if several rows do, the last one wins.
		int checked = -1;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Each row is built fresh by getView with no recycled view, and a row counts as
			// checked when its check image holds a drawable.
			if (((ImageView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.check)).getDrawable() != null) {
				checked = i;
			}
		}
		return checked;
	}

	@Test
	public void launcherShowsStoredModeAndPlayOpensTheGrid() {
		GuessTheFoodAppPreferences prefs = new GuessTheFoodAppPreferences(RuntimeEnvironment.getApplication());
		// Id "2" is paired with the close-up name, so the launcher is expected to show the
		// closeup_mode icon.
		prefs.putLanguageID("2");
		prefs.putLanguageName("Close-up Mode");
		MainActivity activity = startLauncher();

		assertEquals(R.drawable.closeup_mode, iconOf((ImageView) activity.findViewById(R.id.icon)));
		assertEquals("Close-up Mode", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		activity.findViewById(R.id.button_play).performClick();
		// The shadow records the started intent instead of running DetailActivity.
		assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void modeDialogStoresTheTappedModeOnOk() {
		MainActivity activity = startLauncher();
		// With nothing stored, the launcher shows puzzle mode and row 0 is checked.
		assertEquals(R.drawable.puzzle_mode, iconOf((ImageView) activity.findViewById(R.id.icon)));
		LanguageChoiseDialog dialog = openModeDialog(activity);
		ListView listView = (ListView) dialog.findViewById(R.id.listview);
		ListAdapter adapter = listView.getAdapter();
		String[] names = { "Puzzle Mode", "Scratch Mode", "Close-up Mode" };
		int[] icons = { R.drawable.puzzle_mode, R.drawable.scratch_mode, R.drawable.closeup_mode };
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) adapter.getView(i, null, listView).findViewById(R.id.language_name)).getText().toString());
			assertEquals(icons[i], iconOf((ImageView) adapter.getView(i, null, listView).findViewById(R.id.image)));
		}
		assertEquals(0, checkedRow(dialog));

		// Tapping row 1 only moves the check mark; nothing is saved until OK.
		shadowOf(listView).performItemClick(1);
		assertEquals(1, checkedRow(dialog));
		dialog.findViewById(R.id.ok_button).performClick();

		GuessTheFoodAppPreferences prefs = new GuessTheFoodAppPreferences(activity);
		assertEquals(LanguageChoiseDialog.SCRATCH, prefs.getGameMode(-1));
		// The saved id is the row index as text: tapping row 1 stores "1".
		assertEquals("1", prefs.getLanguageId());
		assertFalse(dialog.isShowing());
		assertEquals("Scratch Mode", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		assertEquals(R.drawable.scratch_mode, iconOf((ImageView) activity.findViewById(R.id.icon)));
	}

	@Test
	public void closingWithoutOkKeepsTheStoredMode() {
		GuessTheFoodAppPreferences prefs = new GuessTheFoodAppPreferences(RuntimeEnvironment.getApplication());
		prefs.putLanguageID("1");
		prefs.putLanguageName("Scratch Mode");
		prefs.setGameMode(LanguageChoiseDialog.SCRATCH);
		MainActivity activity = startLauncher();
		LanguageChoiseDialog dialog = openModeDialog(activity);
		assertEquals(1, checkedRow(dialog));

		shadowOf((ListView) dialog.findViewById(R.id.listview)).performItemClick(2);
		dialog.cancel();
		// Lets queued cancel and dismiss callbacks run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The check mark returns to the stored row 1 even though row 2 was tapped.
		assertEquals(1, checkedRow(dialog));
		assertEquals(LanguageChoiseDialog.SCRATCH, prefs.getGameMode(-1));
		assertEquals("Scratch Mode", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		assertEquals(1, checkedRow(openModeDialog(activity)));
	}

	@Test
	public void okWithoutATapOnlyCloses() {
		MainActivity activity = startLauncher();
		LanguageChoiseDialog dialog = openModeDialog(activity);
		dialog.findViewById(R.id.ok_button).performClick();
		assertFalse(dialog.isShowing());
		// OK with no tap leaves the language id at its empty default.
		assertEquals("", new GuessTheFoodAppPreferences(activity).getLanguageId());
	}
}
