/*
 * Opens the record list from the menu twice, first with no games saved and then after six scored
 * games. The open helper taps the menu button and checks that the started intent names
 * RecordActivity. It then builds that activity from the intent and waits for its progress dialog
 * to close. The second list shows the five highest scores, highest first, with score, level count
 * and date text.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private static RecordActivity open(Game g) {
		g.tapMenu(Game.TAG_RECORD);
		// Robolectric does not launch the started activity itself, so the intent the menu sent is
		// replayed through a new controller.
		Intent intent = shadowOf(g.act).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
		// the rows are read on a worker thread; the progress dialog closes once they are bound
		g.waitFor(() -> !((android.app.ProgressDialog) Game.field(records, "progressDialog")).isShowing(), 5000);
		return records;
	}

	private static String text(ListView list, int row, int id) {
		// Asks the adapter for a fresh row view, with no view to reuse, and reads one TextView of
		// it.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void theRecordButtonListsTheBestFiveGames() {
		Game g = Game.launch();
		RecordActivity empty = open(g);
		assertEquals(0, ((ListView) empty.findViewById(R.id.ItemListView)).getAdapter().getCount());
		empty.findViewById(R.id.ShowEXITbtn).performClick();
		assertTrue(empty.isFinishing());

		int[] scores = { 300, 900, 100, 700, 500, 800 };
		for (int i = 0; i < scores.length; i++)
			CmdTool.SetGameRecord(i + 1, 10, scores[i]);
		RecordActivity records = open(g);
		ListView list = records.findViewById(R.id.ItemListView);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("900分", text(list, 0, R.id.itemListScore));
		// The 900 game was stored for level 2, and the row shows that level as its count.
		assertEquals("通过2关", text(list, 0, R.id.itemListLevelCnt));
		// The fifth row is 300: ranking 900, 800, 700, 500, 300 leaves the 100 game out.
		assertEquals("300分", text(list, 4, R.id.itemListScore));
		assertTrue(text(list, 0, R.id.itemListDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
