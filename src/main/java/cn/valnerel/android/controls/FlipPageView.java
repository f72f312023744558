/*
 * Splits a list of images into pages, adds them to this ViewFlipper, and reports taps on items and
 * flips pages on horizontal flings. InitIt decodes or takes the images and builds FilePageItem
 * pages; each page places as many of the remaining images as it accepts. onTouch records the point
 * and item under the finger at ACTION_DOWN, checks them again at ACTION_UP, and then hands every
 * event to the GestureDetector, which calls onFling. PageNo is kept in step with the flipper's
 * shown child, and the static TheLock guards the touch state. Nothing but the default touch
 * handling runs until InitIt succeeds, and Close releases the pages and the background.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.R;

import java.util.ArrayList;

/**
 * 流平视图基类
 */
public class FlipPageView extends ViewFlipper implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/** 特定对象 */
	public static Object TheLock = new Object();
	/** 源图片数据组 */
	public ArrayList<GBitmap> Imgs;
	/** 背景图 */
	public ControlBmp BgImg = null;
	/** 总屏数 */
	public int PageSum;
	/** 当前屏号 */
	public int PageNo;
	
	/**
	 * Both indicator images are loaded again as new ControlBmp objects for every page built in
	 * InitIt.
	 */
	private final String PAGENUM_POINT_IMGPATH0 = "res/pagepoint/pagepoint0.png";
	private final String PAGENUM_POINT_IMGPATH1 = "res/pagepoint/pagepoint1.png";
	/**
	 * Minimum horizontal travel in pixels between the fling's first and last events; unlike
	 * RedundancyVal it is not scaled by the system scale.
	 */
	private final int FLIP_SLIDE_MINDISTANCE = 120;
	public Context theContext = null;
	
	/** 多屏对象集合 */
	private ArrayList<FilePageItem> fpis = new ArrayList<FilePageItem>();
	/** 当前所在选择项目编号 */
	private int curSelItemIndex = -1;
	/**
	 * Created in InitIt; after that, onTouch passes every event to it, which is how onFling gets
	 * called.
	 */
	private GestureDetector detector;
	// 开始触摸坐标点
	private int touchX; 
	private int touchY;
	// 此屏宽和高
	private int MyWidth, MyHeight;
	/** 指定边距X */
	public int MyMarginX = -1;
	/** 指定边距Y */
	public int MyMarginY = -1;
	/** 底部页码栏高 */
	public int MyPageNumHeight = 20;
	/** 是否允许循环播放 */
	public boolean AllowCycle = false;
	/**
	 * May stay null; onTouch checks it before calling.
	 */
	private OnFlipPageSelectListener myOnFlipPageSelectListener;
	/** 为了方便按住项目的容错范围 */
	public int RedundancyVal = 30; 	
	/**
	 * A second InitIt returns false and leaves the existing pages; before the first, onTouch falls
	 * back to the default handling.
	 */
	private boolean hasInit = false;
	
	public FlipPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		theContext = context;
	}
	public FlipPageView(Context context) {
		super(context);
		theContext = context;
	}

	public boolean InitIt(ArrayList<String> imgPaths){
		return InitIt(this.MyMarginX, this.MyMarginY, imgPaths);
	}
	public boolean InitIt(ArrayList<String> imgPaths, String bgImgPath){
		return InitIt(this.MyMarginX, this.MyMarginY, imgPaths, bgImgPath);
	}
	/**
	 * Size comes from getWidth and getHeight at call time, which are 0 if the view has not been
	 * laid out yet.
	 */
	public boolean InitIt(int myMarginX, int myMarginY, ArrayList<GBitmap> imgs
			, GBitmap bgImg){
		return InitIt(this.getWidth(), this.getHeight(), myMarginX, myMarginY, imgs, bgImg);
	}
	public boolean InitIt(int myWidth, int myHeight, ArrayList<String> imgPaths){
		return InitIt(myWidth, myHeight, this.MyMarginX, this.MyMarginY, imgPaths);
	}
	public boolean InitIt(int myWidth, int myHeight,int myMarginX, int myMarginY, ArrayList<String> imgPaths){
		return InitIt(myWidth, myHeight, myMarginX, myMarginY, imgPaths, null);
	}
	public boolean InitIt(int myWidth, int myHeight, ArrayList<String> imgPaths, String bgImgPath){
		return InitIt(myWidth, myHeight, this.MyMarginX, this.MyMarginY, imgPaths, bgImgPath);
	}
	/**
	 * Paths are decoded in order with DrawController.DecodeBmp. The background is decoded only for
	 * a non-empty path. A null or empty path list leaves imgs null, so the final overload returns
	 * false.
	 */
	public boolean InitIt(int myWidth, int myHeight, int myMarginX, int myMarginY, ArrayList<String> imgPaths
			, String bgImgPath) {
		ArrayList<GBitmap> imgs = null;
		GBitmap bgImg = null;
		if (imgPaths != null && imgPaths.size() > 0) {
			imgs = new ArrayList<GBitmap>();
			for (int i = 0, n = imgPaths.size(); i < n; i++) {
				GBitmap gb = DrawController.DecodeBmp(theContext, imgPaths.get(i));
				imgs.add(gb);
			}
		}
		if (bgImgPath != null && !bgImgPath.equals("")) {
			bgImg = DrawController.DecodeBmp(theContext, bgImgPath);
		}
		return InitIt(myWidth, myHeight, myMarginX, myMarginY, imgs, bgImg);
	}
	public boolean InitIt(int myWidth, int myHeight, int myMarginX, int myMarginY, ArrayList<GBitmap> imgs
			, GBitmap bgImg) {
		// Both early returns leave every field unchanged.
		if (hasInit)
			return false;
		if ( imgs == null || imgs.size() < 1 ) {
			return false;
		}
		MyWidth = myWidth;
		MyHeight = myHeight;
		MyMarginX = myMarginX;
		MyMarginY = myMarginY;
		if (bgImg != null)
			BgImg = new ControlBmp(bgImg, true);		
		this.Imgs = imgs;
		// Scaled in place, for example 30 with a scale of 1.5 gives 45; the hasInit guard keeps
		// this from being applied twice.
		RedundancyVal = (int) (RedundancyVal * ControlTools.GetSysScale());
		detector = new GestureDetector(this);
		this.setOnTouchListener(this);
		// onDown returns false, so onTouch returns false for ACTION_DOWN; being long-clickable
		// lets the view's own onTouchEvent take the down, so the move and up events still arrive.
		this.setLongClickable(true);
		int imgIndex = 0;
		int pageNo = 0;
		// Each page is offered all remaining images and returns how many it took, which advances
		// imgIndex. A page that takes none ends the loop without being added; if that is the
		// first page, PageSum stays 0.
		while (imgIndex < Imgs.size()) {
			FilePageItem fpi = new FilePageItem(theContext);
			// Each page gets new wrappers for all remaining images, even though it may place only
			// some of them.
			ArrayList<ControlBmp> theImgs = new ArrayList<ControlBmp>();
			for (int i = imgIndex; i < Imgs.size(); i++) {
				theImgs.add(new ControlBmp(Imgs.get(i), true));
			}
			// Returns how many images, starting at imgIndex, this page placed.
			int imgCnt = fpi.InitIt(imgIndex, pageNo, MyWidth, MyHeight, theImgs, BgImg
					, MyMarginX, MyMarginY, MyPageNumHeight
					, new ControlBmp(this.theContext, PAGENUM_POINT_IMGPATH0, true, 1)
					, new ControlBmp(this.theContext, PAGENUM_POINT_IMGPATH1, true, 1));
			imgIndex += imgCnt;
			if (imgCnt >= 1) {
				fpis.add(fpi);
				this.addView(fpi);
			} else {
				break;
			}
			pageNo++;
		}
		// With 10 images and pages taking 6 and then 4, the loop runs twice and PageSum is 2. The
		// total is copied to every page afterwards because it is not known while pages are built.
		this.PageSum = pageNo;
		for (int i = 0, n = fpis.size(); i < n; i++) {
			fpis.get(i).PageSum = PageSum;
		}
		hasInit = true;
		return true;
	}
	/**
	 * A selection fires only when the finger moves less than RedundancyVal and the same item is
	 * hit at both down and up. With RedundancyVal 30, a down at (100,100) and an up at (118,124)
	 * give sqrt(324+576) = 30, which is not below 30, so nothing fires. Any exception, such as
	 * PageNo outside fpis when no page was built, is swallowed and the method returns false.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		try {
			if (!hasInit) {
				result = super.onTouchEvent(event);
				return result;
			}
	        int x = (int) event.getX();  
	        int y = (int) event.getY();
	        FilePageItem curFpi = null;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					synchronized (TheLock) {
						touchX = x;
						touchY = y;  
						curFpi = fpis.get(PageNo);
						if (curFpi != null) {
					        curSelItemIndex = curFpi.CheckClickImg(touchX, touchY);
						}
					}
					break;
				case MotionEvent.ACTION_UP :
					synchronized (TheLock) {
						if (Math.sqrt((x - touchX) * (x - touchX) + (y - touchY) * (y - touchY)) < RedundancyVal) {
							curFpi = fpis.get(PageNo);
							if (curFpi != null) {
								int clickImgNum = curFpi.CheckClickImg(x, y);
								if (clickImgNum != -1 && clickImgNum == curSelItemIndex
										&& this.myOnFlipPageSelectListener != null ) {
									myOnFlipPageSelectListener.onFlipPageSelect(clickImgNum);
								}
							}
						} 
						// Cleared on every up, so a later up cannot match a stale down.
						curSelItemIndex = -1;
					}
					break;
				default :
					break;
			}
			// 交由手势事件处理
			result = detector.onTouchEvent(event);			
        } catch (Exception ex) {
        }
		return result;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A leftward swipe of more than 120 pixels shows the next page and a rightward one shows the
	 * previous. Without AllowCycle both ends refuse. With it, PageNo wraps: from PageSum-1 it goes
	 * to 0, and from 0 it goes to PageSum-1, as showNext and showPrevious wrap.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2
			, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > FLIP_SLIDE_MINDISTANCE) {
			if (!AllowCycle && PageNo >= PageSum - 1) {
				return false;
			}
			this.setInAnimation(AnimationUtils.loadAnimation(theContext, R.anim.push_left_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(theContext, R.anim.push_left_out));
			this.showNext();
			if (PageNo < PageSum - 1)
				PageNo++;
			else
				PageNo = 0;			
			return true;
        } else if (e1.getX() - e2.getX() < -FLIP_SLIDE_MINDISTANCE) {
			if (!AllowCycle && PageNo <= 0) {
				return false;
			}
			this.setInAnimation(AnimationUtils.loadAnimation(theContext, R.anim.push_right_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(theContext, R.anim.push_right_out));
			this.showPrevious();
			if (PageNo > 0) {
				PageNo--;
			} else 
				PageNo = PageSum - 1;
        	return true;
        }
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2
			, float distanceX, float distanceY) {
	
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	/**
	 * The listener receives the item index returned by CheckClickImg.
	 */
	public void setOnFlipPageSelectListener(
			OnFlipPageSelectListener flipPageSelectListener) {
		myOnFlipPageSelectListener = flipPageSelectListener;
	}
	
	/**
	 * Each page is closed before the list is dropped. The GBitmaps in Imgs are only removed from
	 * the list here, not closed. After this fpis is null, so a later touch throws inside onTouch's
	 * catch.
	 */
	public void Close() {
		if (fpis != null) {
			for (int i = 0, n = fpis.size(); i < n; i++) {
				fpis.get(i).Close();
			}
			fpis.clear();
			fpis = null;
		}
		if (Imgs != null) {
			this.Imgs.clear();
			Imgs = null;
		}
		if (BgImg != null) {
			BgImg.Close();
			BgImg = null;
		}
	}
}
