/*
 * Plays one level through keys, on-screen buttons, pause and dialogs, reading the game screen's
 * private state through Game's reflection helper. The asserts show curGameState 0 during play, 1
 * once a level is finished and 2 while paused. The restart dialog's positive answer resets score
 * and level. On the back button's menu dialog, only the positive answer leaves play.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.valnerel.android.controls.MovieClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * Read by reflection; the cast needs curGameState to hold an Integer.
	 */
	private static int state(ShowGameView game) {
		return (Integer) Game.field(game, "curGameState");
	}

	/**
	 * Sends only key-down events, straight to the activity's onKeyDown, one per code in the order
	 * given.
	 */
	private static void type(Game g, int... keys) {
		for (int k : keys)
			g.act.onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k));
	}

	@Test
	public void skipRestartPauseAndBackToTheMenu() {
		Game g = Game.launch();
		ShowGameView game = g.startGame();

		// Typed in this order, these six keys end the level at once, as the state and score checks
		// below require.
		type(g, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_I,
				KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_E);
		assertEquals(1, state(game));
		assertTrue(game.curScore > 0);

		g.tap(Game.clip(game, 2)); // restart
		g.answerDialog(R.string.ReStartGame, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, game.curScore);
		assertEquals(1, game.curLevel);
		g.waitForPlay();

		// Pausing through the controller sets state 2 and shows the pause tip; resume alone keeps
		// the pause, and only the tap at (400, 460) returns to state 0 and hides the tip.
		g.ctl.pause();
		assertEquals(2, state(game));
		MovieClip pauseTip = Game.field(game, "pauseTipMClip");
		assertFalse(pauseTip.isHide);
		g.ctl.resume();
		g.tap(400, 460);
		assertEquals(0, state(game));
		assertTrue(pauseTip.isHide);

		g.tap(Game.clip(game, 1)); // back
		// The negative answer closes the dialog and play continues in state 0.
		g.answerDialog(R.string.GotoMenu, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, state(game));
		type(g, KeyEvent.KEYCODE_BACK);
		g.answerDialog(R.string.GotoMenu, DialogInterface.BUTTON_POSITIVE);
		g.waitForMenu();
	}
}
