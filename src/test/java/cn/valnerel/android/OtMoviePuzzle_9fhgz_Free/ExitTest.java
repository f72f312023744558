/*
 * Checks the exit path from the menu. A negative answer to the exit dialog leaves the activity
 * running on the menu screen. The back key raises the same dialog, and its positive answer
 * finishes the activity, kills the process and calls System.exit. A security manager installed
 * after launch turns that exit into a SecurityException and a flag, and the @After hook removes
 * it.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * Set inside the security manager and polled by waitFor; volatile makes the write visible
	 * across threads.
	 */
	private static volatile boolean exitAsked = false;

	/** Keeps AppHelper.ExitApp's System.exit from ending the test's own JVM. */
	@SuppressWarnings("removal")
	private static final SecurityManager REFUSE_EXIT = new SecurityManager() {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The flag is set before the throw, so waitFor sees the exit call even though the JVM
			// keeps running.
			exitAsked = true;
			throw new SecurityException("exit refused in the test");
		}
	};

	@After
	@SuppressWarnings("removal")
	public void allowExit() {
		System.setSecurityManager(null);
	}

	@Test
	@SuppressWarnings("removal")
	public void okOnTheExitDialogFadesTheLogoAndEndsTheProgram() {
		Game g = Game.launch();
		// Installed only after launch, so the activity's setup runs without it.
		System.setSecurityManager(REFUSE_EXIT);
		g.tapMenu(Game.TAG_EXIT);
		g.answerDialog(R.string.isexeit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(g.act.isFinishing());
		assertTrue(g.screen() instanceof StartView);

		g.act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		g.answerDialog(R.string.isexeit, DialogInterface.BUTTON_POSITIVE);
		g.waitFor(() -> exitAsked, 5000);
		assertTrue(g.act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
