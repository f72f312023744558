/*
 * Builds drawing-library objects by hand on a plain Activity, with ControlTools.sysDisplay set
 * from its display before each test, and checks one rule of the library per test. The rules cover
 * how bitmap rectangles and text sizes follow the system scale and how per-view draw lists and
 * canvases are changed. Others cover how clips answer clicks, scrolls and scripts, how pages and
 * drawing boards lay out and repaint, and how touch handlers follow two fingers.
 */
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

	/**
	 * A solid ARGB_8888 bitmap of one colour, so drawn pixels and their alpha can be read back.
	 */
	private static Bitmap bitmap(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void aControlBmpScalesItsRectangleOnceWhateverTheCallOrder() {
		GBitmap big = new GBitmap(bitmap(100, 100, Color.RED), 320f); // drawn at 1.5, scaled by 0.75 / 1.5
		// Gives 15, which is 20 * 0.75, not 20 * 0.5.
		assertEquals(15f, new ControlBmp(big, 1, 20, 20).GetW(), 0f);
		// This constructor halves the source rectangle: 40 * 0.5 = 20.
		assertEquals(new Rect(0, 0, 20, 20), new ControlBmp(big, 0, 0, 40, 40).GetSrcRect());
		ControlBmp fixed = new ControlBmp(big);
		// The four-argument SetSrcRect keeps the rectangle as given, while passing false scales it
		// to 20, as the constructor did.
		fixed.SetSrcRect(0, 0, 40, 40);
		assertEquals(new Rect(0, 0, 40, 40), fixed.GetSrcRect());
		ControlBmp scaled = new ControlBmp(big);
		scaled.SetSrcRect(0, 0, 40, 40, false);
		assertEquals(new Rect(0, 0, 20, 20), scaled.GetSrcRect());
		// For a bitmap loaded from assets, false leaves the rectangle at 40 x 40.
		ControlBmp fromAssets = new ControlBmp(act, "gif/ad/ad0.png");
		fromAssets.SetSrcRect(0, 0, 40, 40, false);
		assertEquals(new Rect(0, 0, 40, 40), fromAssets.GetSrcRect());
	}

	@Test
	public void savedFilesAreWrittenAndReadBack() {
		byte[] data = { 1, 2, 3 };
		// Saving under a name and reading back under the same name returns the same bytes.
		assertTrue(ControlTools.SaveFile(act, "saved.bin", data));
		assertArrayEquals(data, ControlTools.ReadFile(act, "saved.bin"));
	}

	@Test
	public void depthByObjectPutsTheObjectRightBesideTheTarget() {
		Object a = "A", b = "B", c = "C", d = "D";
		// A fresh map, so only this view's list exists while it is reordered.
		DrawController.DrawMeObjects = new java.util.HashMap<View, ArrayList<Object>>();
		DrawController.DrawMeObjects.put(view, new ArrayList<Object>(Arrays.asList(a, b, c, d)));
		// a moves to just after c, so A B C D becomes B C A D; then d moves to just before c,
		// giving B D C A.
		DrawController.setDepthUpByObj(view, a, c);
		assertEquals(Arrays.asList(b, c, a, d), DrawController.DrawMeObjects.get(view));
		DrawController.setDepthDownByObj(view, d, c);
		assertEquals(Arrays.asList(b, d, c, a), DrawController.DrawMeObjects.get(view));
	}

	@Test
	public void aFixedObjectLeavesTheMovedCanvasAsItFoundIt() {
		MovieClip fixed = new MovieClip(view);
		fixed.InitIt(view, 255, 0, 0, 10, 10);
		fixed.isFixedXY = true;
		// The controller's translate and rotate values match those already applied to the canvas,
		// and drawing the fixed clip must leave the matrix as it was.
		DrawController.CanvasTranslateX = 30;
		DrawController.CanvasTranslateY = 40;
		DrawController.CanvasRotateDegrees = 90;
		DrawController.CanvasRotateXPoint = 5;
		DrawController.CanvasRotateYPoint = 5;
		Canvas canvas = new Canvas(bitmap(100, 100, Color.TRANSPARENT));
		canvas.translate(30, 40);
		canvas.rotate(90, 5, 5);
		float[] before = new float[9], after = new float[9];
		canvas.getMatrix().getValues(before);
		DrawController.DrawMe(view, canvas);
		canvas.getMatrix().getValues(after);
		// Compared within 0.001, since undoing and redoing a rotation in floats leaves rounding.
		assertArrayEquals(before, after, 0.001f);
	}

	@Test
	public void aTransparentAwareClickOnTheRightEdgeReadsTheLastPixel() {
		MovieClip clip = new MovieClip(view);
		clip.InitIt(view);
		clip.AddFrames(new GBitmap(bitmap(40, 20, Color.BLUE), 480f));
		clip.MoveImg(10, 10);
		// The point (10 + w, 10 + h) lies on the image's far corner; the transparent-aware check
		// must read the last pixel there and count a hit on the blue image.
		assertTrue(clip.CheckClickImg(10 + clip.getW(), 10 + clip.getH(), true));
	}

	@Test
	public void aScrolledImageStaysAtItsPlace() {
		// Two scroll directions, 1 and 3; in each, the 40 x 40 image must still cover its own
		// square from (100, 100) to (139, 139) after the scroll.
		for (int dir : new int[] { 1, 3 }) {
			MovieClip clip = new MovieClip(view);
			clip.InitIt(view);
			clip.AddFrames(new GBitmap(bitmap(40, 40, Color.BLUE), 480f));
			clip.MoveImg(100, 100);
			clip.PlayScroll(dir, 10);
			clip.runScroll(1000);
			Bitmap shown = bitmap(200, 200, Color.TRANSPARENT);
			clip.DrawMe(new Canvas(shown));
			// (50, 110) is left of the image and (110, 50) above it, so both must stay clear.
			assertEquals(Color.TRANSPARENT, shown.getPixel(50, 110));
			assertEquals(Color.TRANSPARENT, shown.getPixel(110, 50));
			assertEquals(Color.BLUE, shown.getPixel(101, 101));
			assertEquals(Color.BLUE, shown.getPixel(138, 138));
		}
	}

	@Test
	public void theScriptOverEventFiresAfterTheLastStep() throws InterruptedException {
		MovieClip clip = new MovieClip(view);
		clip.InitIt(view, 0, 0, 255, 10, 10);
		clip.isCrossThreadTrigEvent = false; // the control thread calls the listener itself
		final AtomicInteger over = new AtomicInteger(-1);
		clip.setOnMovieScriptEventListener(new OnMovieScriptEventListener() {
			@Override
			protected void onExecMovieScriptOver(MovieClip theMovie, int msIndex) {
				over.set(msIndex);
			}
		});
		// One step that moves to x = 30 and ends once the move is over.
		MovieScript move = new MovieScript(MovieScript.TYPE_MOVE, MovieScript.ENDTYPE_MOVEOVER);
		move.MoveType = MovieScript.MOVE_TYPE_MOVETO;
		move.MoveX = 30;
		ArrayList<MovieScript> script = new ArrayList<MovieScript>();
		script.add(move);
		// The script runs on the control thread, so the test polls up to 300 times at 10 ms, three
		// seconds in all, for the listener.
		clip.ExecMovieScript(script, false);
		for (int i = 0; i < 300 && over.get() == -1; i++)
			Thread.sleep(10);
		assertEquals(30, clip.imgX);
		// For a one-step script the listener receives 1, one past the index of the only step.
		assertEquals(1, over.get());
	}

	@Test
	public void pagesStopAtAnImageThatFitsNoPage() {
		FlipPageView pages = new FlipPageView(act);
		ArrayList<GBitmap> imgs = new ArrayList<GBitmap>();
		imgs.add(new GBitmap(bitmap(100, 100, Color.RED), 480f));
		imgs.add(new GBitmap(bitmap(300, 150, Color.GREEN), 480f));
		// On 200 x 200 pages the 100 x 100 image fits but the 300 x 150 one is wider than a page,
		// so paging stops there with one page.
		assertTrue(pages.InitIt(200, 200, -1, -1, imgs, null));
		assertEquals(1, pages.PageSum);

		FilePageItem page = new FilePageItem(act);
		ArrayList<ControlBmp> one = new ArrayList<ControlBmp>();
		one.add(new ControlBmp(imgs.get(0), true));
		// A single image on a 200 x 200 page also makes one page.
		page.InitIt(0, 0, 200, 200, one, null, -1, -1, 20, null, null);
		assertEquals(1, page.PageSum);
	}

	@Test
	public void aDrawingBoardShowsWhatIsAddedAndForgetsWhatIsCleared() {
		DrawingBoard board = new DrawingBoard(view);
		board.InitIt(view, 200, 200, 100, 100);
		board.DrawMe(new Canvas(bitmap(400, 400, Color.TRANSPARENT)));
		// Half-transparent red: painting it twice over the same tile would raise the alpha above
		// 128, which is how the checks below detect a repaint.
		board.AddDrawBmp(0, 0, 128, new GBitmap(bitmap(20, 20, Color.RED), 480f));
		board.DrawMe(new Canvas(bitmap(400, 400, Color.TRANSPARENT)));
		Bitmap tile = board.getCacheBmp()[0]; // spans -50..50: the item sits at 50..70 of it
		assertEquals(128, Color.alpha(tile.getPixel(55, 55)));

		board.ExecDraw(40, 100, true); // the core leaves the middle tile: the grid shifts a column
		board.DrawMe(new Canvas(bitmap(400, 400, Color.TRANSPARENT)));
		assertEquals(128, Color.alpha(tile.getPixel(55, 55))); // painted once, not twice

		// After Clear and a draw, the same tile bitmap reads alpha 0, so the tile is wiped in
		// place.
		board.Clear();
		board.DrawMe(new Canvas(bitmap(400, 400, Color.TRANSPARENT)));
		assertEquals(0, Color.alpha(tile.getPixel(55, 55)));
	}

	@Test
	public void numberTextKeepsTheSizeItIsGiven() {
		NumberClip clip = new NumberClip(view);
		clip.InitIt(view, 5, "a");
		clip.ChangeTxtNote("b", 20);
		assertEquals(15f, clip.MyTxtFontSize, 0.01f); // 20 at the system scale of 0.75
		// Changing only the text keeps 15; the size is not scaled a second time.
		clip.ChangeTxtNote("c");
		assertEquals(15f, clip.MyTxtFontSize, 0.01f);
		clip.ChangeMe(6, "d", null, 40, Color.WHITE);
		// 40 at the system scale: 40 * 0.75 = 30.
		assertEquals(30f, clip.MyTxtFontSize, 0.01f);

		NumberView numbers = new NumberView(act);
		numbers.InitIt(view, 7, "", null, 0, 0, 255);
		// The NumberView's inner clip takes the view passed to InitIt as its container.
		assertSame(view, numbers.nClip.myContainerView);
	}

	@Test
	public void aMoveWithTwoFingersMovesEachFingersLine() {
		// Each toucher version gets the same event stream and must give the same lines.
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
			// Pointer index 1, shifted into the action's pointer-index bits by 1 << 8, marks the
			// second finger going down.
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
		// xy holds x, y pairs, so n is the pointer count; an odd trailing value is ignored.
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
		// n pointers with ids 0 to n - 1; meta state, button state, device, edge flags, source and
		// flags are 0, and both precisions are 1.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
