package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

/**
 * 用于画板功能实现的控制器类
 */
public class DrawingBoard {
	private static final int CACHEBMP_LIMIT_WIDTH = 640;//缓存Bitmap的最大宽度限制
	private static final int CACHEBMP_LIMIT_HEIGHT = 640;//缓存Bitmap的最大高度限制
	public static final int DRAW_TYPE_BMP = 0;//绘制图片类型
	public Context theContext = null;//上下文
	public int MyWidth = 0;//画板宽度
	public int MyHeight = 0;//画板高度
	public int MyCoreXPoint = 0;//当前画板的核心x坐标
	public int MyCoreYPoint = 0;//当前画板的核心y坐标
	public int imgX = INITIAL_IMG_POINT;//当前第一个绘制的图片的x坐标
	public int imgY = INITIAL_IMG_POINT;//当前第一个绘制的图片的y坐标
	public int tmpImgX = INITIAL_IMG_POINT;//当前第一个临时绘制的图片的x坐标
	public int tmpImgY = INITIAL_IMG_POINT;//当前第一个临时绘制的图片的y坐标
	private boolean isLock = false;//是否锁定绘图更新
	/**
	 * Null until the first cached DrawMe or setCacheBmp; after that, tiles in row-major 3x3 order.
	 */
	private CacheBitmap[] cacheBmps = null;
	private boolean needReCache = true;//是否需要重新刷新缓存
	private boolean needClearCache = false;//重新刷新缓存时是否先清空全部缓存块
	public boolean needRecycleCacheBmp = true;//重新绘制的缓存图片是否需要释放
	public boolean isCache = true;//指示是否使用缓存机制
	private boolean regMCtl = false;//指示是否注册到DrawController
	public boolean needReDraw = false;//指示是否需要重绘
	public View myContainerView = null;//包含该绘图组件的窗体对象
	private static final int INITIAL_IMG_POINT = 99999;//图片初始坐标
	public boolean isFixedXY = false;//指示当前绘制的图片是否处于固定的坐标点
	private boolean isHide = false;//是否隐藏
	private ArrayList<DrawItem> drawItems;//已绘制的图片信息
	private ArrayList<DrawItem> tmpDrawItems;//暂存的绘制的图片信息
	private boolean hasInit = false;//指示是否已正确初始化
	private float rect1x1 = 0;//第1个矩形左上角x坐标
	private float rect1x2 = 0;//第1个矩形右下角x坐标
	private float rect1y1 = 0;//第1个矩形左上角y坐标
	private float rect1y2 = 0;//第1个矩形右下角y坐标
	private float rect2x1 = 0;//第2个矩形左上角x坐标
	private float rect2y1 = 0;//第2个矩形左上角y坐标
	private float rect2x2 = 0;//第2个矩形右下角x坐标
	private float rect2y2 = 0;//第2个矩形右下角y坐标
	private boolean theNeedDraw = false;
	private Paint cacheBmpItemPaint = null;//DrawItem绘图cache
	private RectF cacheBmpItemDstRect = null;//DrawItem目标矩形cache
	private Paint cacheBmpPaint = null;//绘制cache的Paint
	private Rect cacheBmpSrcRect = null;//绘制cache的源矩形
	private Rect cacheBmpDstRect = null;//绘制cache的目标矩形
	private Paint mPaint = null;//绘制图片的Paint
	private RectF mDstRect = null;//图片绘制的目标矩形
	private CacheBitmap cBmpTmp = null;//临时缓存对象
	private float r1x1 = 0,//矩形1左上角x坐标
			r1x2 = 0,//矩形1右下角x坐标
			r1y1 = 0,//矩形1左上角y坐标
			r1y2 = 0,//矩形1右下角y坐标
			r2x1 = 0,//矩形2左上角x坐标
			r2y1 = 0,//矩形2左上角y坐标
			r2x2 = 0,//矩形2右下角x坐标
			r2y2 = 0;//矩形2右下角y坐标

	/**
	 * 绘制图形的信息类
	 */
	public class DrawItem {
		public int X;//图形左上角x坐标
		public int Y;//图形左上角y坐标
		public int Alpha = 0xFF;//图形的Alpha透明度设置
		public int Type = DRAW_TYPE_BMP;
		public ControlBmp Img;//图形的绘制对象
		public DrawItem() {
		}
		public void Close() {
			if (Img != null) {
				Img.Close();
				Img = null;
			}
		}
		public DrawItem(int x,int y,ControlBmp img) {
			X = x;
			Y = y;
			Img = img;
		}
		public DrawItem(int x,int y,int alpha,ControlBmp img) {
			X = x;
			Y = y;
			Alpha = alpha;
			Img = img;
		}
		public DrawItem(int x,int y,int alpha,int type,ControlBmp img) {
			X = x;
			Y = y;
			Alpha = alpha;
			Type = type;
			Img = img;
		}
	}

	/**
	 * 缓存类
	 */
	public class CacheBitmap {
		public int SrcXPoint;
		public int SrcYPoint;
		public boolean NeedReDraw = true;
		public Bitmap MyBmp;
		public android.graphics.Canvas MyCanvas;
		public int MyWidth;
		public int MyHeight;

		public CacheBitmap(int width, int height) {
			// ARGB_8888 keeps cleared areas transparent when the tiles are drawn over the view.
			MyBmp = DrawController.CreateBmp(width, height, Bitmap.Config.ARGB_8888, needRecycleCacheBmp);
			MyCanvas = new android.graphics.Canvas(MyBmp);
			MyWidth = width;
			MyHeight = height;
		}

		public CacheBitmap(Bitmap bmp) {
			MyBmp = bmp;
			MyCanvas = new android.graphics.Canvas(MyBmp);
			if (MyBmp != null) {
				Clear();
				MyWidth = MyBmp.getWidth();
				MyHeight = MyBmp.getHeight();
			}
		}

		public void Clear() {
			if (MyCanvas != null) {
				// CLEAR mode resets pixels to fully transparent instead of blending. NeedReDraw
				// then marks the tile for repainting on the next recache.
				MyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
			NeedReDraw = true;
		}

		/**
		 * Only drops the references. The bitmap itself is not recycled here.
		 */
		public void Close() {
			MyBmp = null;
			MyCanvas = null;
		}
	}

	/**
	 * 构造函数，初始化DrawingBoard
	 *
	 * @param cView 容器对象
	 */
	public DrawingBoard(View cView) {
		if (cView != null) {
			theContext = cView.getContext();
			DrawController.RegDrawObject(cView, this);
		}
	}

	/**
	 * 根据限定的图像宽高初始化画板信息(要求外界确保宽度和高度小于{@link DrawingBoard#CACHEBMP_LIMIT_WIDTH}和 {@link DrawingBoard#CACHEBMP_LIMIT_HEIGHT}
	 *
	 * @param cView 容器对象
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @return 初始化成功情况（true：成功，false：失败）
	 */
	public boolean InitIt(View cView,int width,int height) {
		return InitIt(cView, width, height, 0, 0);
	}

	/**
	 * 根据限定的图像宽高和当前图像的核心坐标初始化画板信息(要求外界确保宽度和高度小于{@link DrawingBoard#CACHEBMP_LIMIT_WIDTH}和 {@link DrawingBoard#CACHEBMP_LIMIT_HEIGHT}
	 *
	 * @param cView 容器对象
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @param cX 核心x坐标
	 * @param cY 核心y坐标
	 * @return 初始化成功情况（true：成功，false：失败）
	 */
	public boolean InitIt(View cView,int width,int height,int cX,int cY) {
		// A second call returns false and leaves the first settings in place.
		if (hasInit) return false;
		try {
			if (cView == null) return false;
			MyWidth = width;
			MyHeight = height;
			MyCoreXPoint = cX;
			MyCoreYPoint = cY;
			// Shrinking happens only when a core point is given. With (0,0), the caller must keep
			// the size within the limits. Each step keeps the aspect ratio, so 1280x720 becomes
			// 640x360.
			if (MyCoreXPoint != 0 || MyCoreYPoint != 0) {
				while (MyWidth>CACHEBMP_LIMIT_WIDTH || MyHeight>CACHEBMP_LIMIT_HEIGHT) {
					if (MyWidth>CACHEBMP_LIMIT_WIDTH) {
						MyHeight = (int)(MyHeight*((float)CACHEBMP_LIMIT_WIDTH / MyWidth));
						MyWidth = CACHEBMP_LIMIT_WIDTH;
					}
					if (MyHeight>CACHEBMP_LIMIT_HEIGHT) {
						MyWidth = (int)(MyWidth*((float)CACHEBMP_LIMIT_HEIGHT / MyHeight));
						MyHeight = CACHEBMP_LIMIT_HEIGHT;
					}
				}
			}
			myContainerView = cView;
			hasInit = true;
			return true;
		} catch (Exception ex) {
		}
		// Any exception leaves the board uninitialized, so DrawMe does nothing.
		hasInit = false;
		return false;
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, String)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param imgPath 想要绘制图片的路径
	 */
	public void AddDrawBmp(int x,int y,String imgPath) {
		AddDrawBmp(x, y, 255, imgPath);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, String, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param imgPath 想要绘制图片的路径
	 * @param isMainThread 是否是UI线程
	 */
	public void AddDrawBmp(int x,int y,String imgPath, boolean isMainThread) {
		AddDrawBmp(x, y, 255, imgPath, isMainThread);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, GBitmap)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param img 想要绘制的图片对象
	 */
	public void AddDrawBmp(int x, int y, GBitmap img) {
		AddDrawBmp(x, y, 255, img);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, String, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param imgPath 欲绘制图片的路径
	 */
	public void AddDrawBmp(int x,int y,int alpha,String imgPath) {
		AddDrawBmp(x, y, alpha, imgPath, true);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, ControlBmp, boolean, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param imgPath 欲绘制图片的路径
	 * @param isMainThread 是否是UI线程
	 */
	public void AddDrawBmp(int x,int y,int alpha,String imgPath, boolean isMainThread) {
		try {
			// Blank paths are ignored, and a load failure is swallowed, so nothing is added.
			if (!ControlTools.IsBlank(imgPath)) {
				AddDrawBmp(x, y, alpha, new ControlBmp(theContext, imgPath, true), true, isMainThread);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, GBitmap, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param img 欲绘制的图片对象
	 */
	public void AddDrawBmp(int x, int y, int alpha, GBitmap img) {
		// Unlike the path overload, this one does not request a redraw by default.
		AddDrawBmp(x, y, alpha, img, false);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, GBitmap, boolean, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param img 欲绘制的图片对象
	 * @param isRunChanged 是否在执行完后触发容器的重绘事件
	 */
	public void AddDrawBmp(int x,int y,int alpha,GBitmap img, boolean isRunChanged) {
		AddDrawBmp(x, y, alpha, img, isRunChanged, true);
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmp(int, int, int, ControlBmp, boolean, boolean)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param img 欲绘制的图片对象
	 * @param isRunChanged 是否在执行完后触发容器的重绘事件
	 * @param isMainThread 是否是UI线程
	 */
	public void AddDrawBmp(int x,int y,int alpha,GBitmap img, boolean isRunChanged, boolean isMainThread) {
		if (img != null) {
			AddDrawBmp(x, y, alpha, new ControlBmp(img, true), isRunChanged, isMainThread);
		}
	}

	/**
	 * 往图像中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param cBmp 欲绘制的图片对象
	 * @param isRunChanged 是否在执行完后触发容器的重绘事件
	 * @param isMainThread 是否是UI线程
	 */
	public synchronized void AddDrawBmp(int x,int y,int alpha,ControlBmp cBmp,boolean isRunChanged, boolean isMainThread) {
		try {
			if (!isLock) {
				if (drawItems == null) {
					drawItems = new ArrayList<DrawItem>();
				}

				drawItems.add(new DrawItem(x, y, alpha, cBmp));
				if (isCache) {
					// INITIAL_IMG_POINT marks that no item has been added yet. The first item sets
					// the minimum, and later items can only lower it. The minimum is tracked only
					// in cache mode.
					if (imgX == INITIAL_IMG_POINT || x<imgX) imgX = x;
					if (imgY == INITIAL_IMG_POINT || y<imgY) imgY = y;
					// The next DrawMe clears the tiles and paints every item again.
					needClearCache = true;
					needReCache = true;
				}
				if (isRunChanged) RunThisInvalidate(isMainThread);
			} else {
				// While locked, additions go to a separate list with its own minimum tracking, so
				// the shown drawing does not change until DrawMe runs unlocked.
				if (tmpDrawItems == null) {
					tmpDrawItems = new ArrayList<DrawItem>();
					tmpImgX = INITIAL_IMG_POINT;
					tmpImgY = INITIAL_IMG_POINT;
				}

				if (isCache) {
					if (tmpImgX == INITIAL_IMG_POINT || x<tmpImgX) tmpImgX = x;
					if (tmpImgY == INITIAL_IMG_POINT || y<tmpImgY) tmpImgY = y;
				}

				tmpDrawItems.add(new DrawItem(x, y, alpha, cBmp));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 往缓存中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmpToCacheBmp(int, int, int, String)}
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param imgPath 欲绘制图片的路径
	 */
	public void AddDrawBmpToCacheBmp(int x,int y,String imgPath) {
		AddDrawBmpToCacheBmp(x, y, 255, imgPath);
	}

	/**
	 * 往缓存中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmpToCacheBmp(int, int, int, GBitmap)}）
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param imgPath 欲绘制图片的路径
	 */
	public void AddDrawBmpToCacheBmp(int x,int y,int alpha,String imgPath) {
		try {
			if (imgPath != null && !imgPath.equals("")) {
				AddDrawBmpToCacheBmp(x, y, alpha, DrawController.DecodeBmp(theContext, imgPath));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 往缓存中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmpToCacheBmp(int, int, int, GBitmap, boolean)}）
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param img 欲绘制的图片对象
	 */
	public void AddDrawBmpToCacheBmp(int x,int y,int alpha,GBitmap img) {
		AddDrawBmpToCacheBmp(x, y, alpha, img, false);
	}

	/**
	 * 往缓存中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）（{@link #AddDrawBmpToCacheBmp(int, int, int, ControlBmp, boolean, boolean)}）
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param img 欲绘制的图片对象
	 * @param isRunChanged 是否在执行完后触发容器的重绘事件
	 */
	public void AddDrawBmpToCacheBmp(int x,int y,int alpha,GBitmap img,boolean isRunChanged) {
		AddDrawBmpToCacheBmp(x, y, alpha, new ControlBmp(img, true), isRunChanged, true);
	}

	/**
	 * 往缓存中添加绘制的图片（该方法的坐标点是相对于图像容器的坐标原点来保存的）
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param alpha 绘制图片的透明度（0～255）
	 * @param cBmp 图片对象
	 * @param isRunChanged 是否在执行完后触发容器的重绘事件
	 * @param isMainThread 是否是UI线程
	 */
	public void AddDrawBmpToCacheBmp(int x,int y,int alpha,ControlBmp cBmp,boolean isRunChanged, boolean isMainThread) {
		try {
			// Draws straight into the existing tiles without a recache. Nothing happens before
			// cacheBmps exists, which requires a cached DrawMe or setCacheBmp.
			if (cacheBmps == null || cBmp == null) return;

			rect1x1 = x - imgX;
			rect1y1 = y - imgY;
			rect1x2 = rect1x1 + cBmp.GetW();
			rect1y2 = rect1y1 + cBmp.GetH();
			theNeedDraw = false;
			for(int i=0; i<cacheBmps.length; i++) {
				rect2x1 = cacheBmps[i].SrcXPoint;
				rect2y1 = cacheBmps[i].SrcYPoint;
				rect2x2 = rect2x1 + cacheBmps[i].MyWidth;
				rect2y2 = rect2y1 + cacheBmps[i].MyHeight;
				if (Math.abs((rect1x1 + rect1x2)/2f - (rect2x1 + rect2x2)/2f)<(rect1x2 + rect2x2 - rect1x1 - rect2x1)/2f) {
					if (Math.abs((rect1y1 + rect1y2)/2f - (rect2y1 + rect2y2)/2f)<(rect1y2 + rect2y2 - rect1y1 - rect2y1)/2f) {
						if (cacheBmpItemPaint == null) cacheBmpItemPaint = new Paint();
						cacheBmpItemPaint.setAlpha(alpha);
						if (cacheBmpItemDstRect == null) cacheBmpItemDstRect = new RectF();
						cacheBmpItemDstRect.left = rect1x1 - rect2x1;
						cacheBmpItemDstRect.top = rect1y1 - rect2y1;
						cacheBmpItemDstRect.right = rect1x2 - rect2x1;
						cacheBmpItemDstRect.bottom = rect1y2 - rect2y1;
						cacheBmps[i].MyCanvas.drawBitmap(cBmp.GetBmp(), cBmp.GetSrcRect(), cacheBmpItemDstRect, cacheBmpItemPaint);
						theNeedDraw = true;
					}
				}
			}

			// Swaps the image of the first item with the same position and size, so a later
			// recache paints the new image instead of the old one.
			DrawItem di = null;
			for(int i=0; drawItems != null && i<drawItems.size(); i++) {
				di = drawItems.get(i);
				if (di.Type == DRAW_TYPE_BMP) {
					if (di.Img != null && di.X == x && di.Y == y && di.Img.GetW() == cBmp.GetW() && di.Img.GetH() == cBmp.GetH()) {
						di.Img = cBmp;
						drawItems.set(i, di);
						break;
					}
				}
			}

			// The redraw is requested only if at least one tile was painted.
			if (isRunChanged && theNeedDraw) RunThisInvalidate(isMainThread);
		} catch (Exception ex) {
		}
	}

	/**
	 * 锁定绘图更新
	 */
	public void LockDraw() {
		isLock = true;
		// Locking starts a fresh batch. Anything staged by an earlier lock that was never merged
		// is dropped.
		if (tmpDrawItems!= null) tmpDrawItems.clear();
		tmpImgX = INITIAL_IMG_POINT;
		tmpImgY = INITIAL_IMG_POINT;
	}

	/**
	 * 解锁绘图更新
	 */
	public void UnLockDraw() {
		isLock = false;
	}

	/**
	 * 触发容器的重绘事件（该方法会激发DrawMe()执行）（{@link #ExecDraw(boolean)}）
	 */
	public void ExecDraw() {
		ExecDraw(true);
	}

	/**
	 * 触发容器的重绘事件（该方法会激发DrawMe()执行）（{@link #ExecDraw(int, int, boolean)}）
	 *
	 * @param isMainThread 是否是UI线程
	 */
	public void ExecDraw(boolean isMainThread) {
		ExecDraw(MyCoreXPoint, MyCoreYPoint, isMainThread);
	}

	/**
	 * 触发容器的重绘事件（该方法会激发DrawMe()执行）
	 *
	 * @param cx 欲绘制图形的核心x坐标
	 * @param cy 欲绘制图形的核心y坐标
	 * @param isMainThread 是否是UI线程
	 */
	public void ExecDraw(int cx,int cy,boolean isMainThread) {
		MyCoreXPoint = cx;
		MyCoreYPoint = cy;
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 清空画板（{@link #Clear(boolean)}）
	 */
	public void Clear() {
		Clear(true);
	}

	/**
	 * 清空画板（{@link #Clear(boolean, boolean)}）
	 *
	 * @param isRunDraw 是否执行绘图
	 */
	public void Clear(boolean isRunDraw) {
		Clear(isRunDraw, true);
	}

	/**
	 * 清空画板
	 *
	 * @param isRunDraw 是否执行绘图
	 * @param isMainThread 是否是UI线程
	 */
	public synchronized void Clear(boolean isRunDraw,boolean isMainThread) {
		// The next DrawMe clears the tiles too when it recaches them.
		needClearCache = true;
		needReCache = true;
		if (drawItems != null) drawItems.clear();
		imgX = INITIAL_IMG_POINT;
		imgY = INITIAL_IMG_POINT;
		if (isRunDraw) RunThisInvalidate(isMainThread);
	}

	/**
	 * 执行invalidate命令的统一接口
	 *
	 * @param isMainThread 是否是UI线程
	 */
	private void RunThisInvalidate(boolean isMainThread) {
		// Under vertical sync, the board is registered with the controller once, and needReDraw
		// asks it to redraw. Otherwise invalidate() is used on the UI thread and postInvalidate()
		// from other threads, because View.invalidate must run on the UI thread.
		if (DrawController.IsVerticalSync) {
			if (!regMCtl) {
				regMCtl = true;
				DrawController.CtlRun(this);
			}
			needReDraw = true;
		} else if (myContainerView != null) {
			if (isMainThread) {
				myContainerView.invalidate();
			} else {
				myContainerView.postInvalidate();
			}
		}
	}

	/**
	 * 获取当前cache块的图片对象
	 *
	 * @return Bitmap[]
	 */
	public Bitmap[] getCacheBmp() {
		try {
			// Returns the tile bitmaps in grid order, or null before any tiles exist.
			if (cacheBmps == null || cacheBmps.length <= 0) return null;

			Bitmap[] bmps = new Bitmap[cacheBmps.length];
			for(int i=0; i<cacheBmps.length; i++) {
				bmps[i] = cacheBmps[i].MyBmp;
			}
			return bmps;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 传入已有的cache块的图片对象，对应到现有的cache块中
	 *
	 * @param cBmp 已有的cache块的图片对象
	 */
	public void setCacheBmp(Bitmap[] cBmp) {
		try {
			if (cBmp == null || cBmp.length <= 0) return;

			if (cacheBmps == null) {
				cacheBmps = new CacheBitmap[cBmp.length];
			}
			// Positions follow the same 3x3 formula as DrawMe, so the array is expected in the
			// order getCacheBmp returns. If cacheBmps already exists, cBmp must not be longer than
			// it. Wrapping a bitmap clears its pixels, and needReCache makes the next DrawMe
			// repaint them.
			int theWidth = MyWidth / 2;
			int theHeight = MyHeight / 2;
			for(int i=0; i<cBmp.length; i++) {
				cacheBmps[i] = new CacheBitmap(cBmp[i]);
				cacheBmps[i].SrcXPoint = MyCoreXPoint - theWidth*3/2 + i%3 * theWidth;
				cacheBmps[i].SrcYPoint = MyCoreYPoint - theHeight*3/2 + i/3 * theHeight;
			}
			needReCache = true;
		} catch (Exception ex) {
		}
	}

	/**
	 * 重绘函数
	 */
	public synchronized void DrawMe(Canvas canvas) {
		if (!hasInit) return;

		try {
			if (isHide) return;
			int theWidth = 0, theHeight = 0;
			// Once unlocked, the items collected during the lock replace the current list
			// entirely, along with their own minimum x/y. They are not appended.
			if (!isLock && tmpDrawItems != null && tmpDrawItems.size() > 0) {
				if (drawItems == null) {
					drawItems = new ArrayList<DrawItem>();
				} else {
					drawItems.clear();
				}
				drawItems.addAll(tmpDrawItems);
				tmpDrawItems.clear();
				imgX = tmpImgX;
				imgY = tmpImgY;
				tmpImgX = INITIAL_IMG_POINT;
				tmpImgY = INITIAL_IMG_POINT;
				// The tiles showed the old list; they are cleared and painted with the new one.
				needClearCache = true;
				needReCache = true;
			}
			if (isCache) {
				theWidth = MyWidth / 2;
				theHeight = MyHeight / 2;
				if (cacheBmps == null) {
					cacheBmps = new CacheBitmap[9];
					for(int i=0; i<cacheBmps.length; i++) {
						cacheBmps[i] = new CacheBitmap(theWidth, theHeight);
						// The tiles form a 3x3 grid in row-major order: column i%3, row i/3. Each
						// tile is half the board size, and the grid is centered on the core point.
						// With MyWidth 640 and core x 1000, theWidth is 320, so the columns start
						// at 520, 840 and 1160 and cover 520 to 1480.
						cacheBmps[i].SrcXPoint = MyCoreXPoint - theWidth*3/2 + i%3 * theWidth;
						cacheBmps[i].SrcYPoint = MyCoreYPoint - theHeight*3/2 + i/3 * theHeight;
					}
					needReCache = true;
				}

				if (!needReCache) {
					cBmpTmp = cacheBmps[0];
					// The cache stays valid only while the core point lies within the middle tile,
					// that is, between one and two tile sizes past the origin of tile 0. Leaving
					// that band forces a recache.
					if (MyCoreXPoint < cBmpTmp.SrcXPoint + cBmpTmp.MyWidth
							|| MyCoreXPoint > cBmpTmp.SrcXPoint + cBmpTmp.MyWidth*2
							|| MyCoreYPoint < cBmpTmp.SrcYPoint + cBmpTmp.MyHeight
							|| MyCoreYPoint > cBmpTmp.SrcYPoint + cBmpTmp.MyHeight*2) {
						needReCache = true;
					}
				}

				if (needReCache) {
					needReCache = false;
					cBmpTmp = cacheBmps[0];
					// A core point outside the whole 3x3 grid cannot be reached by a one-tile
					// shift, so every tile is cleared and the grid is rebuilt around the core.
					// Otherwise the grid is shifted from its old origin and only the uncovered row
					// or column is cleared.
					if (MyCoreXPoint < cBmpTmp.SrcXPoint
							|| MyCoreXPoint > cBmpTmp.SrcXPoint + theWidth*3
							|| MyCoreYPoint < cBmpTmp.SrcYPoint
							|| MyCoreYPoint > cBmpTmp.SrcYPoint + theHeight*3) {
						for(int i=0; i<cacheBmps.length; i++) {
							cacheBmps[i].Clear();
							cacheBmps[i].SrcXPoint = MyCoreXPoint - theWidth*3/2 + i%3 * theWidth;
							cacheBmps[i].SrcYPoint = MyCoreYPoint - theHeight*3/2 + i/3 * theHeight;
						}
					} else {
						setNewCacheBitmaps(cBmpTmp.SrcXPoint, cBmpTmp.SrcYPoint, theWidth, theHeight);
					}
					// Adds, clears and merges since the last recache are met by one clearing here.
					if (needClearCache) {
						needClearCache = false;
						for(int i=0; i<cacheBmps.length; i++) cacheBmps[i].Clear();
					}

					if (drawItems != null) {
						DrawItem di = null;
						for(int i=0; i<drawItems.size(); i++) {
							di = drawItems.get(i);
							switch(di.Type) {
							case DRAW_TYPE_BMP:
								if (di.Img == null) break;
								// In cache mode, items are placed relative to imgX/imgY, the
								// smallest x and y among the added items, not at their raw
								// coordinates. The non-cache path below draws at raw X and Y.
								r1x1 = di.X - imgX;
								r1y1 = di.Y - imgY;
								r1x2 = r1x1 + di.Img.GetW();
								r1y2 = r1y1 + di.Img.GetH();
								for(int j=0; j<cacheBmps.length; j++) {
									// Only tiles with NeedReDraw set receive items. Other tiles
									// keep their earlier pixels.
									if (cacheBmps[j].NeedReDraw) {
										r2x1 = cacheBmps[j].SrcXPoint;
										r2y1 = cacheBmps[j].SrcYPoint;
										r2x2 = r2x1 + theWidth;
										r2y2 = r2y1 + theHeight;
										// Two rectangles overlap when the distance between their
										// centers is less than half the sum of their sizes,
										// checked on each axis. The test is strict. An item
										// spanning 0..100 and a tile spanning 100..200 have
										// centers 100 apart, and half the summed width is also
										// 100, so the item is skipped.
										if (Math.abs((r1x1 + r1x2)/2f - (r2x1 + r2x2)/2f)<(r1x2 + r2x2 - r1x1 - r2x1)/2f) {
											if (Math.abs((r1y1 + r1y2)/2f - (r2y1 + r2y2)/2f)<(r1y2 + r2y2 - r1y1 - r2y1)/2f) {
												if (cacheBmpItemPaint == null) cacheBmpItemPaint = new Paint();
												cacheBmpItemPaint.setAlpha(di.Alpha);
												if (cacheBmpItemDstRect == null) cacheBmpItemDstRect = new RectF();
												cacheBmpItemDstRect.left = r1x1 - r2x1;
												cacheBmpItemDstRect.top = r1y1 - r2y1;
												cacheBmpItemDstRect.right = r1x2 - r2x1;
												cacheBmpItemDstRect.bottom = r1y2 - r2y1;
												cacheBmps[j].MyCanvas.drawBitmap(di.Img.GetBmp(), di.Img.GetSrcRect(), cacheBmpItemDstRect, cacheBmpItemPaint);
											}
										}
									}
								}
								break;
							}
						}
					}
					// Painted tiles are done until they are cleared again.
					for(int j=0; j<cacheBmps.length; j++) cacheBmps[j].NeedReDraw = false;
				}

				for(int i=0; i<cacheBmps.length; i++) {
					if (cacheBmpPaint == null) cacheBmpPaint = new Paint();
					if (cacheBmpSrcRect == null) cacheBmpSrcRect = new Rect();
					cacheBmpSrcRect.left = 0;
					cacheBmpSrcRect.top = 0;
					cacheBmpSrcRect.right = theWidth;
					cacheBmpSrcRect.bottom = theHeight;
					if (cacheBmpDstRect == null) cacheBmpDstRect = new Rect();
					// Tiles are drawn at their grid coordinates, so the canvas shares the
					// coordinate space of the core point.
					cacheBmpDstRect.left = cacheBmps[i].SrcXPoint;
					cacheBmpDstRect.top = cacheBmps[i].SrcYPoint;
					cacheBmpDstRect.right = cacheBmpDstRect.left + theWidth;
					cacheBmpDstRect.bottom = cacheBmpDstRect.top + theHeight;
					canvas.drawBitmap(cacheBmps[i].MyBmp, cacheBmpSrcRect, cacheBmpDstRect, cacheBmpPaint);
				}
			} else if (drawItems != null && drawItems.size() > 0) {
				DrawItem di = null;
				int n = drawItems.size();
				for(int i=0; i<n; i++) {
					di = drawItems.get(i);
					switch(di.Type) {
					case DRAW_TYPE_BMP:
						if (di.Img == null) break;
						if (mPaint == null) mPaint = new Paint();
						mPaint.setAlpha(di.Alpha);
						if (mDstRect == null) mDstRect = new RectF();
						mDstRect.left = di.X;
						mDstRect.top = di.Y;
						mDstRect.right = di.X + di.Img.GetW();
						mDstRect.bottom = di.Y + di.Img.GetH();
						canvas.drawBitmap(di.Img.GetBmp(), di.Img.GetSrcRect(), mDstRect, mPaint);
						break;
					}
				}
			}

			// The first draw registers the board with the controller, once.
			if (!regMCtl) {
				regMCtl = true;
				DrawController.CtlRun(this);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 根据核心坐标的移动方向循环平移3x3缓存块，并清空新移入的缓存块
	 */
	private void setNewCacheBitmaps(int sX,int sY,int theWidth,int theHeight) {
		try {
			if (cacheBmps == null) return;
			CacheBitmap[] reTmpCBmps = null;
			if (MyCoreXPoint < (sX + theWidth)) {
				reTmpCBmps = new CacheBitmap[9];
				reTmpCBmps[0] = cacheBmps[2];
				reTmpCBmps[0].SrcXPoint = sX - theWidth;
				reTmpCBmps[1] = cacheBmps[0];
				reTmpCBmps[2] = cacheBmps[1];
				reTmpCBmps[3] = cacheBmps[5];
				reTmpCBmps[3].SrcXPoint = sX - theWidth;
				reTmpCBmps[4] = cacheBmps[3];
				reTmpCBmps[5] = cacheBmps[4];
				reTmpCBmps[6] = cacheBmps[8];
				reTmpCBmps[6].SrcXPoint = sX - theWidth;
				reTmpCBmps[7] = cacheBmps[6];
				reTmpCBmps[8] = cacheBmps[7];
				reTmpCBmps[0].Clear();
				reTmpCBmps[3].Clear();
				reTmpCBmps[6].Clear();
				cacheBmps = reTmpCBmps;
			}
			if (MyCoreYPoint < (sY + theHeight)) {
				reTmpCBmps = new CacheBitmap[9];
				reTmpCBmps[0] = cacheBmps[6];
				reTmpCBmps[0].SrcYPoint = sY - theHeight;
				reTmpCBmps[1] = cacheBmps[7];
				reTmpCBmps[1].SrcYPoint = sY - theHeight;
				reTmpCBmps[2] = cacheBmps[8];
				reTmpCBmps[2].SrcYPoint = sY - theHeight;
				reTmpCBmps[3] = cacheBmps[0];
				reTmpCBmps[4] = cacheBmps[1];
				reTmpCBmps[5] = cacheBmps[2];
				reTmpCBmps[6] = cacheBmps[3];
				reTmpCBmps[7] = cacheBmps[4];
				reTmpCBmps[8] = cacheBmps[5];
				reTmpCBmps[0].Clear();
				reTmpCBmps[1].Clear();
				reTmpCBmps[2].Clear();
				cacheBmps = reTmpCBmps;
			}
			if (MyCoreXPoint >= (sX + theWidth*2)) {
				reTmpCBmps = new CacheBitmap[9];
				reTmpCBmps[0] = cacheBmps[1];
				reTmpCBmps[1] = cacheBmps[2];
				reTmpCBmps[2] = cacheBmps[0];
				reTmpCBmps[2].SrcXPoint = sX + theWidth*3;
				reTmpCBmps[3] = cacheBmps[4];
				reTmpCBmps[4] = cacheBmps[5];
				reTmpCBmps[5] = cacheBmps[3];
				reTmpCBmps[5].SrcXPoint = sX + theWidth*3;
				reTmpCBmps[6] = cacheBmps[7];
				reTmpCBmps[7] = cacheBmps[8];
				reTmpCBmps[8] = cacheBmps[6];
				reTmpCBmps[8].SrcXPoint = sX + theWidth*3;
				reTmpCBmps[2].Clear();
				reTmpCBmps[5].Clear();
				reTmpCBmps[8].Clear();
				cacheBmps = reTmpCBmps;
			}
			if (MyCoreYPoint >= (sY + theHeight*2)) {
				reTmpCBmps = new CacheBitmap[9];
				reTmpCBmps[0] = cacheBmps[3];
				reTmpCBmps[1] = cacheBmps[4];
				reTmpCBmps[2] = cacheBmps[5];
				reTmpCBmps[3] = cacheBmps[6];
				reTmpCBmps[4] = cacheBmps[7];
				reTmpCBmps[5] = cacheBmps[8];
				reTmpCBmps[6] = cacheBmps[0];
				reTmpCBmps[6].SrcYPoint = sY + theHeight*3;
				reTmpCBmps[7] = cacheBmps[1];
				reTmpCBmps[7].SrcYPoint = sY + theHeight*3;
				reTmpCBmps[8] = cacheBmps[2];
				reTmpCBmps[8].SrcYPoint = sY + theHeight*3;
				reTmpCBmps[6].Clear();
				reTmpCBmps[7].Clear();
				reTmpCBmps[8].Clear();
				cacheBmps = reTmpCBmps;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 设置隐藏或显示 （{@link #setVisibility(boolean, boolean)}）
	 *
	 * @param isHide 是否隐藏
	 */
	public void setVisibility(boolean isHide) {
		setVisibility(isHide, true);
	}

	/**
	 * 设置隐藏或显示
	 *
	 * @param isHide 是否隐藏
	 * @param isMainThread 是否是UI线程
	 */
	public void setVisibility(boolean isHide,boolean isMainThread) {
		this.isHide = isHide;
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 关闭类 （{@link #Close(boolean)}）
	 */
	public void Close() {
		Close(true);
	}

	/**
	 * 关闭类
	 *
	 * @param isStopCtl 是否停止DrawController
	 */
	public void Close(boolean isStopCtl) {
		DrawController.LogoutDView(this);

		int i = 0;
		if (cacheBmps != null) {
			for(i=0;i<cacheBmps.length;i++) {
				cacheBmps[i].Close();
			}
			cacheBmps = null;
		}

		// Item images are closed as well as removed, while the tiles above only drop their
		// references.
		if (drawItems != null) {
			for (i=0; i<drawItems.size(); i++) {
				drawItems.get(i).Close();
			}
			drawItems.clear();
			drawItems = null;
		}

		if (tmpDrawItems != null) {
			for (i=0; i<tmpDrawItems.size(); i++) {
				tmpDrawItems.get(i).Close();
			}
			tmpDrawItems.clear();
			tmpDrawItems = null;
		}

		if (isStopCtl) DrawController.LogoutDrawMeCtl(this);
	}
}
