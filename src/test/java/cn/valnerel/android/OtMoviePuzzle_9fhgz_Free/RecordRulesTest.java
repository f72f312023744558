/*
 * Checks the record and database rules without the game screens, on a plain Activity given to
 * MyRes before each test. One test stores three results for level 1, then reads back the best
 * time, the saved games and the values for an unplayed level. The others show three more rules.
 * Finalizing one ResBiz leaves another usable. A helper whose create script fails reports false
 * from open. Replaying the raw dbinit script on an open database still leaves six levels.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.database.AbstractDatabaseHelper;
import cn.valnerel.android.database.OtMoviePuzzleDBHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
	private Activity act;

	@Before
	public void openDatabase() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		MyRes.Init(act);
		MyRes.theAct = act; // each test has a fresh environment; MyRes keeps only the first activity
	}

	@Test
	public void aLevelKeepsItsBestTimeAndOnlyScoredGamesAreSaved() {
		// The asserts read the arguments as level, seconds, score: the 40 s run keeps the 30 s
		// best, while the 20 s run replaces it even with score 0.
		CmdTool.SetGameRecord(1, 30, 100);
		CmdTool.SetGameRecord(1, 40, 50);
		assertEquals(30, CmdTool.GetLevelInfo(1).Timeout);
		CmdTool.SetGameRecord(1, 20, 0);
		assertEquals("20", new ResBiz().GetLevelRecord(1).get("Timeout").toString());
		assertEquals("20秒", CmdTool.GetBestLevelRecord(act, 1));
		// Only the two games with a score are kept; the 0-score game is not saved as a game
		// record.
		assertEquals(2, new ResBiz().GetGameRecordList().size());
		assertEquals(100, new ResBiz().GetGameRecord());
		// An unplayed level stores -1, which GetBestLevelRecord turns into its no-record text.
		assertEquals("-1", new ResBiz().GetLevelRecord(2).get("Timeout").toString());
		assertEquals("无", CmdTool.GetBestLevelRecord(act, 2));
		assertEquals("橙", CmdTool.GetLevelInfo(2).Note); // the cache holds level 2's note now
	}

	@Test
	public void aCollectedBizLeavesTheOthersOpen() {
		ResBiz collected = new ResBiz(), live = new ResBiz();
		// Called directly through ResBiz's own finalize; the other instance must still read the
		// level count afterwards.
		collected.finalize(); // what the garbage collector runs
		assertEquals(6, live.GetLevelCnt());
	}

	@Test
	public void aFailedCreateIsReported() {
		AbstractDatabaseHelper broken = new AbstractDatabaseHelper() {
			protected String getTag() {
				return "broken";
			}

			protected String getDatabaseName() {
				return "broken";
			}

			protected int getDatabaseVersion() {
				return 1;
			}

			protected List<String> createDBTables(Context ctx) {
				// The second identical CREATE fails, and that failure must make open return false.
				return Arrays.asList("CREATE TABLE T(A INTEGER)", "CREATE TABLE T(A INTEGER)");
			}

			protected List<String> updateDBTables(Context ctx) {
				return null;
			}
		};
		assertFalse(broken.open());
	}

	@Test
	public void runningDbinitAgainAsAnUpgradeKeepsOneRowALevel() throws Exception {
		OtMoviePuzzleDBHelper db = new OtMoviePuzzleDBHelper();
		assertTrue(db.open());
		// Each line of the raw dbinit resource is one statement, run in order, and each must
		// succeed on a database that already holds the tables and rows.
		BufferedReader sql = new BufferedReader(new InputStreamReader(act.getResources().openRawResource(R.raw.dbinit)));
		for (String line = sql.readLine(); line != null; line = sql.readLine())
			assertTrue(line, db.executeSQL(line));
		db.close();
		assertEquals(6, new ResBiz().GetLevelCnt());
	}
}
