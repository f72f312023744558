package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import cn.valnerel.android.controls.DrawController;
import cn.valnerel.android.controls.MovieClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/** The threads now running the given loop. */
	private static int threads(String loop) {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().endsWith(loop)) {
					n++;
					break;
				}
		return n;
	}

	@Test
	public void theChosenDifficultyIsSavedAndSizesTheGridAtTheNextStart() {
		Game g = Game.launch();
		g.tapMenu(Game.TAG_OPTION);
		g.waitFor(() -> g.screen() instanceof OptionView, 5000);
		OptionView options = (OptionView) g.screen();
		MovieClip two = Game.clip(options, 2), three = Game.clip(options, 3), four = Game.clip(options, 4);
		assertEquals(1, two.GetCurFrame());
		g.tap(three);
		assertEquals(0, two.GetCurFrame());
		assertEquals(1, three.GetCurFrame());
		assertEquals(0, four.GetCurFrame());

		g.tap(Game.clip(options, 1)); // back
		g.waitForMenu();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(g.act).getInt("DIFFICULTYVAL", -1));

		g.act.finish();
		g.ctl.destroy();
		assertNull(DrawController.TViews); // closing drops every list, those after an unused one too
		CmdTool.DifficultyVal = 2; // what a new process holds before it reads the preferences
		Game again = Game.launch();
		assertEquals(0, threads("ShowBoxView$myThread")); // the first start's loading thread ended
		assertEquals(1, threads("DrawController$ControllThread")); // only the new start steps the clips
		again.startGame();
		assertEquals(12, again.pieces().size()); // level 1 / 3 + 3 + 1 = 4 columns, 3 rows
	}
}
