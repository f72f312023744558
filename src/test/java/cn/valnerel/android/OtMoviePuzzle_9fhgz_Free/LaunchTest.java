/*
 * Launches the game, then checks the level count held by CmdTool and by ResBiz. It also checks
 * where the menu's start, select-level and exit buttons came to rest on the 800-pixel-wide screen.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.controls.MovieClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchLoadsLevelsAndSlidesInTheMenu() {
		Game g = Game.launch();
		assertEquals(6, CmdTool.APP_ALLLEVELS_COUNT);
		assertEquals(6, new ResBiz().GetLevelCnt());
		MovieClip start = Game.clip(g.screen(), Game.TAG_START);
		// Start is centred: a 200 px wide button would rest at (800 - 200) / 2 = 300.
		assertEquals((800 - start.getW()) / 2, start.imgX);
		// under the logo (180 + 120 + 5), reached in 6 px steps up from the bottom edge
		assertTrue(start.imgY >= 305 && start.imgY < 311);
		MovieClip select = Game.clip(g.screen(), Game.TAG_SELECTLEVEL);
		// Select-level and exit rest flush against the right edge, 800 minus their own width.
		assertEquals(800 - select.getW(), select.imgX);
		assertEquals(65, select.imgY);
		MovieClip exit = Game.clip(g.screen(), Game.TAG_EXIT);
		assertEquals(800 - exit.getW(), exit.imgX);
		assertNotNull(CmdTool.adView); // made and shown once the last button has slid in
	}
}
