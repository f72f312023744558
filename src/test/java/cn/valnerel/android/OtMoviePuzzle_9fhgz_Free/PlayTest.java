/*
 * Plays all six levels in order, solving each grid with Game.solve. After level 1 it checks the
 * score formula, the saved game and level records and the tip shown between levels. For each of
 * levels 2 to 6, a tap on the tip starts the level, and the test checks its piece count before
 * solving it. The final tip's text is checked, and one more tap returns to the menu.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.controls.MovieClip;
import cn.valnerel.android.controls.TextDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void solvingALevelScoresSavesAndLeadsToTheNext() throws Exception {
		Game g = Game.launch();
		ShowGameView game = g.startGame();
		assertEquals(1, game.curLevel);
		assertEquals(6, g.pieces().size()); // 3 x 2 at difficulty 2
		assertTrue(g.pieces().stream().anyMatch(c -> c.imgX != c.Arg1 || c.imgY != c.Arg2));

		g.solve();
		g.waitFor(() -> (Integer) Game.field(game, "curGameState") == 1, 3000);
		Thread.sleep(100); // the other piece of the winning swap reports its move's end too
		int seconds = game.timeout;
		// Score is 10 * 216 / seconds, truncated: a level solved in 30 s scores (int) 72.0 = 72.
		assertEquals((int) (10 * 216.0 / seconds), game.curScore);
		assertEquals(1, new ResBiz().GetGameRecordList().size());
		assertEquals(game.curScore, (int) (Integer) new ResBiz().GetGameRecordList().get(0).get("Score"));
		// The level record stores the same seconds the screen's timeout field shows, compared as
		// text.
		assertEquals(String.valueOf(seconds), new ResBiz().GetLevelRecord(1).get("Timeout").toString());
		MovieClip tipBg = Game.field(game, "tipBgMClip");
		assertFalse(tipBg.isHide);
		TextDrawer tip = Game.field(game, "tipStartTDrawer");
		assertEquals("点击屏幕进入下一关...", tip.MyTxt);

		int[] gridPieces = { 6, 6, 12, 12, 12, 20 }; // columns = level / 3 + 3, rows = columns - 1
		for (int level = 2; level <= 6; level++) {
			// A tap at (400, 440) while the tip is shown starts the next level.
			g.tap(400, 440);
			final int next = level;
			g.waitFor(() -> game.curLevel == next && (Integer) Game.field(game, "curGameState") == 0, 10000);
			g.waitForPlay();
			assertTrue(tipBg.isHide);
			// Indexed by level - 1: level 6 gives 6 / 3 + 3 = 5 columns by 4 rows, 20 pieces.
			assertEquals(gridPieces[level - 1], g.pieces().size());
			g.solve();
			g.waitFor(() -> (Integer) Game.field(game, "curGameState") == 1, 3000);
		}
		assertTrue(tip.MyTxt.startsWith("恭喜你!全部通关。"));
		g.tap(400, 440);
		g.waitForMenu();
	}
}
