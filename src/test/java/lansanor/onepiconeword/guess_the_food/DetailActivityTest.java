/*
 * Robolectric tests of the level grid screen. Each test builds DetailActivity through setup, which
 * runs it up to resumed, and expects progress and coins at their defaults. The checks cover grid
 * cells against the words table, which cells open GuessTheFoodPlayActivity, the rate dialog, the
 * back button and the click sound. tearDown destroys the ImageLoader singleton so it does not
 * carry over to the next test.
 */
package lansanor.onepiconeword.guess_the_food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import lansanor.onepiconeword.guess_the_food.db.GuessTheFoodWordInfoDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	private DetailActivity startGrid() {
		return Robolectric.buildActivity(DetailActivity.class).setup().get();
	}

	/**
	 * Asks the adapter for a new view with no recycled one, so a cell can be checked without the
	 * grid having laid out its children.
	 */
	private View cell(DetailActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview_item);
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void gridShowsEveryWordAndTheTopBar() throws Exception {
		// Opening the database first creates and fills it, and word 1 is marked solved before the
		// screen reads the table.
		GuessTheFoodWordInfoDB db = new GuessTheFoodWordInfoDB(RuntimeEnvironment.getApplication()).open();
		Cursor words = db.getRecords();
		assertTrue(words.getCount() >= 6);
		db.setSolved(1, 10);
		DetailActivity activity = startGrid();

		GridView grid = (GridView) activity.findViewById(R.id.gridview_item);
		assertEquals(words.getCount(), grid.getAdapter().getCount());
		words.moveToPosition(1);
		View second = cell(activity, 1);
		assertEquals(words.getString(words.getColumnIndex("suggestion")), ((TextView) second.findViewById(R.id.name)).getText().toString());
		// Cell 0 is solved and shows the check mark; cell 1 is not, and its mark is empty.
		assertNotNull(((ImageView) cell(activity, 0).findViewById(R.id.check)).getDrawable());
		assertNull(((ImageView) second.findViewById(R.id.check)).getDrawable());
		ImageView picture = (ImageView) second.findViewById(R.id.image);
		// The picture loads off the main thread, so this polls up to 100 times, about two seconds,
		// running the main looper each time so the posted display can land.
		for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(picture.getDrawable());
		words.close();
		db.close();

		// With nothing stored, the completed count reads 1 and the coins read 0.
		assertEquals("1", ((TextView) activity.findViewById(R.id.tvLevelNums)).getText().toString());
		assertEquals("0", ((TextView) activity.findViewById(R.id.tvTopBarCoins)).getText().toString());
		LinearLayout banner = (LinearLayout) activity.findViewById(R.id.layout_adview);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void openCellStartsPlayAndLockedCellDoesNot() {
		DetailActivity activity = startGrid();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_item);

		// Only the first cell is open with nothing stored, so tapping cell 1 starts nothing and
		// leaves the grid running.
		shadowOf(grid).performItemClick(1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// Cell 0 starts the play screen with its word's _id as the level and closes the grid.
		shadowOf(grid).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuessTheFoodPlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((DetailItem) grid.getAdapter().getItem(0)).getID(), intent.getIntExtra("level", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoOpensRateDialogWhoseOkOpensTheStore() {
		DetailActivity activity = startGrid();
		activity.findViewById(R.id.button_logo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_ok).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=lansanor.onepiconeword.guess_the_food", intent.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateDialogShowsToastWithoutStoreAndCloseDismisses() {
		DetailActivity activity = startGrid();
		// With this set, starting an activity that nothing resolves throws, so OK takes the path
		// that shows the unable-to-reach-market message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.button_logo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.unable_to_reach_market), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.button_logo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backButtonClosesTheGrid() {
		DetailActivity activity = startGrid();
		activity.findViewById(R.id.button_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapPlaysTheClickSound() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every data source gets empty media info so the shadow player can prepare. Each created
		// player is collected to check that one tap made exactly one player and started it.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		DetailActivity activity = startGrid();

		activity.findViewById(R.id.button_logo).performClick();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
	}
}
