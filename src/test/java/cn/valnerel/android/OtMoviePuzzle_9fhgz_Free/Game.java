package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.valnerel.android.controls.DrawController;
import cn.valnerel.android.controls.MovieClip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the running game the way a player does: launch, wait on the clock threads, tap. */
class Game {
	static final int TAG_START = 2, TAG_SELECTLEVEL = 3, TAG_OPTION = 4, TAG_RECORD = 5,
			TAG_HELP = 6, TAG_ABOUT = 7, TAG_EXIT = 8, TAG_LOGOURL = 1;

	ActivityController<MainActivity> ctl;
	MainActivity act;
	ShowBoxView box;

	/** Launches MainActivity and waits until the menu's buttons have slid in. */
	static Game launch() {
		Game g = new Game();
		g.ctl = Robolectric.buildActivity(MainActivity.class).setup();
		g.act = g.ctl.get();
		g.box = g.act.findViewById(R.id.showBoxBox);
		g.waitForMenu();
		return g;
	}

	View screen() {
		return box.getChildAt(box.getChildCount() - 1);
	}

	void waitForMenu() {
		waitFor(() -> screen() instanceof StartView && CmdTool.adView != null
				&& clip(screen(), TAG_EXIT).CheckMoveOver()
				&& clip(screen(), TAG_START).CheckMoveOver(), 15000);
	}

	/** A copy of what view v draws; the clock threads reorder that list while the test reads it. */
	static Object[] objects(View v) {
		return DrawController.DrawMeObjects.get(v).toArray();
	}

	/** The clip registered on view v whose Arg1 is tag (menu and game buttons carry their tag there). */
	static MovieClip clip(View v, int tag) {
		for (Object o : objects(v))
			if (o instanceof MovieClip && ((MovieClip) o).Arg1 == tag)
				return (MovieClip) o;
		return null;
	}

	/** Idles the main looper and draws the current screen until the condition holds. */
	void waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				draw();
				Boolean ok;
				try {
					ok = condition.call();
				} catch (RuntimeException e) { // a screen half-built or half-switched: not yet
					ok = false;
				}
				if (ok)
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Draws the current screen once, as a phone's onDraw would. */
	void draw() {
		View v = screen();
		if (v != null && v.getWidth() > 0)
			v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A down and an up at view pixels (x, y) on the current screen. */
	void tap(int x, int y) {
		View v = screen();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A private field of the program's own objects, read as the screen would show it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the menu's button with this tag, once the screen stands still. */
	void tapMenu(int tag) {
		tap(clip(screen(), tag));
	}

	/** The puzzle pieces now on the game screen (clips whose home is Arg1, Arg2). */
	List<MovieClip> pieces() {
		List<MovieClip> l = new ArrayList<MovieClip>();
		for (Object o : objects(screen()))
			if (o instanceof MovieClip && ".jpg".equals(((MovieClip) o).defExt) && ((MovieClip) o).imgX != -999)
				l.add((MovieClip) o);
		return l;
	}

	/** Waits until the countdown is over and the shuffled pieces stand still. */
	void waitForPlay() {
		waitFor(() -> ((MovieClip) field(screen(), "countdownMClip")).imgX == -999 && !pieces().isEmpty()
				&& pieces().stream().allMatch(MovieClip::CheckMoveOver)
				&& (Integer) field(screen(), "curGameState") == 0, 20000);
	}

	/** Starts level 1 from the menu and waits until it can be played. */
	ShowGameView startGame() {
		tapMenu(TAG_START);
		waitFor(() -> screen() instanceof ShowGameView, 5000);
		waitForPlay();
		return (ShowGameView) screen();
	}

	/** The dialog now showing: checks its title, then presses the given button. */
	void answerDialog(int titleId, int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(act.getString(titleId), shadowOf(d).getTitle().toString());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts every piece home, one swap at a time, tapping a piece and then the one on its home. */
	void solve() {
		while (true) {
			MovieClip p = null, q = null;
			for (MovieClip c : pieces())
				if (c.imgX != c.Arg1 || c.imgY != c.Arg2)
					p = c;
			if (p == null)
				return;
			for (MovieClip c : pieces())
				if (c.imgX == p.Arg1 && c.imgY == p.Arg2)
					q = c;
			tap(p.imgX + 5, p.imgY + 5);
			tap(q.imgX + 5, q.imgY + 5);
			final MovieClip moved = p;
			waitFor(() -> moved.imgX == moved.Arg1 && moved.imgY == moved.Arg2
					&& pieces().stream().allMatch(MovieClip::CheckMoveOver), 5000);
		}
	}

	void tap(MovieClip c) {
		tap(c.imgX + c.getW() / 2, c.imgY + c.getH() / 2);
	}
}
