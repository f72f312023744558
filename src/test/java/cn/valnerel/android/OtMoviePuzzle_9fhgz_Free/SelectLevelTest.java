/*
 * Opens the level list from the menu, picks the second thumbnail and plays that level in practice
 * mode. The waitForList helper waits until the list screen is shown and its switch animation has
 * stopped. A solved practice level scores 0 and saves no game record. The back dialog's positive
 * answer then returns to the list, and the list's own back button returns to the menu.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.controls.FlipPageView;
import cn.valnerel.android.controls.MovieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelTest {
	private static void waitForList(Game g) {
		g.waitFor(() -> g.screen() instanceof SelectLevelView
				&& ((MovieView) Game.field(g.screen(), "switchAnimMView")).mClip.CheckMoveOver(), 5000);
	}

	@Test
	public void aThumbnailOpensItsLevelForPractice() {
		Game g = Game.launch();
		g.tapMenu(Game.TAG_SELECTLEVEL);
		waitForList(g);
		FlipPageView pages = Game.field(g.screen(), "myFlipPageView");
		assertEquals(3, pages.PageSum); // six 360 x 240 thumbnails, two a page

		// The centre of a 360 x 240 thumbnail whose top-left corner is at (412, 110).
		g.tap(412 + 180, 110 + 120); // the second thumbnail of the first page
		g.waitFor(() -> g.screen() instanceof ShowGameView, 5000);
		ShowGameView game = (ShowGameView) g.screen();
		g.waitForPlay();
		assertEquals(2, game.curLevel);
		assertTrue(game.practiceMode);
		g.solve();
		g.waitFor(() -> (Integer) Game.field(game, "curGameState") == 1, 3000);
		assertEquals(0, game.curScore);
		assertEquals(0, new ResBiz().GetGameRecordList().size());

		g.tap(Game.clip(game, 1)); // back
		g.answerDialog(R.string.GotoMenu, DialogInterface.BUTTON_POSITIVE);
		waitForList(g);
		g.tap(20, 20); // the list's own back button
		g.waitForMenu();
	}
}
