/*
 * Robolectric tests check that showing a page as single-instance finishes the pages registered
 * above the root while the root stays open, and that the time formatters print 24-hour times.
 */
package cn.valnerel.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void aSingleInstancePageClosesEveryPageAboveIt() {
		Activity root = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		Activity third = Robolectric.buildActivity(Activity.class).setup().get();
		// The root is set first and each page is then registered in order, so third sits on top of
		// second, which sits on root.
		AppHelper.setRoot(root, "");
		AppHelper.OnOpenWin(root);
		AppHelper.OnOpenWin(second, "second");
		AppHelper.OnOpenWin(third, "third");
		AppHelper.ShowWin(third, Activity.class, null, true);
		assertTrue(third.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(root.isFinishing());
	}

	@Test
	public void timesShowTheHourOfTheDay() {
		// GregorianCalendar months count from zero, so 2 is March; this is why the expected text
		// reads 3月.
		GregorianCalendar lateEvening = new GregorianCalendar(2026, 2, 5, 23, 30);
		assertEquals("23点30分", StringHelper.GetTime(lateEvening.getTime()));
		assertEquals("3月 5日 23:30", StringHelper.GetMonthDayTime(lateEvening.getTime()));
	}
}
