package cn.valnerel.android.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.valnerel.android.controls.gtouch.GTouchLine;
import cn.valnerel.android.controls.gtouch.GToucher;
import cn.valnerel.android.controls.gtouch.touchers.GToucherV5;
import cn.valnerel.android.controls.gtouch.touchers.GToucherV8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawing library's own rules, on the 800 x 480 screen the game runs on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingLibraryTest {
	private Activity act;
	private View view;

	@Before
	public void screen() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		view = new View(act);
		ControlTools.sysDisplay = act.getWindowManager().getDefaultDisplay(); // system scale 480 / 640
	}

	private static Bitmap bitmap(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void aControlBmpScalesItsRectangleOnceWhateverTheCallOrder() {
		GBitmap big = new GBitmap(bitmap(100, 100, Color.RED), 320f); // drawn at 1.5, scaled by 0.75 / 1.5
		assertEquals(15f, new ControlBmp(big, 1, 20, 20).GetW(), 0f);
		assertEquals(new Rect(0, 0, 20, 20), new ControlBmp(big, 0, 0, 40, 40).GetSrcRect());
		ControlBmp fixed = new ControlBmp(big);
		fixed.SetSrcRect(0, 0, 40, 40);
		assertEquals(new Rect(0, 0, 40, 40), fixed.GetSrcRect());
		ControlBmp scaled = new ControlBmp(big);
		scaled.SetSrcRect(0, 0, 40, 40, false);
		assertEquals(new Rect(0, 0, 20, 20), scaled.GetSrcRect());
		ControlBmp fromAssets = new ControlBmp(act, "gif/ad/ad0.png");
		fromAssets.SetSrcRect(0, 0, 40, 40, false);
		assertEquals(new Rect(0, 0, 40, 40), fromAssets.GetSrcRect());
	}

	@Test
	public void savedFilesAreWrittenAndReadBack() {
		byte[] data = { 1, 2, 3 };
		assertTrue(ControlTools.SaveFile(act, "saved.bin", data));
		assertArrayEquals(data, ControlTools.ReadFile(act, "saved.bin"));
	}

	@Test
	public void numberTextKeepsTheSizeItIsGiven() {
		NumberClip clip = new NumberClip(view);
		clip.InitIt(view, 5, "a");
		clip.ChangeTxtNote("b", 20);
		assertEquals(15f, clip.MyTxtFontSize, 0.01f); // 20 at the system scale of 0.75
		clip.ChangeTxtNote("c");
		assertEquals(15f, clip.MyTxtFontSize, 0.01f);
		clip.ChangeMe(6, "d", null, 40, Color.WHITE);
		assertEquals(30f, clip.MyTxtFontSize, 0.01f);

		NumberView numbers = new NumberView(act);
		numbers.InitIt(view, 7, "", null, 0, 0, 255);
		assertSame(view, numbers.nClip.myContainerView);
	}

	@Test
	public void aMoveWithTwoFingersMovesEachFingersLine() {
		for (GToucher toucher : new GToucher[] { new GToucherV5(), new GToucherV8(act) }) {
			toucher.mListener = new GToucher.GTouchListener() {
				public void onTouch(GTouchLine line) {
				}

				public void onDrag(GTouchLine line, int dX, int dY) {
				}

				public void onScale(int time, float factor) {
				}
			};
			long t = SystemClock.uptimeMillis();
			toucher.onTouch(view, fingers(t, MotionEvent.ACTION_DOWN, 10, 10));
			toucher.onTouch(view, fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 10, 100, 100));
			toucher.onTouch(view, fingers(t, MotionEvent.ACTION_MOVE, 20, 20, 110, 120));
			GTouchLine second = toucher.getLine(1);
			assertEquals(110, second.mCurDot.mX);
			assertEquals(120, second.mCurDot.mY);
			assertEquals(20, toucher.getLine(0).mCurDot.mX);
		}
	}

	/** A touch event with pointer ids 0, 1, ... at the given x, y pairs. */
	private static MotionEvent fingers(long t, int action, int... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
