/*
 * Holds an ordered set of frames (bitmaps, solid colour blocks or polylines) keyed by index in
 * imgs and draws the current one in DrawMe, applying position, scale, alpha, rotation and optional
 * wrap-around scrolling. Frame playback is the trio curFrame/startFrame/endFrame: commands such as
 * Play, GotoAndPlay and Stop set it, and CycleRun advances it using each frame's Duration.
 * Movement is a list of MoveScript steps, built by Move, ScaleAnimation or AlphaAnimation and
 * applied one step per tick through MoveImg. When play or movement finishes, events go to the
 * listeners, through the Handler when isCrossThreadTrigEvent is set, and a MovieScript list uses
 * those events to start its next entry. InitIt must succeed first, because DrawMe draws nothing
 * while hasInit is false.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 其它动画对象工具类
 */
public class MovieClip {
	/**
	 * Command codes passed to OnMovieCmdExecEventListener, either directly or carried in msg.arg1
	 * of an EVENT_EXECCMD message that the handler unpacks in TrigExecCmdEvent.
	 */
	public static final int MOVIECMD_TYPE_PLAY = 0; // 播放图像，不指定播放哪一帧，则从当前帧继续播放
	public static final int MOVIECMD_TYPE_STOP = 1; // 停止播放图像
	public static final int MOVIECMD_TYPE_GOTOANDSTOP = 2;// 跳到指定帧停止
	public static final int MOVIECMD_TYPE_GOTOANDPLAY = 3;// 跳到指定帧并播放
	public static final int MOVIECMD_TYPE_GOTOANDPLAYTO = 4;// 播放至终止点
	public static final int MOVIECMD_TYPE_MOVEIMG = 5;// 移动到指定位置

	public int Arg1;
	public int Arg2;
	public int MyHeight;
	public int MyWidth;
	public Context theContext = null;
	/**
	 * Message what-codes understood by the handler below; completion events use the first two and
	 * deferred command notifications use the third.
	 */
	private final int EVENT_PLAYOVER = 1;// 播放完毕
	private final int EVENT_MOVEOVER = 2;//运动完毕
	private final int EVENT_EXECCMD = 3;//执行播放命令
	/**
	 * Together with the -1 fields below, a null or -1 here means unset: setDefVal replaces each
	 * unset value with the DrawController default, so values assigned before InitIt take
	 * precedence.
	 */
	public String rootPath = null;
	public String defExt = null;
	public int movieImgMode = -1;// 缓存模式，0:单图切分模式，其它:多图模式
	public int defDuration = -1;
	// 自定义对象
	public Object Obj = null;
	// 图像是否整体填充（拉伸）显示到MyWidth*MyHeight的区域，不按原比例
	// 如果采用这种方式，必须给MyWidth,MyHeight赋值
	public boolean isFitXY = false;
	/**
	 * Tri-state flags: -1 until setDefVal, then 1 or 0 copied from DrawController; DrawMe turns on
	 * anti-aliasing and bitmap filtering only when isAntiAlias is 1.
	 */
	public int isBlock = -1;
	public int isAntiAlias = -1;
	/**
	 * Applied to the paint for the bitmap, the colour block and the lines alike, so one value
	 * fades all three.
	 */
	public int imgAlpha = 0xff;
	/**
	 * The pivot is in unscaled image units; DrawMe multiplies it by imgScale and adds imgX/imgY,
	 * so with imgX 10, RotateXPoint 20 and imgScale 2 the pivot x is 50.
	 */
	public float imgDegrees = 0;
	public int RotateXPoint = 0;
	public int RotateYPoint = 0;
	public int defMoveDuration = -1;
	public int defMoveSpeed = -1; // 默认移动速度（像素/帧）
	/**
	 * Keys are meant to run 0..size-1 without gaps, because AddFrames uses imgs.size() as the next
	 * key and playback looks frames up by curFrame.
	 */
	public HashMap<Integer, MovieItem> imgs = new HashMap<Integer, MovieItem>();// 动画图像数据源
	/**
	 * Maps a label to a frame index; RemoveFrames rewrites these indices when frames shift down.
	 */
	public HashMap<String,Integer> frameFlags = new HashMap<String,Integer>();
	public int imgX = 0;
	public int imgY = 0;
	public boolean isCanvasMove = false; // 是否画布移动（此模式和canvas.translate效果是一样的，因此旋转的变量和draw的XY点可以不用管了）
	public boolean isFixedXY = false; // 是否固定在绝对位置
	/**
	 * When true, completion events from the tickers and command notifications from calls with
	 * isMainThread false go through handler messages instead of direct listener calls.
	 */
	public boolean isCrossThreadTrigEvent = true;//是否跨线程触发事件，如果是，将通过主线程触发MovieEvent事件
	/**
	 * Offset in source pixels where the frame is split for scrolling; runScroll keeps it below the
	 * frame's unscaled size times imgScale.
	 */
	private float curScrollIndex = 0;//当前移屏位置
	private int scrollDirection = 0; //移屏方向
	public int defScrollDuration = -1;//移屏重画间隔（毫秒）
	/**
	 * Set by PlayScroll already multiplied by ControlTools.GetSysScale(), so runScroll adds it
	 * unchanged.
	 */
	private int defScrollSpeed = -1;
	private boolean isRunScroll = false;
	public float imgScale = 1.0f; // 缩放比例
	/**
	 * Under DrawController.IsVerticalSync, RunThisInvalidate sets this flag instead of
	 * invalidating the container view.
	 */
	public boolean needReDraw = false; // 同步重画
	public View myContainerView = null;
	/**
	 * runSImg sets this to the new frame's SoundId only when it differs from the previous value,
	 * otherwise to -1; three frames that all carry sound 5 give 5, -1, 5.
	 */
	public int curSoundId = -1;
	private boolean hasInit = false;
	/**
	 * Playback is active while startFrame or endFrame differs from curFrame; startFrame equal to
	 * endFrame means play once, endFrame above startFrame means wrap back to startFrame.
	 */
	private int curFrame = 0;// 当前帧
	private int startFrame = 0;// 默认起始帧
	private int endFrame = 0;// 默认结束帧
	/**
	 * Index of the MoveScript step last applied; Move resets it to 0 and runMove advances it.
	 */
	private int curMove = 0;// 当前移动
	private boolean oneshotMove = true; // 默认移动只执行一次
	// 移动脚本
	private ArrayList<MoveScript> MyMoveScript = null;
	/**
	 * Set by Stop and cleared by the play, move and script commands; runMove and runScroll halt
	 * while it is set, but runSImg does not check it.
	 */
	private boolean isStop = false;
	/**
	 * Raised while GotoAndPlay or GotoAndPlayTo rewrite playback state so the tickers skip that
	 * round; DrawMe lowers it after every draw.
	 */
	private boolean isBusy = false;
	//是否已注册控制对象
	private boolean regMCtl = false;
	public boolean isHide = false;
	//一些临时变量
	private String removeFramesKeyTmp = "";
	private int alphaInterval;
	private int alphaTmp;
	private float scaleInterval;
	private float scaleTmp;
	/**
	 * mss is the step list reused by every built-in Move, ScaleAnimation and AlphaAnimation call,
	 * and mssPool recycles its MoveScript objects; mssPoolIndex goes back to -1 whenever mss is
	 * cleared, so each rebuild reuses the pooled objects from the start.
	 */
	private ArrayList<MoveScript> mss = null;
	private ArrayList<MoveScript> mssPool = null;
	private int mssPoolIndex = -1;
	/**
	 * MyMsIndex is the MovieScript entry now running (-1 after Stop), and MyMsEndType is the
	 * completion rule ExecNextMovieScript applies to that entry.
	 */
	private int MyMsIndex = 0;
	private int MyMsEndType = 0;//MS结束类型
	private ArrayList<MovieScript> MyMovieScripts = null;//脚本容器
	private OnMovieEventListener myOnMovieEventListener = null;
	private OnMovieScriptEventListener myOnMovieScriptEventListener = null;
	private OnMovieCmdExecEventListener myOnMovieCmdExecEventListener = null;
	
	// 绘图用的一些全局变量，减少内存占用
	private Paint mPaint = null;
	/**
	 * Drawing scratch objects, allocated lazily on first use and reused on every frame.
	 */
	private RectF mDstRect = null;
	private Rect mScrollSrcRect1 = null;
	private Rect mScrollSrcRect2 = null;
	private RectF mScrollDstRect1 = null;
	private RectF mScrollDstRect2 = null;
	private float mImgDegrees = 0;
	private float mPx = 0;
	private float mPy = 0;
	private int drawLineIndex = 0;
	/**
	 * myTimeout is the hold time of the current frame and myTimeout2 that of the current move
	 * step; -1 means no wait is pending, so the ticker acts on its next call.
	 */
	private int myTimeout = -1;
	private int myTimeout2 = -1;


	/**
	 * 构造函数，传入容器视图时直接注册到DrawController
	 */
	public MovieClip(View containerView) {
		// With a null view the clip is neither registered nor given a context, so theContext stays
		// null.
		if (containerView != null) {
			theContext = containerView.getContext();
			DrawController.RegDrawObject(containerView, this);// 直接注册控件
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView) {
		// An empty name with count 0 loads no frames; the clip only records the container and
		// resolves its defaults.
		return InitIt(containerView, "", 0);
	}

	/**
	 * 初始化一个色块
	 * @param containerView
	 * @param r
	 * @param g
	 * @param b
	 * @param width
	 * @param height
	 * @return
	 */
	public boolean InitIt(View containerView,int r,int g,int b,float width,float height)
	{
		// Creates a colour block with no lines by passing null lines and zero line colours.
		return InitIt(containerView, r, g, b, width, height, null, 0, 0, 0);
	}
	
	/**
	 * 初始化一个色块
	 * @param containerView
	 * @param r
	 * @param g
	 * @param b
	 * @param width
	 * @param height
	 * @param lines -绘制多条线,lines里面都是两两对应的点，如{0, 0, 50, 50, 0, 200, 100, 44, 255,120,30, 130, 50, 260}，前四个数字0, 0, 50,50代表一条线，依此类推
	 * @param lineR
	 * @param lineG
	 * @param lineB
	 * @return
	 */
	public boolean InitIt(View containerView,int r,int g,int b,float width,float height,float[] lines,int lineR,int lineG,int lineB)
	{
		// Initialization happens once: a second call returns false and changes nothing, and a
		// failure inside the try resets hasInit and returns false.
		if(hasInit)
		{
			return false;
		}
		if (containerView == null) {
			return false;
		}
		try {
			setDefVal();
			// The block becomes frame 0, sized by width and height rather than by any bitmap.
			imgs.put(0, new MovieItem(defDuration, r,g,b,width,height,lines,lineR,lineG,lineB));
			myContainerView = containerView;
			hasInit = true;
		} catch (Exception e) {
			hasInit = false;
			return false;
		}
		return true;
	}

	/**
	 * Forwards an empty name, so only MyWidth and MyHeight are taken from this call.
	 */
	public boolean InitIt(View containerView, int myWidth, int myHeight) {
		return InitIt(containerView, "", 0, myWidth, myHeight);
	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd) {
		// Passes the current defDuration, which may still be -1; the full overload then lets
		// setDefVal replace that with the DrawController default.
		return InitIt(containerView, imgName, intervalEnd, defDuration);

	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @param imgWidth
	 *            - 切图宽度，单图模式的时候有效
	 * @param imgHeight
	 *            - 切图高度，单图模式的时候有效
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd,
			int imgWidth, int imgHeight) {
		return InitIt(containerView, imgName, intervalEnd, imgWidth, imgHeight,
				defDuration);

	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @param imgWidth
	 *            - 切图宽度，单图模式的时候有效
	 * @param imgHeight
	 *            - 切图高度，单图模式的时候有效
	 * @param myWidth
	 *            - 控件宽度，单图和多图模式都有效
	 * @param myHeight
	 *            - 控件高度，单图和多图模式都有效
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd,
			int imgWidth, int imgHeight, int myWidth, int myHeight) {
		return InitIt(containerView, imgName, intervalEnd, imgWidth, imgHeight,
				defDuration, myWidth, myHeight);

	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @param duration
	 *            - 每帧停留时间
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd,
			int duration) {
		return InitIt(containerView, imgName, intervalEnd, 0, 0, duration);

	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @param imgWidth
	 *            - 切图宽度，单图模式的时候有效
	 * @param imgHeight
	 *            - 切图高度，单图模式的时候有效
	 * @param duration
	 *            - 每帧停留时间
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd,
			int imgWidth, int imgHeight, int duration) {
		return InitIt(containerView, imgName, intervalEnd, imgWidth, imgHeight,
				duration, 0, 0);

	}

	/**
	 * 初始化动画
	 * 
	 * @param imgName
	 *            - 格式：如果是多图模式：img???.png?表示序号;如果是单图模式：img.png，依此类推
	 * @param intervalEnd
	 *            - 当前目录下文件总数
	 * @param imgWidth
	 *            - 切图宽度，单图模式的时候有效
	 * @param imgHeight
	 *            - 切图高度，单图模式的时候有效
	 * @param duration
	 *            - 每帧停留时间
	 * @param myWidth
	 *            - 控件宽度，单图和多图模式都有效
	 * @param myHeight
	 *            - 控件高度，单图和多图模式都有效
	 * @return 是否初始化成功
	 */
	public boolean InitIt(View containerView, String imgName, int intervalEnd,
			int imgWidth, int imgHeight, int duration, int myWidth, int myHeight) {
		// Same one-time guard as the colour-block overload: an already initialized clip or a null
		// container returns false.
		if (hasInit) {
			return false;
		}
		if (containerView == null) {
			return false;
		}
		try {
			// defDuration is assigned before setDefVal so that a -1 argument still falls back to
			// the DrawController default.
			defDuration = duration;
			MyWidth = myWidth;
			MyHeight = myHeight;
			setDefVal();
			if (imgName != "") {
				// Loads intervalEnd frames keyed 0..intervalEnd-1. With rootPath "a", imgName
				// "run", defExt ".png" and i = 2, multi-image mode opens a/run/run2.png, while
				// single-image mode (movieImgMode 0) opens a/run/run.png for every frame and
				// passes i plus the cut size imgWidth x imgHeight.
				for (int i = 0; i < intervalEnd; i++) {
					// 初始化界面等信息
					if (movieImgMode != 0) {
						imgs.put(i, new MovieItem(defDuration,
								new ControlBmp(theContext, rootPath + "/"
										+ imgName + "/" + imgName + i
										+ defExt, true)));
					} else {
						// 单图模式，按序号从一张图中切分
						imgs.put(i, new MovieItem(defDuration,
								new ControlBmp(theContext, rootPath + "/"
										+ imgName + "/" + imgName + defExt, i,
										imgWidth, imgHeight, true)));
					}
				}
			}
			// The container is stored only after every frame has loaded, so an exception leaves
			// the clip uninitialized.
			myContainerView = containerView;
			hasInit = true;
		} catch (Exception e) {
			hasInit = false;
			return false;
		}
		return true;

	}

	/**
	 * Fills each still-unset setting from DrawController; a field the caller has already set is
	 * kept.
	 */
	private void setDefVal() {
		if (rootPath == null) {
			rootPath = DrawController.rootPath;
		}
		if (defExt == null) {
			defExt = DrawController.defExt;
		}
		if (movieImgMode == -1) {
			movieImgMode = DrawController.movieImgMode;
		}
		if (defDuration == -1) {
			defDuration = DrawController.defDuration;
		}
		if (defMoveDuration == -1) {
			defMoveDuration = DrawController.defMoveDuration;
		}
		if (defMoveSpeed == -1) {
			defMoveSpeed = DrawController.defMoveSpeed;
		}
		if (defScrollDuration == -1) {
			defScrollDuration = DrawController.defScrollDuration;
		}
		// Converts the controller's boolean into 1 or 0 so that -1 can keep meaning unset.
		if (isBlock == -1) {
			if (DrawController.IsBlock) {
				isBlock = 1;
			} else {
				isBlock = 0;
			}
		}
		if (isAntiAlias == -1) {
			if (DrawController.IsAntiAlias) {
				isAntiAlias = 1;
			} else {
				isAntiAlias = 0;
			}
		}
	}

	/**
	 * 添加图片到imgs数组中
	 * 
	 * @param img
	 */
	public void AddFrames(GBitmap img) {
		// Every AddFrames overload ends in either the ControlBmp form or the colour-block form,
		// with defaults of defDuration, sound -1 and no label; defDuration is read at call time,
		// so before InitIt it is still -1.
		AddFrames(img, defDuration);
	}

	public void AddFrames(GBitmap img, int duration) {
		AddFrames(img, duration, "");
	}

	public void AddFrames(GBitmap img, int duration, String flag) {
		AddFrames(img, duration, -1, flag);
	}

	public void AddFrames(GBitmap img, int duration, int soundId) {
		AddFrames(img, duration, soundId, "");
	}

	public void AddFrames(GBitmap img, int duration, int soundId, String flag) {
		if (img != null) {
			// A null bitmap adds nothing; otherwise it is wrapped in a new ControlBmp before being
			// appended.
			AddFrames(new ControlBmp(img,true), duration, soundId, flag);
		}
	}

	public void AddFrames(String imgPath) {
		AddFrames(imgPath, defDuration);
	}

	public void AddFrames(String imgPath, int duration) {
		AddFrames(imgPath, duration, "");
	}

	public void AddFrames(String imgPath, String flag) {
		AddFrames(imgPath, defDuration, flag);
	}

	public void AddFrames(String imgPath, int duration, String flag) {
		AddFrames(imgPath, duration, -1, flag);
	}

	public void AddFrames(String imgPath, int duration, int soundId) {
		AddFrames(imgPath, duration, soundId, "");
	}

	public void AddFrames(String imgPath, int duration, int soundId, String flag) {
		try {
			// Blank paths are ignored, and an exception while loading is swallowed, so a bad path
			// adds no frame and leaves the other indices unchanged.
			if (!ControlTools.IsBlank(imgPath)) {
				AddFrames(new ControlBmp(theContext, imgPath,true), duration, soundId, flag);
			}
		} catch (Exception e) {
		}
	}

	public void AddFrames(ControlBmp cBmp) {
		AddFrames(cBmp, defDuration);
	}

	public void AddFrames(ControlBmp cBmp, int duration) {
		AddFrames(cBmp, duration, "");
	}

	public void AddFrames(ControlBmp cBmp, String flag) {
		AddFrames(cBmp, defDuration, -1, flag);
	}

	public void AddFrames(ControlBmp cBmp, int duration, String flag) {
		AddFrames(cBmp, duration, -1, flag);
	}

	public void AddFrames(ControlBmp cBmp, int duration, int soundId) {
		AddFrames(cBmp, duration, soundId, "");
	}

	public void AddFrames(ControlBmp cBmp, int duration, int soundId,
			String flag) {
		if (cBmp != null) {
			try {
				// The next key is the current size; with frames 0..2 present the new frame becomes
				// 3, and a non-empty label then maps to 3, replacing any earlier frame mapped to
				// that label.
				imgs.put(imgs.size(), new MovieItem(duration, cBmp, soundId));
				if (flag != null && !flag.equals("")) {
					frameFlags.put(flag, (imgs.size()-1));
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 添加一个色块帧
	 * @param r
	 * @param g
	 * @param b
	 * @param width
	 * @param height
	 */
	public void AddFrames(int r, int g, int b, float width,float height)
	{
		AddFrames(r, g, b, width, height, defDuration);
	}

	public void AddFrames(int r, int g, int b, float width,float height,int duration)
	{
		AddFrames(r, g, b, width, height, duration, "");
	}
	
	public void AddFrames(int r, int g, int b, float width,float height,String flag)
	{
		AddFrames(r, g, b, width, height, defDuration, flag);
	}
	
	public void AddFrames(int r, int g, int b, float width,float height,int duration,String flag)
	{
		AddFrames(r, g, b, width, height, duration, -1, flag);
	}
	
	public void AddFrames(int r, int g, int b, float width,float height,int duration,int soundId)
	{
		AddFrames(r, g, b, width, height, duration, soundId, "");
	}
	
	public void AddFrames(int r, int g, int b, float width,float height,int duration,int soundId,String flag) {
		try {
			// Same append rule as the bitmap form, but the frame draws a filled rectangle of the
			// given colour and size instead of a bitmap.
			imgs.put(imgs.size(), new MovieItem(duration, r,g,b,width,height, soundId));
			if (flag != null && !flag.equals("")) {
				frameFlags.put(flag, (imgs.size()-1));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 修改线的参数，修改当前帧值
	 * @param lines
	 * @param lineR
	 * @param lineG
	 * @param lineB
	 */
	public void EditFramesLines(float[] lines,int lineR,int lineG,int lineB)
	{
		// Edits whichever frame is current; see the int overload for how the lines are stored and
		// redrawn.
		EditFramesLines(curFrame, lines, lineR, lineG, lineB);
	}
	
	public void EditFramesLines(float[] lines,int lineR,int lineG,int lineB,boolean isMainThread)
	{
		EditFramesLines(curFrame, lines, lineR, lineG, lineB, isMainThread);
	}
	
	public void EditFramesLines(String flag,float[] lines,int lineR,int lineG,int lineB)
	{
		// An unknown label leaves every frame unchanged.
		if(frameFlags.containsKey(flag))
		{
			EditFramesLines(frameFlags.get(flag), lines, lineR, lineG, lineB,true);
		}
	}
	
	public void EditFramesLines(int frameNum,float[] lines,int lineR,int lineG,int lineB) {
		EditFramesLines(frameNum, lines, lineR, lineG, lineB, true);
	}
	
	public void EditFrames(String flag,float[] lines,int lineR,int lineG,int lineB,boolean isMainThread)
	{
		if(frameFlags.containsKey(flag))
		{
			// Same as the label overload above but lets the caller choose invalidate or
			// postInvalidate.
			EditFramesLines(frameFlags.get(flag), lines, lineR, lineG, lineB, isMainThread);
		}
	}
	
	/**
	 * The array is stored as given, so later changes the caller makes to it show up on the next
	 * draw. DrawMe joins consecutive x,y points into a polyline: {0,0, 50,50, 0,200} draws
	 * (0,0)-(50,50) and then (50,50)-(0,200), each offset by imgX/imgY.
	 */
	public void EditFramesLines(int frameNum,float[] lines,int lineR,int lineG,int lineB,boolean isMainThread) {
		try {
			MovieItem mItem = imgs.get(frameNum);
			if (mItem != null) {
				mItem.Lines = lines;
				mItem.LineRed = lineR;
				mItem.LineGreen = lineG;
				mItem.LineBlue = lineB;
				
				RunThisInvalidate(isMainThread);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 编辑源区域(局部放大,缩小)，不影响位置点
	 * @param srcX
	 * @param srcY
	 * @param srcW
	 * @param srcH
	 * @param isSrcDstScale
	 */
	public void EditFramesSrcRect(int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale)
	{
		EditFramesSrcRect(curFrame, srcX, srcY, srcW, srcH, isSrcDstScale);
	}
	
	public void EditFramesSrcRect(int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale,boolean isMainThread)
	{
		EditFramesSrcRect(curFrame, srcX, srcY, srcW, srcH, isSrcDstScale, isMainThread);
	}
	
	public void EditFrames(String flag,int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale)
	{
		if(frameFlags.containsKey(flag))
		{
			EditFramesSrcRect(frameFlags.get(flag), srcX, srcY, srcW, srcH, isSrcDstScale,true);
		}
	}
	
	public void EditFramesSrcRect(int frameNum,int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale) {
		EditFramesSrcRect(frameNum, srcX, srcY, srcW, srcH, isSrcDstScale, true);
	}
	
	public void EditFrames(String flag,int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale,boolean isMainThread)
	{
		if(frameFlags.containsKey(flag))
		{
			EditFramesSrcRect(frameFlags.get(flag), srcX, srcY, srcW, srcH, isSrcDstScale, isMainThread);
		}
	}
	
	/**
	 * Only frames that have a bitmap are changed; colour-block and line-only frames are skipped,
	 * and the source-rect handling itself is left to ControlBmp.SetSrcRect.
	 */
	public void EditFramesSrcRect(int frameNum,int srcX,int srcY,int srcW,int srcH,boolean isSrcDstScale,boolean isMainThread) {
		try {
			MovieItem mItem = imgs.get(frameNum);
			if (mItem != null && mItem.Img != null) {
				mItem.Img.SetSrcRect(srcX,srcY,srcW,srcH,isSrcDstScale);
				
				RunThisInvalidate(isMainThread);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 移除一帧，如果移除当前帧，默认把cur帧改到上一帧的位置，如果移除的是第一帧，则默认cur退到0位置；
	 * 其后的帧前移一位，指向它们的cur、start、end帧也随之前移一位
	 * @param flag
	 */
	public void RemoveFrames(String flag)
	{
		// Resolves the label to its index and removes that frame; an unknown label does nothing.
		if(frameFlags.containsKey(flag))
		{
			RemoveFrames(frameFlags.get(flag));
		}
	}
	
	/**
	 * Removes the frame, then moves every later frame and its label down one key so the keys stay
	 * contiguous. With frames 0..4, removing 1 turns curFrame 3 into 2, the same picture now at
	 * its new key, while curFrame 1 falls back to 0.
	 */
	public void RemoveFrames(int frameNum)
	{
		try
		{
			if(imgs!=null&&imgs.size()>frameNum)
			{
				imgs.remove(frameNum);
				
				// Each of the three playback indices at or past the removed slot moves down one,
				// floored at 0.
				if(curFrame>=frameNum)
				{
					if(curFrame>0)
					{
						curFrame = curFrame-1;
					}
					else
					{
						curFrame = 0;
					}
				}
				
				if(startFrame>=frameNum)
				{
					if(startFrame>0)
					{
						startFrame = startFrame-1;
					}
					else
					{
						startFrame = 0;
					}
				}
				
				if(endFrame>=frameNum)
				{
					if(endFrame>0)
					{
						endFrame = endFrame-1;
					}
					else
					{
						endFrame = 0;
					}
				}
				
				// Only the first label found for the removed index is deleted.
				if(frameFlags!=null&&frameFlags.containsValue(frameNum))
				{
					removeFramesKeyTmp = "";
					for (String k : frameFlags.keySet())
					{
						if(frameFlags.get(k)==frameNum)
						{
							removeFramesKeyTmp = k;
							break;
						}
					}
					if(removeFramesKeyTmp!="")
					{
						frameFlags.remove(removeFramesKeyTmp);
					}
				}
				
				// The loop runs to the old last key: after removal the size is one smaller, so
				// size()+1 reaches it. For each index i it moves the frame to i-1 and moves the
				// first label that points at i.
				if(imgs.size()>0)
				{
					MovieItem mItemTmp;
					for(int i=frameNum+1;i<imgs.size()+1;i++)
					{
						mItemTmp = imgs.get(i);
						if(mItemTmp!=null)
						{
							imgs.remove(i);
							imgs.put(i-1, mItemTmp);
						}
						
						if(frameFlags!=null&&frameFlags.containsValue(i))
						{
							removeFramesKeyTmp = "";
							for (String k : frameFlags.keySet())
							{
								if(frameFlags.get(k)==i)
								{
									removeFramesKeyTmp = k;
									break;
								}
							}
							if(removeFramesKeyTmp!="")
							{
								frameFlags.remove(removeFramesKeyTmp);
								frameFlags.put(removeFramesKeyTmp, i-1);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * 设置声音文件id
	 * 
	 * @param flag
	 *            - 帧标识
	 * @param soundId
	 *            - 声音ID，不播声音为-1
	 */
	public void SetFramesSound(String flag,int soundId)
	{
		if(frameFlags.containsKey(flag))
		{
			SetFramesSound(frameFlags.get(flag), soundId);
		}
	}
	
	public void SetFramesSound(int frameNum, int soundId) {
		// The size check stands in for a range check, since keys are expected to run 0..size-1.
		if ((imgs != null) && (imgs.size() > frameNum)) {
			// 插入声音列表
			imgs.get(frameNum).SoundId = soundId;
		}
	}

	/**
	 * 判断动画是否正在播放
	 * 
	 * @return
	 */
	public boolean isRuning() {
		// Stop and GotoAndStop collapse all three indices onto curFrame, which makes this return
		// false.
		if (startFrame != curFrame || endFrame != curFrame) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从当前帧播放,播放到最后(正向顺序)
	 */
	public void Play() {
		// Plays once from the current frame through the last frame.
		Play(true);
	}

	/**
	 * 播放,正向顺序，默认从当前帧
	 * @param oneshot
	 */
	public void Play(boolean oneshot) {
		// oneshot false loops over the whole clip once the end is reached.
		Play(oneshot, true);
	}
	
	/**
	 * 播放,正向顺序，默认从当前帧
	 * @param oneshot
	 */
	public void Play(boolean oneshot,boolean isMainThread) {
		// 获取最后帧ID
		endFrame = imgs.size() - 1;
		// curFrame is left where it is, so playback continues from the current frame. oneshot puts
		// startFrame on the last frame so nothing wraps, and otherwise a loop returns to frame 0.
		// With no frames, endFrame becomes -1.
		if (oneshot) {
			startFrame = endFrame;
		} else {
			startFrame = 0;
		}
		isStop = false;
		
		// Off the main thread, with cross-thread events enabled, the command listener is notified
		// later through an EVENT_EXECCMD message; otherwise it is called here, before the repaint
		// request.
		if((!isMainThread)&&isCrossThreadTrigEvent)
		{
			Message msg = ControlTools.GetMsg(EVENT_EXECCMD,MOVIECMD_TYPE_PLAY, 0, curFrame, 0, oneshot);
			if(msg!=null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			if(myOnMovieCmdExecEventListener!=null)
			{
				myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_PLAY, curFrame, 0, oneshot);
			}
		}
		
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 立即重绘
	 */
	public void ExecDraw() {
		// Requests a repaint as if called on the main thread.
		ExecDraw(true);
	}

	public void ExecDraw(boolean isMainThread) {
		RunThisInvalidate(isMainThread);
	}
	
	private void RunThisInvalidate(boolean isMainThread)
	{
		// In vertical-sync mode the clip hands itself to DrawController.CtlRun once and then only
		// raises needReDraw. Otherwise it uses View.invalidate on the main thread or
		// View.postInvalidate from other threads.
		if (DrawController.IsVerticalSync) {
			//如果在多层嵌套的控件，同一个控件不需要重复注册，所以放到同步就好了
			if(!regMCtl)
			{
				regMCtl = true;
				DrawController.CtlRun(this);
			}
			needReDraw = true;
		}
		else
		{
			if(myContainerView!=null)
			{
				if(isMainThread)
				{
					myContainerView.invalidate();
					
				}
				else
				{
					myContainerView.postInvalidate();
				}
			}
		}
	}

	/**
	 * Exposes curFrame; it is the index key into imgs, not a count of frames shown.
	 */
	public int GetCurFrame() {
		return curFrame;
	}

	/**
	 * 停止播放
	 */
	public void Stop() {
		Stop(true);
	}

	/**
	 * Collapses playback onto curFrame, drops the move script and the MovieScript chain, and halts
	 * scrolling. The lists are cleared in place, so the lists the caller passed to Move or
	 * ExecMovieScript are emptied too.
	 */
	public void Stop(boolean isMainThread) {
		startFrame = curFrame;
		endFrame = curFrame;
		if (MyMoveScript != null) {
			MyMoveScript.clear();
			curMove = 0;
			MyMoveScript = null;
		}
		if (MyMovieScripts != null) {
			MyMovieScripts.clear();
			// -1 stops ExecNextMovieScript from starting another entry when a late completion
			// event arrives.
			MyMsIndex = -1;
			MyMovieScripts = null;
		}
		isRunScroll = false;
		isStop = true;
		
		// The same deferred-or-direct notification rule as Play, reporting curFrame.
		if((!isMainThread)&&isCrossThreadTrigEvent)
		{
			Message msg = ControlTools.GetMsg(EVENT_EXECCMD,MOVIECMD_TYPE_STOP, 0, curFrame);
			if(msg!=null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			if(myOnMovieCmdExecEventListener!=null)
			{
				myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_STOP, curFrame, 0, null);
			}
		}
	}

	/**
	 * 跳到指定帧并停止播放
	 * 
	 * @param flag
	 *            - 帧标识
	 */
	public void GotoAndStop(String flag)
	{
		GotoAndStop(flag,true);
	}
	
	public void GotoAndStop(String flag,boolean isMainThread)
	{
		// Unknown labels are ignored, so the frame and playback state stay as they were.
		if(frameFlags.containsKey(flag))
		{
			GotoAndStop(frameFlags.get(flag),isMainThread);
		}
	}
	
	public void GotoAndStop(int frameNum) {
		GotoAndStop(frameNum, true);
	}

	/**
	 * No range check is made; all three indices are set to frameNum, so playback halts on that
	 * frame.
	 */
	public void GotoAndStop(int frameNum,boolean isMainThread) {
		curFrame = frameNum;
		startFrame = curFrame;
		endFrame = curFrame;
		
		if((!isMainThread)&&isCrossThreadTrigEvent)
		{
			Message msg = ControlTools.GetMsg(EVENT_EXECCMD,MOVIECMD_TYPE_GOTOANDSTOP, 0, curFrame);
			if(msg!=null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			if(myOnMovieCmdExecEventListener!=null)
			{
				myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_GOTOANDSTOP, curFrame, 0, null);
			}
		}
		
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 跳到指定帧并播放(正向顺序的播放到最后一张图，主要像开门一样的动画)
	 * 
	 * @param flag
	 *            - 帧标识
	 */
	public void GotoAndPlay(String flag) {
		GotoAndPlay(flag,true);
	}
	
	public void GotoAndPlay(int frameNum) {
		GotoAndPlay(frameNum,true);
	}

	/**
	 * 跳到指定帧并播放
	 * 
	 * @param flag
	 *            - 帧标识
	 * @param oneshot
	 *            - true表示播放一次，false表示从指定帧循环播放
	 */
	public void GotoAndPlay(String flag, boolean oneshot) {
		GotoAndPlay(flag, oneshot, true);
	}
	
	public void GotoAndPlay(String flag, boolean oneshot,boolean isMainThread) {
		if(frameFlags.containsKey(flag))
		{
			GotoAndPlay(frameFlags.get(flag),oneshot, isMainThread);
		}
	}
	
	/**
	 * 跳到指定帧并播放
	 * 
	 * @param frameNum
	 *            - 帧号
	 * @param oneshot
	 *            - true表示播放一次，false表示从指定帧循环播放
	 */
	public void GotoAndPlay(int frameNum, boolean oneshot) {
		GotoAndPlay(frameNum, oneshot,true);
	}
	
	/**
	 * 跳到指定帧并播放
	 * 
	 * @param frameNum
	 * @param oneshot
	 * @param isMainThread
	 */
	public void GotoAndPlay(int frameNum, boolean oneshot,boolean isMainThread) {
		// With frames 0..5, GotoAndPlay(2, true) shows 2, 3, 4, 5 and stops, while GotoAndPlay(2,
		// false) loops 2..5. isBusy keeps the tickers out until DrawMe clears it.
		isBusy = true;
		curFrame = frameNum;
		endFrame = imgs.size() - 1;
		if (oneshot) {
			startFrame = endFrame;
		} else {
			startFrame = curFrame;
		}
		// Seeding myTimeout makes runSImg hold the new frame for its full Duration before
		// advancing.
		MovieItem mItem = getCurMovie();
		if (mItem != null) {
			myTimeout = mItem.Duration;
		}
		isStop = false;
		
		if((!isMainThread)&&isCrossThreadTrigEvent)
		{
			Message msg = ControlTools.GetMsg(EVENT_EXECCMD,MOVIECMD_TYPE_GOTOANDPLAY, 0, curFrame, 0, oneshot);
			if(msg!=null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			if(myOnMovieCmdExecEventListener!=null)
			{
				myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_GOTOANDPLAY, curFrame, 0, oneshot);
			}
		}
		
		RunThisInvalidate(isMainThread);
	}
	
	/**
	 * 从指定帧播放到指定帧(正向顺序)，默认播放一次
	 * 
	 * @param frameNum
	 * @param endFrameNum
	 */
	public void GotoAndPlayTo(int frameNum,int endFrameNum)
	{
		GotoAndPlayTo(frameNum, endFrameNum, true);
	}
	
	public void GotoAndPlayTo(String flag,String endFlag)
	{
		GotoAndPlayTo(flag, endFlag, true);
	}
	
	public void GotoAndPlayTo(String flag,String endFlag,boolean oneshot)
	{
		GotoAndPlayTo(flag, endFlag, oneshot, true);
	}
	
	public void GotoAndPlayTo(String flag,String endFlag,boolean oneshot,boolean isMainThread)
	{
		// Both labels must exist; if either is missing, nothing happens.
		if(frameFlags.containsKey(flag)&&frameFlags.containsKey(endFlag))
		{
			GotoAndPlayTo(frameFlags.get(flag), frameFlags.get(endFlag), oneshot, isMainThread);
		}
	}
	
	public void GotoAndPlayTo(int frameNum,int endFrameNum,boolean oneshot)
	{
		GotoAndPlayTo(frameNum, endFrameNum, oneshot, true);
	}
	
	public void GotoAndPlayTo(int frameNum,int endFrameNum,boolean oneshot,boolean isMainThread)
	{
		// Like GotoAndPlay, but the end comes from the caller instead of the last frame. If
		// frameNum is past endFrameNum, runSImg advances nothing.
		isBusy = true;
		curFrame = frameNum;
		endFrame = endFrameNum;
		if(oneshot)
		{
			startFrame = endFrame;
		}
		else
		{
			startFrame = curFrame;
		}
		MovieItem mItem = getCurMovie();
		if (mItem != null) {
			myTimeout = mItem.Duration;
		}
		isStop = false;
		
		if((!isMainThread)&&isCrossThreadTrigEvent)
		{
			Message msg = ControlTools.GetMsg(EVENT_EXECCMD,MOVIECMD_TYPE_GOTOANDPLAYTO, 0, curFrame, endFrame, oneshot);
			if(msg!=null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			if(myOnMovieCmdExecEventListener!=null)
			{
				myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_GOTOANDPLAYTO, curFrame, endFrame, oneshot);
			}
		}
		
		RunThisInvalidate(isMainThread);
	}

	public MovieItem getCurMovie() {
		// HashMap.get returns null for a missing key, so callers receive null when curFrame has no
		// frame.
		MovieItem mItem = null;
		try {
			mItem = imgs.get(curFrame);
		} catch (Exception e) {
		}
		return mItem;
	}

	/**
	 * 宽度
	 * 
	 * @return
	 */
	public int getW(){
		return getW(false);
	}
	
	public int getW(boolean getFitVal) {
		try {
			// With fitting requested and isFitXY set, MyWidth wins if positive. Otherwise the
			// width is the current bitmap's GetW or the block's RectWidth, and it is 0 when there
			// is no current frame.
			if (isFitXY&&getFitVal&&MyWidth>0) {
				return MyWidth;
			} else {
				MovieItem mItem = getCurMovie();
				if (mItem != null) {
					if (mItem.Img == null) {
						return (int)mItem.RectWidth;
					} else {
						return (int) mItem.Img.GetW();
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 高度
	 * 
	 * @return
	 */
	public int getH(){
		return getH(false);
	}
	
	public int getH(boolean getFitVal) {
		try {
			// Height counterpart of getW, using MyHeight and RectHeight.
			if (isFitXY&&getFitVal&&MyHeight>0) {
				return MyHeight;
			} else {
				MovieItem mItem = getCurMovie();
				if (mItem != null) {
					if (mItem.Img == null) {
						return (int) mItem.RectHeight;
					} else {
						return (int) mItem.Img.GetH();
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 真实宽度
	 * 
	 * @return
	 */
	public int getTureW() {
		try {
			MovieItem mItem = getCurMovie();
			if (mItem != null) {
				if (mItem.Img == null) {
					return (int) mItem.RectWidth;
				} else {
					// Divides out the bitmap's own scale: GetW 200 with GetScale 2 gives 100.
					// runScroll uses this as the wrap length.
					return (int) (mItem.Img.GetW() / mItem.Img.GetScale());
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 真实高度
	 * 
	 * @return
	 */
	public int getTureH() {
		try {
			MovieItem mItem = getCurMovie();
			if (mItem != null) {
				if (mItem.Img == null) {
					return (int) mItem.RectHeight;
				} else {
					// Height counterpart of getTureW.
					return (int) (mItem.Img.GetH() / mItem.Img.GetScale());
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 缩放图像（isFitXY时无效）
	 * 
	 * @param scale
	 */
	public void ScaleImg(float scale) {
		ScaleImg(scale, true);
	}

	public void ScaleImg(float scale, boolean isMainThread) {
		// Ignored under isFitXY because DrawMe then draws into a fixed 0,0..MyWidth,MyHeight
		// rectangle.
		if (!isFitXY) {
			imgScale = scale;
			RunThisInvalidate(isMainThread);
		}
	}

	/**
	 * 旋转贴图
	 * 
	 * @param deg
	 *            - 角度
	 */
	public void Rotate(float deg) {
		// Keeps the current pivot and changes only the angle.
		Rotate(deg, RotateXPoint, RotateYPoint);
	}

	/**
	 * 旋转贴图
	 * 
	 * @param deg
	 *            - 角度
	 * @param rX
	 *            - 旋转点相对图像的x坐标
	 * @param rY
	 *            - 旋转点相对图像的y坐标
	 */
	public void Rotate(float deg, int rX, int rY) {
		Rotate(deg, rX, rY, true);
	}

	public void Rotate(float deg, int rX, int rY, boolean isMainThread) {
		// Only stores the angle and pivot; DrawMe performs the rotation on the next draw.
		imgDegrees = deg;
		RotateXPoint = rX;
		RotateYPoint = rY;
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 设置图像alpha值
	 * 
	 * @param alpha
	 *            - 0~255
	 */
	public void ChangeImgAlpha(int alpha) {
		ChangeImgAlpha(alpha, true);
	}

	public void ChangeImgAlpha(int alpha, boolean isMainThread) {
		// No range check is made here; DrawMe passes the value to Paint.setAlpha.
		imgAlpha = alpha;
		RunThisInvalidate(isMainThread);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 */
	public void MoveImg(int newX, int newY) {
		// Keeps the current scale and alpha; the overloads below fill in whatever is not given.
		MoveImg(newX, newY, imgScale);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 */
	public void MoveImg(int newX, int newY, boolean isMainThread) {
		MoveImg(newX, newY, imgScale, imgAlpha, isMainThread);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 * @param scale
	 *            - 缩放比例
	 */
	public void MoveImg(int newX, int newY, float scale) {
		MoveImg(newX, newY, scale, imgAlpha);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 * @param alpha
	 *            - 颜色透明度
	 */
	public void MoveImg(int newX, int newY, int alpha) {
		MoveImg(newX, newY, imgScale, alpha);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 * @param scale
	 *            - 缩放比例
	 * @param alpha
	 *            - 颜色透明度
	 */
	public void MoveImg(int newX, int newY, float scale, int alpha) {
		MoveImg(newX, newY, scale, alpha, true);
	}

	/**
	 * 直接移动图像到指定位置
	 * 
	 * @param newX
	 *            - 图像x坐标
	 * @param newY
	 *            - 图像y坐标
	 * @param scale
	 *            - 缩放比例
	 * @param alpha
	 *            - 颜色透明度
	 */
	public void MoveImg(int newX, int newY, float scale, int alpha, boolean isMainThread) {
		// Ignored under isFitXY. runMove applies every step through here with isMainThread false,
		// so each step also produces a MOVEIMG notification, posted as a message when cross-thread
		// events are on.
		if (!isFitXY) {
			imgX = newX;
			imgY = newY;
			imgScale = scale;
			imgAlpha = alpha;
			
			if((!isMainThread)&&isCrossThreadTrigEvent)
			{
				Message msg = ControlTools.GetMsg(EVENT_EXECCMD, MOVIECMD_TYPE_MOVEIMG, 0, imgX, imgY);
				if(msg!=null)
				{
					handler.sendMessage(msg);
				}
			}
			else
			{
				if(myOnMovieCmdExecEventListener!=null)
				{
					myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, MOVIECMD_TYPE_MOVEIMG, imgX, imgY,null);
				}
			}
			
			RunThisInvalidate(isMainThread);
		}
	}

	/**
	 * 按脚本改变图像位置
	 * 
	 * @param ms
	 *            - 移动参数集合[移动帧数,newx,newy, 缩放,透明度]
	 */
	public void Move(ArrayList<MoveScript> ms) {
		Move(ms, true);
	}

	/**
	 * 按脚本改变图像位置
	 * 
	 * @param ms
	 *            - 移动参数集合[移动帧数,newx,newy, 缩放,透明度]
	 * @param oneshot
	 *            - 是否是移动一次，false为无限移动
	 */
	public void Move(ArrayList<MoveScript> ms, boolean oneshot) {
		// A null list is ignored. The clip registers with DrawController so runMove gets ticks
		// even when no frame playback has registered it. The list is stored by reference and
		// played from step 0.
		if (ms != null) {
			isBusy = true;
			// 强制重新加入
			if(!regMCtl)
			{
				regMCtl = true;
				DrawController.CtlRun(this);
			}
			MyMoveScript = ms;
			curMove = 0;
			oneshotMove = oneshot;
			isBusy = false;
			isStop = false;
		}
	}

	/**
	 * 移动图像到指定位置
	 * 
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 */
	public void Move(int x2, int y2) {
		// Starts from the current imgX/imgY at the default speed.
		Move(x2, y2, defMoveSpeed);
	}

	public void Move(int x2, int y2, int moveSpeed) {
		Move(imgX, imgY, x2, y2, moveSpeed);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 */
	public void Move(int x1, int y1, int x2, int y2) {
		Move(x1, y1, x2, y2, defMoveSpeed);
	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed) {
		// Keeps the current scale and alpha for the whole path.
		Move(x1, y1, x2, y2, moveSpeed, imgScale, imgScale, imgAlpha, imgAlpha);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 * @param scale
	 *            - 缩放比例
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed, float scale) {
		Move(x1, y1, x2, y2, moveSpeed, scale, scale);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 * @param startScale
	 *            - 开始缩放比例
	 * @param endScale
	 *            - 结束缩放比例
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed,
			float startScale, float endScale) {
		Move(x1, y1, x2, y2, moveSpeed, startScale, endScale, imgAlpha,
				imgAlpha);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 * @param alpha
	 *            - 透明度
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed, int alpha) {
		Move(x1, y1, x2, y2, moveSpeed, alpha, alpha);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 * @param startAlpha
	 *            - 开始透明度
	 * @param endAlpha
	 *            - 结束透明度
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed,
			int startAlpha, int endAlpha) {
		Move(x1, y1, x2, y2, moveSpeed, imgScale, imgScale, startAlpha,
				endAlpha);

	}

	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 * @param startScale
	 *            - 起始缩放比例
	 * @param endScale
	 *            - 结束缩放比例
	 * @param startAlpha
	 *            - 起始透明度
	 * @param endAlpha
	 *            - 结束透明度
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed,
			float startScale, float endScale, int startAlpha, int endAlpha) {
		Move(x1, y1, x2, y2, moveSpeed, startScale, endScale, startAlpha,
				endAlpha, null, null);

	}

	/**
	 * Hands out pooled MoveScript objects in order, creating new ones only when the pool runs
	 * short, so repeated moves allocate nothing once the pool is large enough.
	 */
	private MoveScript GetMoveScriptByPool(int duration,int x,int y,float scale,int alpha) {
		MoveScript ms = null;
		if (mssPool == null) {
			mssPool = new ArrayList<MoveScript>();
		}
		mssPoolIndex++;
		if (mssPoolIndex < mssPool.size()) {
			ms = mssPool.get(mssPoolIndex);
		} else {
			ms = new MoveScript();
			mssPool.add(ms);
		}
		ms.Duration = duration;
		ms.X = x;
		ms.Y = y;
		ms.Scale = scale;
		ms.Alpha = alpha;
		
		return ms;
	}
	
	/**
	 * 移动图像
	 * 
	 * @param x1
	 *            - 起点x位置
	 * @param y1
	 *            - 起点y位置
	 * @param x2
	 *            - 终点x位置
	 * @param y2
	 *            - 终点y位置
	 * @param moveSpeed
	 *            - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度，小于1时不移动）
	 * @param startScale
	 *            - 起始缩放比例
	 * @param endScale
	 *            - 结束缩放比例
	 * @param startAlpha
	 *            - 起始透明度
	 * @param endAlpha
	 *            - 结束透明度
	 * @param addStartMss
	 * @param addEndMss
	 */
	public void Move(int x1, int y1, int x2, int y2, int moveSpeed,
			float startScale, float endScale, int startAlpha, int endAlpha,
			ArrayList<MoveScript> addStartMss, ArrayList<MoveScript> addEndMss) {
		// Speeds below 1 do nothing and fire no event. The path is cut into round(distance /
		// speed) steps: from (0,0) to (30,40) at speed 10 with a system scale of 1 the distance is
		// 50, giving 5 steps at (6,8), (12,16), (18,24), (24,32) and (30,40).
		if (moveSpeed >= 1) {
			try {
				// The speed is multiplied by the system scale and truncated, so the step count
				// follows screen density.
				moveSpeed = (int) (moveSpeed * ControlTools.GetSysScale());
				int theMyX, theMyY;
				// 计算两点之间的距离
				float totalLength = (float) Math.sqrt((x2 - x1) * (x2 - x1)
						+ (y2 - y1) * (y2 - y1));
				int sumMoveCnt = Math.round(totalLength / moveSpeed);
				theMyX = x1;
				theMyY = y1;
				// mss and its pooled steps are rebuilt in place, so calling this while a built-in
				// move runs replaces that move's steps.
				if (mss == null) {
					mss = new ArrayList<MoveScript>();
				} else {
					mss.clear();
					mssPoolIndex = -1;
				}

				// Caller-supplied steps are added unchanged before and after the generated path.
				if (addStartMss != null && addStartMss.size() > 0) {
					mss.addAll(addStartMss);
				}

				// 缩放和透明度按步数等量递增
				scaleInterval = 0;
				scaleTmp = startScale;
				alphaInterval = 0;
				alphaTmp = startAlpha;

				// Per-step increments are set only when start and end differ. alphaInterval is an
				// int, so the division truncates: 0 to 255 over 10 steps adds 25 each time and
				// reaches 250.
				if (endScale != startScale) {
					scaleInterval = (endScale - startScale) / sumMoveCnt;
				}
				if (endAlpha != startAlpha) {
					alphaInterval = (endAlpha - startAlpha) / sumMoveCnt;
				}

				// When x grows the y is taken from the line through both points; otherwise it is
				// interpolated directly. At the last step both forms give exactly (x2,y2).
				for (int totalMoveCnt = 1; totalMoveCnt <= sumMoveCnt; totalMoveCnt++) {
					// 按直线方程计算每一步的坐标
					theMyX = x1 + ((x2 - x1) * totalMoveCnt) / sumMoveCnt;
					if ((x2 - x1) > 0) {
						theMyY = (y2 * theMyX - y2 * x1 + y1 * x2 - y1 * theMyX)
								/ (x2 - x1);
					} else {
						theMyY = y1 + ((y2 - y1) * totalMoveCnt) / sumMoveCnt;
					}
					scaleTmp = scaleTmp + scaleInterval;
					alphaTmp = alphaTmp + alphaInterval;
					mss.add(GetMoveScriptByPool(defMoveDuration, theMyX, theMyY,scaleTmp, alphaTmp));
				}

				// The last loop step already lands on (x2,y2), so this adds a final step mainly
				// when the distance is under half a step and the loop ran zero times, making the
				// move a single jump.
				if (theMyX != x2 || theMyY != y2) {
					mss.add(GetMoveScriptByPool(defMoveDuration, x2, y2,endScale, endAlpha));
				}

				if (addEndMss != null && addEndMss.size() > 0) {
					mss.addAll(addEndMss);
				}

				// Hands the built list to Move, which restarts stepping at 0.
				if (mss != null) {
					Move(mss);
				} else {
					TrigMoveOverEvent(curMove);
				}
			} catch (Exception ex) {

			}
		}

	}

	/**
	 * 缩放动画，指定动画总帧数
	 * 
	 * @param endScale
	 *            - 结果缩放
	 * @param sumFrame
	 *            - 动画总帧数
	 */
	public void ScaleAnimation(float endScale, int sumFrame) {
		// Starts from the current imgScale.
		ScaleAnimation(imgScale, endScale, sumFrame);
	}

	/**
	 * 缩放动画，指定动画总帧数
	 * 
	 * @param startScale
	 *            - 开始缩放
	 * @param endScale
	 *            - 结果缩放
	 * @param sumFrame
	 *            - 动画总帧数
	 */
	public void ScaleAnimation(float startScale, float endScale, int sumFrame) {
		// Does nothing when sumFrame is not positive or the scale would not change. Each step
		// keeps the position and alpha as they were when this was called, so a concurrent change
		// to either is overwritten.
		if (sumFrame > 0 && endScale != startScale) {
			try {
				if (mss == null) {
					mss = new ArrayList<MoveScript>();
				} else {
					mss.clear();
					mssPoolIndex = -1;
				}

				// Going from 1.0 to 2.0 over 4 steps yields 1.25, 1.5, 1.75 and 2.0; if float
				// rounding stops short of endScale, one more step is added with the exact value.
				scaleInterval = (endScale - startScale) / sumFrame;
				scaleTmp = startScale;
				for (int i = 1; i <= sumFrame; i++) {
					scaleTmp = scaleTmp + scaleInterval;
					mss.add(GetMoveScriptByPool(defMoveDuration, imgX, imgY,scaleTmp, imgAlpha));
				}

				if (scaleTmp != endScale) {
					mss.add(GetMoveScriptByPool(defMoveDuration, imgX, imgY,endScale, imgAlpha));
				}

				if (mss != null) {
					Move(mss);
				} else {
					TrigMoveOverEvent(curMove);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 透明度动画，指定动画总帧数
	 * 
	 * @param endAlpha
	 *            -结果透明度
	 * @param sumFrame
	 *            - 动画总帧数
	 */
	public void AlphaAnimation(int endAlpha, int sumFrame) {
		// Starts from the current imgAlpha.
		AlphaAnimation(imgAlpha, endAlpha, sumFrame);
	}

	/**
	 * 透明度动画，指定动画总帧数
	 * 
	 * @param startAlpha
	 *            -开始透明度
	 * @param endAlpha
	 *            -结果透明度
	 * @param sumFrame
	 *            - 动画总帧数
	 */
	public void AlphaAnimation(int startAlpha, int endAlpha, int sumFrame) {
		// Does nothing when sumFrame is not positive or the alpha would not change; position and
		// scale stay fixed as they were at call time.
		if (sumFrame > 0 && endAlpha != startAlpha) {
			try {
				if (mss == null) {
					mss = new ArrayList<MoveScript>();
				} else {
					mss.clear();
					mssPoolIndex = -1;
				}

				// Integer division truncates toward zero: 255 to 0 over 10 steps adds -25 each
				// time and ends at 5, so the check below appends a final step at 0.
				alphaInterval = (endAlpha - startAlpha) / sumFrame;
				alphaTmp = startAlpha;
				for (int i = 1; i <= sumFrame; i++) {
					alphaTmp = alphaTmp + alphaInterval;
					mss.add(GetMoveScriptByPool(defMoveDuration, imgX, imgY,imgScale, alphaTmp));
				}

				if (alphaTmp != endAlpha) {
					mss.add(GetMoveScriptByPool(defMoveDuration, imgX, imgY,imgScale, endAlpha));
				}

				if (mss != null) {
					Move(mss);
				} else {
					TrigMoveOverEvent(curMove);
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * 执行movie脚本
	 * @param mss
	 */
	public void ExecMovieScript(ArrayList<MovieScript> mss) {
		// Starts the chain at entry 0 as if on the main thread.
		ExecMovieScript(mss, true);
	}

	/**
	 * 执行movie脚本
	 * @param mss
	 */
	public void ExecMovieScript(ArrayList<MovieScript> mss,boolean isMainThread) {
		// The list is kept by reference so ExecNextMovieScript can start later entries when
		// completion events arrive.
		MyMovieScripts = mss;
		isStop = false;
		ExecMovieScript(mss, 0, isMainThread);
	}

	private void ExecMovieScript(ArrayList<MovieScript> mss,
			int msIndex,boolean isMainThread) {
		try {
			// The play and move calls below can lead to completion handling, which reads
			// MyMsIndex, so it is set first.
			MyMsIndex = msIndex;// 万一下面要用，首先赋值就好了
			if (mss != null && msIndex < mss.size() && mss.get(msIndex) != null) {
				MovieScript ms = mss.get(msIndex);
				// Each entry's EndType decides which completion event advances the chain.
				// TYPE_STOP runs Stop, which also ends the chain, then reports the entry as
				// finished.
				switch (ms.Type) {
				case MovieScript.TYPE_STOP:
					this.Stop(isMainThread);
					TrigExecMovieScriptOverEvent(msIndex);
					break;
				case MovieScript.TYPE_PLAYANDMOVE:
					MyMsEndType = ms.EndType;
					ExecMovieScriptPlay(ms,isMainThread);
					ExecMovieScriptMove(ms);
					break;
				case MovieScript.TYPE_PLAY:
					MyMsEndType = ms.EndType;
					ExecMovieScriptPlay(ms,isMainThread);
					break;
				case MovieScript.TYPE_MOVE:
					MyMsEndType = ms.EndType;
					ExecMovieScriptMove(ms);
					break;
				}
			}
			else {
				// Running past the end reports the out-of-range index: a chain of 3 entries ends
				// with onExecMovieScriptOver(this, 3).
				TrigExecMovieScriptOverEvent(msIndex);
			}
		} catch (Exception ex) {
		}
	}

	private void TrigExecMovieScriptOverEvent(int msIndex) {
		if(myOnMovieScriptEventListener!=null)
		{
			myOnMovieScriptEventListener.onExecMovieScriptOver(this, msIndex);
		}
	}

	private void ExecMovieScriptPlay(MovieScript ms,boolean isMainThread) {
		try {
			// PlayType 0 leaves playback alone. For the goto types a non-empty Flag is used, and
			// otherwise FrameNum and FrameNum2.
			switch (ms.PlayType) {
			case 0:
				break;
			case MovieScript.PLAY_TYPE_ONESHOTPLAY:
				// 从当前帧继续播放，一直到最后一帧
				this.Play(true,isMainThread);
				break;
			case MovieScript.PLAY_TYPE_PLAY:
				// 循环播放
				this.Play(false,isMainThread);
				break;
			case MovieScript.PLAY_TYPE_GOTOANDSTOP:
				// 跳到指定帧停止
				if (ms.Flag != null && ms.Flag != "") {
					this.GotoAndStop(ms.Flag, isMainThread);
				} else {
					this.GotoAndStop(ms.FrameNum, isMainThread);
				}
				break;
			case MovieScript.PLAY_TYPE_ONESHOTGOTOANDPLAY:
				// 从指定帧播放一次
				if (ms.Flag != null && ms.Flag != "") {
					this.GotoAndPlay(ms.Flag, true, isMainThread);
				} else {
					this.GotoAndPlay(ms.FrameNum, true, isMainThread);
				}
				break;
			case MovieScript.PLAY_TYPE_GOTOANDPLAY:// 从指定帧循环播放
				if (ms.Flag != null && ms.Flag != "") {
					this.GotoAndPlay(ms.Flag, false, isMainThread);
				} else {
					this.GotoAndPlay(ms.FrameNum, false, isMainThread);
				}
				break;
			case MovieScript.PLAY_TYPE_ONESHOTGOTOANDPLAYTO:
				// 指定起始和结束帧播放一次
				if (ms.Flag != null && ms.Flag != "") {
					this.GotoAndPlayTo(ms.Flag, ms.Flag2, true, isMainThread);
				} else {
					this.GotoAndPlayTo(ms.FrameNum, ms.FrameNum2, true, isMainThread);
				}
				break;
			case MovieScript.PLAY_TYPE_GOTOANDPLAYTO:
				// 指定起始和结束帧循环播放
				if (ms.Flag != null && ms.Flag != "") {
					this.GotoAndPlayTo(ms.Flag, ms.Flag2, false, isMainThread);
				} else {
					this.GotoAndPlayTo(ms.FrameNum, ms.FrameNum2, false, isMainThread);
				}
				break;
			}
		} catch (Exception ex) {
		}
	}

	private void ExecMovieScriptMove(MovieScript ms) {
		try {
			// MoveType 0 leaves movement alone; MOVETO starts from the current position, AMOVETOB
			// from MoveX/MoveY, and a Speed of -1 means defMoveSpeed.
			switch (ms.MoveType) {
			case 0:
				break;
			case MovieScript.MOVE_TYPE_ONESHOTBYSCRIPT:
				this.Move(ms.MoveScripts);
				break;
			case MovieScript.MOVE_TYPE_BYSCRIPT:
				this.Move(ms.MoveScripts, false);
				break;
			case MovieScript.MOVE_TYPE_MOVETO:
				int speed = ms.Speed;
				if (speed == -1) {
					speed = defMoveSpeed;
				}
				this.Move(ms.MoveX, ms.MoveY, speed);
				break;
			case MovieScript.MOVE_TYPE_AMOVETOB:
				speed = ms.Speed;
				if (speed == -1) {
					speed = defMoveSpeed;
				}
				this.Move(ms.MoveX, ms.MoveY, ms.MoveX2, ms.MoveY2,
						speed);
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取图像的相对位置
	 * 
	 * @return
	 */
	public int[] GetImgXYPoint() {
		// At exactly 90 or 270 degrees x is halved and y doubled, so imgX 100 and imgY 40 give
		// (50, 80). Java's % keeps the sign, so -90 takes the plain branch.
		int[] ImgXYPoint = new int[2];
		if ((imgDegrees % 360 == 90) || (imgDegrees % 360 == 270)) {
			ImgXYPoint[0] = imgX / 2;
			ImgXYPoint[1] = imgY * 2;
		} else {
			ImgXYPoint[0] = imgX;
			ImgXYPoint[1] = imgY;
		}
		return ImgXYPoint;
	}
	
	/**
	 * 把旋转后的点还原到未旋转时的坐标
	 * @param x
	 * @param y
	 * @return
	 */
	public float[] RestoreXYPoint(float x,float y)
	{
		// Maps a screen point on the rotated image back to where it sits before rotation, turning
		// it about the pivot by the stored angle. An angle that is a multiple of 360, or any
		// exception, returns the input unchanged.
		double r2,cosAngleTmp,joinAngle,halfChord,chord,offsetX,offsetY;
		double newX = 0;
		double newY = 0;
		float[] newXY = new float[2];
		try
		{
			if ((imgDegrees % 360 != 0))
			{
				float xpoint2,ypoint2;
				// 旋转中心点
				xpoint2 = imgX + RotateXPoint*imgScale;
				// The pivot uses the same formula as DrawMe, so the two stay in agreement.
				ypoint2 = imgY + RotateYPoint*imgScale;
				// A point on the pivot is returned at once; this also avoids dividing by a zero
				// radius below.
				if(x==xpoint2&&y==ypoint2)//如果点在旋转点,直接返回
				{
					newXY[0] = x;
					newXY[1] = y;
					return newXY;
				}
				// 旋转角度的一半
				double halfDegrees = imgDegrees % 360 / 2;

				// 点到旋转中心的距离
				r2 = Math.sqrt((x-xpoint2)*(x-xpoint2)+(y-ypoint2)*(y-ypoint2));
				// Trace with 90 degrees, pivot (0,0) and point (0,10): r2 is 10 and this ratio is
				// 1; the point counts as right side, so joinAngle = 90 - 90 + 45 = 45.
				cosAngleTmp = (y-ypoint2)/r2;

				if(x>=xpoint2){//右边的点
					joinAngle = 90 - Math.toDegrees(Math.asin(cosAngleTmp))+halfDegrees;
				}
				else{//左边的点
					joinAngle = 90 - Math.toDegrees(Math.acos(cosAngleTmp))+halfDegrees;
				}

				// 旋转前后两点之间的弦长
				halfChord = Math.sin(Math.toRadians(halfDegrees))*r2;
				// The chord is the straight distance between the point and its unrotated position,
				// 2·r·sin(angle/2); for the trace, 14.142.
				chord = halfChord*2;

				offsetX = 0;
				offsetY = 0;
				// For the trace, both offsets are 14.142·0.7071 = 10.
				if(x>=xpoint2){//右边的点
					offsetX = chord*Math.cos(Math.toRadians(joinAngle));
					offsetY = chord*Math.sin(Math.toRadians(joinAngle));
				}
				else{//左边的点
					offsetX = chord*Math.sin(Math.toRadians(joinAngle));
					offsetY = chord*Math.cos(Math.toRadians(joinAngle));
				}

				// The trace gives (0+10, 10-10) = (10,0), the point that a 90-degree rotation
				// about the origin carries to (0,10). Results are rounded to whole pixels.
				if(x>=xpoint2){//右边的点
					newX = Math.round(x+offsetX);
					newY = Math.round(y-offsetY);
				}
				else{
					newX = Math.round(x+offsetX);
					newY = Math.round(y+offsetY);
				}
				newXY[0] = (int)newX;
				newXY[1] = (int)newY;
				
				return newXY;
			}
		}
		catch(Exception e)
		{
		}
		newXY[0] = x;
		newXY[1] = y;
		return newXY;
	}
	
	/**
	 * 检测当前是否点中img，不检测透明点
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean CheckClickImg(int x,int y)
	{
		// Any point inside the box counts, transparent pixels included.
		return CheckClickImg(x, y, false);
	}
	
	/**
	 * 检测当前是否点中img
	 * @param x
	 * @param y
	 * @param transThrough - 是否检测透明区域(true时点中透明像素不算点中)
	 * @return
	 */
	public boolean CheckClickImg(int x,int y,boolean transThrough)
	{
		// The point is first unrotated, then tested against the unrotated, scaled box with both
		// edges inclusive. getW() here ignores isFitXY.
		float newXF = x;
		float newYF = y;
		float[] xyPonitF = RestoreXYPoint(newXF, newYF);
		if(xyPonitF!=null&&xyPonitF.length==2)
		{
			newXF = xyPonitF[0];
			newYF = xyPonitF[1];
		}
		
		if(newXF>=imgX&&newXF<=Math.round(getW()*imgScale)+imgX
		&&newYF>=imgY&&newYF<=Math.round(getH()*imgScale)+imgY)
		{
			// With transThrough the pixel's alpha decides. A frame with no bitmap counts as a hit,
			// but a bitmap object whose GetBmp is null, or a non-positive imgScale, falls through
			// to false.
			if(transThrough)
			{
				if(imgScale>0&&imgs!=null)
				{
					MovieItem mItem = imgs.get(curFrame);
					if(mItem!=null&&mItem.Img!=null)
					{
						if(mItem.Img.GetBmp()!=null)
						{
							// alpha大于0视为点中
							// The right and bottom edges count as hits, so they read the last pixel.
							Bitmap touchBmp = mItem.Img.GetBmp();
							// Screen offsets are divided by imgScale to reach bitmap pixels; with
							// imgX 10, imgScale 2 and x 30, column 10 is sampled.
							int iTouchColor = Color.alpha(touchBmp.getPixel(Math.min((int)((newXF-imgX)/imgScale), touchBmp.getWidth()-1), Math.min((int)((newYF-imgY)/imgScale), touchBmp.getHeight()-1)));
							return iTouchColor>0;
						}
					}
					else
					{
						return true;//如果图片不存在，返回true
					}
				}
			}
			else
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 检测两个image是否碰撞，不检测透明区域
	 * @param mView
	 * @return
	 */
	public boolean CheckHitImg(MovieClip mView)
	{
		// Uses the other clip's scaled box and ignores that clip's rotation.
		return CheckHitImg(mView.imgX,mView.imgY,Math.round(mView.getW()*mView.imgScale),Math.round(mView.getH()*mView.imgScale));
	}
	
	/**
	 * 检测两个image是否碰撞，不检测透明区域
	 * @param xyPonitX
	 * @param xyPonitY
	 * @param width
	 * @param height
	 * @return
	 */
	public boolean CheckHitImg(int xyPonitX,int xyPonitY,int width,int height)
	{
		// This clip's box before rotation, scaled by imgScale.
		float r1x1= imgX;
		float r1x2= imgX+getW()*imgScale;
		float r1y1= imgY;
		float r1y2= imgY+getH()*imgScale;
		
		// When rotated, only the four corners of the other rectangle are tested against this clip,
		// so an overlap that covers none of those corners is not detected.
		if(imgDegrees % 360 != 0)
		{
			if(CheckClickImg(xyPonitX,xyPonitY)
			||CheckClickImg(xyPonitX+width,xyPonitY)
			||CheckClickImg(xyPonitX+width,xyPonitY+height)
			||CheckClickImg(xyPonitX,xyPonitY+height))
			{
				return true;
			}
		}
		else
		{
			float r2x1 = xyPonitX;
			float r2y1 = xyPonitY;
			float r2x2 = xyPonitX+width;
			float r2y2 = xyPonitY+height;
			// Separating-axis test on centres: the boxes overlap when the centres are closer than
			// half the summed sizes on both axes. x ranges 0..10 and 10..20 give centres 10 apart
			// against a limit of 10, so merely touching edges is not a hit.
			if (Math.abs((r1x1 + r1x2) / 2 - (r2x1 + r2x2) / 2) < ((r1x2 + r2x2 - r1x1 - r2x1) / 2)
					&& Math.abs((r1y1 + r1y2) / 2 - (r2y1 + r2y2) / 2) < ((r1y2 + r2y2 - r1y1 - r2y1) / 2))
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 判断播放是否结束
	 * @return
	 */
	public boolean CheckPlayOver()
	{
		// Compares with the last stored frame, not endFrame, so a GotoAndPlayTo that stops earlier
		// never reports true here.
		return (curFrame == (imgs.size()-1));
	}
	
	/**
	 * 判断移动是否结束
	 * @return
	 */
	public boolean CheckMoveOver()
	{
		// True when no move script is set or every step has been stepped past.
		return (MyMoveScript == null || (MyMoveScript != null && curMove == MyMoveScript.size()));
	}
	
	/**
	 * 获取影片图片
	 * @return
	 */
	public ControlBmp GetMovieImg(String flag)
	{
		// Returns null for an unknown label or a missing frame.
		if(frameFlags.containsKey(flag))
		{
			return GetMovieImg(frameFlags.get(flag));
		}
		return null;
	}
	
	public ControlBmp GetMovieImg(int frameNum)
	{
		if(imgs!=null)
		{
			MovieItem mItem = imgs.get(frameNum);
			if(mItem!=null)
			{
				return mItem.Img;
			}
		}
		return null;
	}
	
	/**
	 * 获取影片图片
	 * @return
	 */
	public Bitmap GetMovieImgBmp(String flag)
	{
		if(frameFlags.containsKey(flag))
		{
			return GetMovieImgBmp(frameFlags.get(flag));
		}
		return null;
	}
	
	/**
	 * Null for an unknown frame, and also for colour-block or line-only frames, which have no
	 * bitmap.
	 */
	public Bitmap GetMovieImgBmp(int frameNum)
	{
		if(imgs!=null)
		{
			MovieItem mItem = imgs.get(frameNum);
			if(mItem!=null)
			{
				if(mItem.Img!=null)
				{
					return mItem.Img.GetBmp();
				}
			}
		}
		return null;
	}
	
	/**
	 * 执行移屏
	 * @param moveDir - 移屏方向(0左到右，1右到左，2上到下，3下到上)
	 * @param speed - 移动速度（单位：像素/帧）（速度 * GetSysScale=实际速度）
	 */
	public void PlayScroll(int moveDir,int speed)
	{
		// Starts scrolling as if on the main thread.
		PlayScroll(moveDir, speed, true);
	}
	
	public void PlayScroll(int moveDir,int speed,boolean isMainThread)
	{
		// Any other direction is ignored. curScrollIndex is left alone, so scrolling resumes from
		// where PauseScroll left it.
		if(moveDir == 0||moveDir == 1||moveDir == 2||moveDir == 3)
		{
			try
			{
				this.scrollDirection = moveDir;
				this.defScrollSpeed = (int) (speed * ControlTools.GetSysScale());
				this.isRunScroll = true;
				RunThisInvalidate(isMainThread);
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	/**
	 * 移屏时暂停
	 */
	public void PauseScroll()
	{
		// Keeps curScrollIndex so a later PlayScroll continues from the same offset.
		this.isRunScroll = false;
	}
	
	/**
	 * 停止移屏，移屏位置重置为0
	 */
	public void StopScroll()
	{
		// Resetting the offset makes the next PlayScroll start from the unsplit image.
		this.isRunScroll = false;
		this.curScrollIndex = 0;
	}
	
	/**
	 * Splits the frame's source rect at curScrollIndex into two strips and draws them swapped, so
	 * the picture wraps around. Only frames with a bitmap are handled.
	 */
	private void CalculationScrollDx(MovieItem mItem)
	{
		try
		{
			if(mItem!=null&&mItem.Img!=null)
			{
				if(mScrollSrcRect1==null)
				{
					mScrollSrcRect1 = new Rect();
				}
				if(mScrollSrcRect2==null)
				{
					mScrollSrcRect2 = new Rect();
				}
				if(mScrollDstRect1==null)
				{
					mScrollDstRect1 = new RectF();
				}
				if(mScrollDstRect2==null)
				{
					mScrollDstRect2 = new RectF();
				}
				// Direction 0 with source 0..100, scale 1, imgX 0 and offset 30 maps source
				// 30..100 to screen 0..70 and source 0..30 to screen 70..100, so the content
				// slides left. Direction 1 does the reverse, and 2 and 3 repeat the same split on
				// the vertical axis.
				switch(this.scrollDirection)
				{
					//从左到右
					case 0:
	
						mScrollSrcRect1.left = (int)(mItem.Img.GetSrcRect().left+this.curScrollIndex);
						mScrollSrcRect1.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect1.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect1.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect1.left = imgX;
						mScrollDstRect1.top = imgY;
						mScrollDstRect1.right = imgX + getW()*imgScale - this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect1.bottom = imgY + getH()*imgScale;
	
						mScrollSrcRect2.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect2.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect2.right = (int)this.curScrollIndex;
						mScrollSrcRect2.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect2.left = imgX + getW()*imgScale - this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect2.top = imgY;
						mScrollDstRect2.right = imgX + getW()*imgScale;
						mScrollDstRect2.bottom = imgY + getH()*imgScale;
						break;
	
					//从右到左
					case 1:
						mScrollSrcRect1.left = (int)(mItem.Img.GetSrcRect().right - this.curScrollIndex);
						mScrollSrcRect1.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect1.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect1.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect1.left = imgX;
						mScrollDstRect1.top = imgY;
						mScrollDstRect1.right = imgX + this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect1.bottom = imgY + getH()*imgScale;
	
						mScrollSrcRect2.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect2.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect2.right = (int)(mItem.Img.GetSrcRect().right - this.curScrollIndex);
						mScrollSrcRect2.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect2.left = imgX + this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect2.top = imgY;
						mScrollDstRect2.right = imgX + getW()*imgScale;
						mScrollDstRect2.bottom = imgY + getH()*imgScale;
						break;
	
					//从上面向底下
					case 2:
						mScrollSrcRect1.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect1.top = (int)(mItem.Img.GetSrcRect().top + this.curScrollIndex);
						mScrollSrcRect1.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect1.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect1.left = imgX;
						mScrollDstRect1.top = imgY;
						mScrollDstRect1.right = imgX + getW()*imgScale;
						mScrollDstRect1.bottom = imgY + getH()*imgScale - this.curScrollIndex*mItem.Img.GetScale();
	
						mScrollSrcRect2.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect2.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect2.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect2.bottom = (int)this.curScrollIndex;
	
						mScrollDstRect2.left = imgX;
						mScrollDstRect2.top = imgY + getH()*imgScale - this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect2.right = imgX + getW()*imgScale;
						mScrollDstRect2.bottom = imgY + getH()*imgScale;
						break;
	
					//从底下到上面
					case 3:
						mScrollSrcRect1.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect1.top = (int)(mItem.Img.GetSrcRect().bottom - this.curScrollIndex);
						mScrollSrcRect1.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect1.bottom = (int) mItem.Img.GetSrcRect().bottom;
	
						mScrollDstRect1.left = imgX;
						mScrollDstRect1.top = imgY;
						mScrollDstRect1.right = imgX + getW()*imgScale;
						mScrollDstRect1.bottom = imgY + this.curScrollIndex*mItem.Img.GetScale();
	
						mScrollSrcRect2.left = (int) mItem.Img.GetSrcRect().left;
						mScrollSrcRect2.top = (int) mItem.Img.GetSrcRect().top;
						mScrollSrcRect2.right = (int) mItem.Img.GetSrcRect().right;
						mScrollSrcRect2.bottom = (int)(mItem.Img.GetSrcRect().bottom - this.curScrollIndex);
	
						mScrollDstRect2.left = imgX;
						mScrollDstRect2.top = imgY + this.curScrollIndex*mItem.Img.GetScale();
						mScrollDstRect2.right = imgX + getW()*imgScale;
						mScrollDstRect2.bottom = imgY + getH()*imgScale;
						break;
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * 绘制控件
	 * 
	 * @param canvas
	 */
	public void DrawMe(Canvas canvas) {
		// Does nothing until InitIt has succeeded. Exceptions while drawing are swallowed, so a
		// failing frame is skipped rather than stopping the caller.
		if(hasInit)
		{
			try {
				if(!isHide)
				{
					MovieItem mItem = getCurMovie();
					if (mItem != null) {
						if (mPaint == null) {
							mPaint = new Paint();
						}
						if (mDstRect == null) {
							mDstRect = new RectF();
						}
						// isFitXY stretches into 0,0..MyWidth,MyHeight; canvas-move draws at the
						// origin because the canvas itself is translated; otherwise the frame is
						// placed at imgX/imgY scaled by imgScale.
						if (isFitXY) {
							mDstRect.left = 0;
							mDstRect.top = 0;
							mDstRect.right = MyWidth;
							mDstRect.bottom = MyHeight;
						} else if (isCanvasMove) {
							mDstRect.left = 0;
							mDstRect.top = 0;
							mDstRect.right = getW() * imgScale;
							mDstRect.bottom = getH() * imgScale;
						} else {
							mDstRect.left = imgX;
							mDstRect.top = imgY;
							mDstRect.right = (getW() * imgScale) + imgX;
							mDstRect.bottom = (getH() * imgScale) + imgY;
						}
	
						// The translation is also published on DrawController's static fields.
						// Neither this translate nor the canvas-move rotate below is undone in
						// this method.
						if (isCanvasMove) {
							canvas.translate(imgX, imgY);
							DrawController.CanvasTranslateX = imgX;
							DrawController.CanvasTranslateY = imgY;
						}
	
						// Without canvas-move the canvas rotates about the scaled pivot and is
						// rotated back at the end; with canvas-move the pivot is relative to the
						// translated origin.
						mImgDegrees = imgDegrees;
						if (mImgDegrees != 0) {
							if (!isCanvasMove) {
								mPx = imgX + RotateXPoint * imgScale;
								mPy = imgY + RotateYPoint * imgScale;
								canvas.rotate(mImgDegrees, mPx, mPy);
							} else {
								canvas.rotate(mImgDegrees, RotateXPoint * imgScale,
										RotateYPoint * imgScale);
								DrawController.CanvasRotateDegrees = mImgDegrees;
								DrawController.CanvasRotateXPoint = Math
										.round(RotateXPoint * imgScale);
								DrawController.CanvasRotateYPoint = Math
										.round(RotateYPoint * imgScale);
							}
						}
						// Frames without a bitmap skip this block and draw only their rectangle or
						// lines.
						if (mItem.Img != null) {
							if (isAntiAlias == 1) {
								mPaint.setAntiAlias(true);
								// 图片质量会高一点，但相对会慢一些
								mPaint.setFilterBitmap(true);
							} else {
								mPaint.setAntiAlias(false);
								mPaint.setFilterBitmap(false);
							}
							mPaint.setAlpha(imgAlpha);
							// Scrolling replaces the single draw with two strips computed from the
							// current offset.
							if (isRunScroll) {
								//因为涉及到scr重画
								CalculationScrollDx(mItem);
								canvas.drawBitmap(mItem.Img.GetBmp(), mScrollSrcRect1,
										mScrollDstRect1, mPaint);
								canvas.drawBitmap(mItem.Img.GetBmp(), mScrollSrcRect2,
										mScrollDstRect2, mPaint);
							} else {
								canvas.drawBitmap(mItem.Img.GetBmp(), mItem.Img.GetSrcRect(),
										mDstRect, mPaint);
							}
						}
						
						// The block is drawn at imgX/imgY with its own size; imgScale and isFitXY
						// do not affect it.
						if(mItem.NeedDrawRect)
						{
							mPaint.setARGB(imgAlpha, mItem.Red, mItem.Green, mItem.Blue);
							canvas.drawRect(imgX, imgY, imgX+mItem.RectWidth, imgY+mItem.RectHeight, mPaint);
						}
						
						if(mItem.Lines!=null)
						{
							mPaint.setARGB(imgAlpha, mItem.LineRed, mItem.LineGreen, mItem.LineBlue);
							// Draws one segment between each pair of consecutive points, offset by
							// imgX/imgY without scaling; Lines needs an even length.
							for(drawLineIndex=0;drawLineIndex<mItem.Lines.length-2;drawLineIndex+=2)
							{
								canvas.drawLine(imgX+mItem.Lines[drawLineIndex], imgY+mItem.Lines[drawLineIndex+1],
										imgX+mItem.Lines[drawLineIndex+2], imgY+mItem.Lines[drawLineIndex+3], mPaint);
							}
						}
	
						// Restores the canvas only for the non-canvas-move rotation, using the
						// same angle and pivot as before.
						if (mImgDegrees != 0&&!isCanvasMove) {
							canvas.rotate(-mImgDegrees, mPx, mPy);
						}
					}
	
					// The first draw while playback is active registers the clip for ticks, and
					// seeds myTimeout so the first advance waits the current frame's full
					// Duration.
					if (!regMCtl&&endFrame >= curFrame && isRuning()) {
						regMCtl = true;
						//设置好重绘时间（此次情况只针对在界面上直接使用的Movie，否则这次无效）
						if (mItem != null) {
							myTimeout = mItem.Duration;
						}
						DrawController.CtlRun(this);
					}
				}
			} catch (Exception e) {
	
			}
			// Lowering isBusy after each draw lets the tickers resume after a GotoAndPlay or
			// GotoAndPlayTo.
			isBusy = false;
		}
	}
	
	/**
	 * 检测是否需要执行事件
	 * 
	 * @return
	 */
	private boolean CheckNeedSeedMEvtMsg() {
		// Completion events are dispatched only if something consumes them: a movie listener or a
		// running MovieScript chain.
		if (myOnMovieEventListener != null
				|| MyMovieScripts != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accumulator and pending flag for runSImg; drawMovie is shared scratch for runSImg and
	 * runMove.
	 */
	private int sImgIndex = 0;
	private boolean needRunPlayOver = false;
	private boolean drawMovie;
	/**
	 * Frame ticker. With myTimeout 100 and timeBuf 30, three calls only accumulate 30, 60 and 90;
	 * the fourth reaches 120, resets the accumulator to 0 (dropping the extra 20) and steps.
	 * myTimeout -1 skips the wait.
	 */
	private void runSImg(int timeBuf) {
		try {
			if (!isBusy && myTimeout != -1) {
				if ((sImgIndex + timeBuf) < myTimeout) {
					sImgIndex += timeBuf;
					return;
				} else {
					sImgIndex = 0;
				}
			}

			//执行完毕事件
			if (!isBusy && needRunPlayOver) {
				// A play-over flagged on an earlier tick is dispatched here, after the last frame
				// has been shown for its Duration.
				needRunPlayOver = false;
				if (CheckNeedSeedMEvtMsg()) {
					if(isCrossThreadTrigEvent)
					{
						Message msg = ControlTools.GetMsg(EVENT_PLAYOVER, curFrame);
						if(msg!=null)
						{
							handler.sendMessage(msg);
						}
					}
					else
					{
						RunTrigPlayOverEvent(curFrame, false);
					}
				}
			}
			
			// When myTimeout is -1, as right after Play, the index is not moved: the current frame
			// is shown and its Duration seeded, and later ticks step once per Duration. At
			// endFrame a loop returns to startFrame; a one-shot run clears the timers.
			if (!isBusy && endFrame >= curFrame && isRuning()) {
				drawMovie = false;
				if (curFrame < endFrame) {
					if (myTimeout != -1) {
						curFrame++;
					}
					drawMovie = true;
				} else if (endFrame > startFrame) {
					if (myTimeout != -1) {
						curFrame = startFrame;
					}
					drawMovie = true;
				} else {
					myTimeout = -1;
					curSoundId = -1;
				}

				// Every step refreshes the wait from the new frame and requests a repaint with
				// isMainThread false.
				if (drawMovie) {
					MovieItem mItem = getCurMovie();

					if (null != mItem) {
						// 修改执行播放时间和重绘
						myTimeout = mItem.Duration;
						// 帧对应声音id与上次不同则记录，否则置为-1
						if (curSoundId != mItem.SoundId) {
							// Records a sound only when it changes, so the consumer sees each new
							// id once.
							curSoundId = mItem.SoundId;
						} else {
							curSoundId = -1;
						}
					} else {
						curSoundId = -1;
					}
					
					// Reaching endFrame flags play-over; in a loop this happens on every pass.
					if(endFrame==curFrame)
					{
						//设置已执行完毕，在定时器中执行事件
						needRunPlayOver = true;
					}

					// 执行重画
					RunThisInvalidate(false);
				}
			} else {
				myTimeout = -1;
				curSoundId = -1;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Accumulator and pending flag for runMove, kept separate from the frame ticker's.
	 */
	private int moveIndex = 0;
	private boolean needRunMoveOver=false;
	public void runMove(int timeBuf) {
		try {
			// Move-step timing works like runSImg's gate but uses each step's Duration from
			// myTimeout2.
			if (!isBusy && !isStop && myTimeout2 != -1
					&& MyMoveScript != null) {
				if ((moveIndex + timeBuf) < myTimeout2) {
					moveIndex += timeBuf;
					return;
				} else {
					moveIndex = 0;
				}
			}

			//执行完毕事件
			if (!isBusy && needRunMoveOver) {
				needRunMoveOver = false;
				if (CheckNeedSeedMEvtMsg()) {
					if(isCrossThreadTrigEvent)
					{
						Message msg = ControlTools.GetMsg(EVENT_MOVEOVER, curMove);
						if(msg!=null)
						{
							handler.sendMessage(msg);
						}
					}
					else
					{
						RunTrigMoveOverEvent(curMove, false);
					}
				}
			}
			
			// After a fresh Move, myTimeout2 is -1, so step 0 is applied at once without
			// advancing; later ticks advance one step per Duration. When oneshotMove is false,
			// curMove wraps to 0 after the last step.
			if (!isBusy && !isStop && MyMoveScript != null
					&& MyMoveScript.size() >= curMove) {
				drawMovie = false;
				if (curMove < MyMoveScript.size()) {
					if (myTimeout2 != -1) {
						curMove++;
					}
					drawMovie = true;
				} else if (!oneshotMove) {
					if (myTimeout2 != -1) {
						curMove = 0;
					}
					drawMovie = true;
				} else {
					myTimeout2 = -1;
				}

				if (drawMovie) {
					// Move-over is flagged when the last step is reached and sent on a later tick.
					if (MyMoveScript != null
							&& curMove == (MyMoveScript.size() - 1)) {
						needRunMoveOver = true;
					}
					
					MoveScript ms = MyMoveScript.get(curMove);
					if (ms != null) {
						// The step's Duration becomes the wait before the next step.
						myTimeout2 = ms.Duration;
						// 执行移动
						MoveNext(ms.X, ms.Y, ms);
					}
				}
			} else {
				myTimeout2 = -1;
			}
		} catch (Exception ex) {
		}
	}

	private void MoveNext(int newX, int newY, MoveScript ms) {
		// Scale and alpha always come from the step. Rotation changes only when the step's Degrees
		// is non-zero, so 0 keeps the current angle and pivot.
		float theScale = 1f;
		int theAlpha = 100;
		if (ms != null) {
			theScale = ms.Scale;
			theAlpha = ms.Alpha;
			if (ms.Degrees != 0) {
				this.imgDegrees = ms.Degrees;
				this.RotateXPoint = ms.RotateXPoint;
				this.RotateYPoint = ms.RotateYPoint;
			}
		}

		// Applied with isMainThread false, so it ends in postInvalidate or a vertical-sync redraw
		// flag.
		MoveImg(newX, newY, theScale, theAlpha, false);
	}

	/**
	 * Accumulator for runScroll, gated by defScrollDuration.
	 */
	private int scrollTimeIndex = 0;
	public void runScroll(int timeBuf) {
		try {
			// Same time gate as the other tickers, driven by defScrollDuration; -1 skips the wait.
			if (isRunScroll && !isBusy && !isStop
					&& defScrollDuration != -1) {
				if ((scrollTimeIndex + timeBuf) < defScrollDuration) {
					scrollTimeIndex += timeBuf;// 缓存器+调度的时间间隔
					return;
				} else {
					scrollTimeIndex = 0;// 缓存器清零
				}
			}
			// Directions 2 and 3 wrap on height, 0 and 1 on width. With getTureW 100, imgScale 1,
			// speed 15 and offset 90, the next offset is 105 % 100 = 5.
			if (isRunScroll && !isBusy && !isStop) {
				// 因为涉及到scr重画
				if (this.scrollDirection > 1) {
					this.curScrollIndex = (this.curScrollIndex + this.defScrollSpeed)
							% (getTureH() * imgScale);
				} else {
					this.curScrollIndex = (this.curScrollIndex + this.defScrollSpeed)
							% (getTureW() * imgScale);
				}

				RunThisInvalidate(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 播放完毕
	 * 
	 * @param frameNum
	 */
	private void RunTrigPlayOverEvent(int frameNum,boolean isMainThread) {
		// The listener is told first, then the MovieScript chain gets a chance to start its next
		// entry.
		TrigPlayOverEvent(frameNum);
		if (MyMovieScripts != null) {
			ExecNextMovieScript(EVENT_PLAYOVER,isMainThread);
		}
	}

	/**
	 * 移动完毕
	 * 
	 * @param frameNum
	 */
	private void RunTrigMoveOverEvent(int frameNum,boolean isMainThread) {
		// Move counterpart: the listener is told first, then the chain is given the move-over
		// event.
		TrigMoveOverEvent(frameNum);
		if (MyMovieScripts != null) {
			ExecNextMovieScript(EVENT_MOVEOVER,isMainThread);
		}
	}
	
	/**
	 * 触发执行命令事件
	 * @param cmdType
	 * @param e
	 */
	private void TrigExecCmdEvent(int cmdType,ExecCmdArgs e)
	{
		// Rebuilds the listener call from the args carried by the message; a null args object
		// sends nothing.
		if(myOnMovieCmdExecEventListener!=null)
		{
			switch(cmdType)
			{
			case MOVIECMD_TYPE_PLAY:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, 0, e.Obj);
				break;
			case MOVIECMD_TYPE_STOP:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, 0, null);
				break;
			case MOVIECMD_TYPE_GOTOANDSTOP:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, 0, null);
				break;
			case MOVIECMD_TYPE_GOTOANDPLAY:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, 0, e.Obj);
				break;
			case MOVIECMD_TYPE_GOTOANDPLAYTO:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, e.Arg2, e.Obj);
				break;
			case MOVIECMD_TYPE_MOVEIMG:
				if(e!=null)myOnMovieCmdExecEventListener.onExecCurrentMovieCmd(this, cmdType, e.Arg1, e.Arg2, null);
				break;
			}
		}
	}

	/**
	 * 播放完毕
	 * 
	 * @param frameNum
	 */
	private void TrigPlayOverEvent(int frameNum) {
		// Both Trig methods are no-ops without a movie listener.
		if(myOnMovieEventListener!=null)
		{
			myOnMovieEventListener.onPlayOver(this, frameNum);
		}
	}

	/**
	 * 移动完毕
	 * 
	 * @param frameNum
	 */
	private void TrigMoveOverEvent(int frameNum) {
		if(myOnMovieEventListener!=null)
		{
			myOnMovieEventListener.onMoveOver(this, frameNum);
		}
	}

	/**
	 * ENDTYPE_PLAYANDMOVEOVER advances only when both are done: play-over requires CheckMoveOver,
	 * and move-over requires the current frame to be the last one. The other two types advance on
	 * their matching event alone.
	 */
	private void ExecNextMovieScript(int eventType,boolean isMainThread) {
		try {
			if (MyMsIndex >= 0&& MyMovieScripts!=null) {
				switch (MyMsEndType) {
				case MovieScript.ENDTYPE_PLAYANDMOVEOVER:
					if (eventType == EVENT_PLAYOVER) {
						if (CheckMoveOver()) {
							ExecMovieScript(MyMovieScripts, MyMsIndex + 1,isMainThread);
						}
					} else if (eventType == EVENT_MOVEOVER) {
						if (CheckPlayOver()) {
							ExecMovieScript(MyMovieScripts, MyMsIndex + 1,isMainThread);
						}
					}
					break;
				case MovieScript.ENDTYPE_PLAYOVER:
					if (eventType == EVENT_PLAYOVER) {
						ExecMovieScript(MyMovieScripts, MyMsIndex + 1,isMainThread);
					}
					break;
				case MovieScript.ENDTYPE_MOVEOVER:
					if (eventType == EVENT_MOVEOVER) {
						ExecMovieScript(MyMovieScripts, MyMsIndex + 1,isMainThread);
					}
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 控件驱动，按时间间隔推进帧动画、移动和移屏
	 * 
	 * @param timeBuf
	 */
	public void CycleRun(int timeBuf) {
		// Frame, move and scroll tickers each get the same elapsed time and keep their own
		// accumulators, so none delays another.
		try
		{
			runSImg(timeBuf);
			runMove(timeBuf);
			runScroll(timeBuf);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Android binds a Handler built with no arguments to the Looper of the thread that runs this
	 * initializer, so messages posted from tickers are handled on the thread that built the clip,
	 * which must have a Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case EVENT_PLAYOVER:
					RunTrigPlayOverEvent(msg.arg1,true);
					break;
				case EVENT_MOVEOVER:
					RunTrigMoveOverEvent(msg.arg1,true);
					break;
				case EVENT_EXECCMD:
					// After dispatch, the handler calls Clear on the args object.
					TrigExecCmdEvent(msg.arg1, msg.obj!=null?((ExecCmdArgs) msg.obj):null);
					if(msg.obj!=null)((ExecCmdArgs) msg.obj).Clear();
					break;
				}

				super.handleMessage(msg);
			} catch (Exception ex) {

			}
		}
	};

	/**
	 * Setting this listener also enables completion dispatch in the tickers; see
	 * CheckNeedSeedMEvtMsg.
	 */
	public void setOnMovieEventListener(OnMovieEventListener l) {
		myOnMovieEventListener = l;
	}
	
	/**
	 * Called once per finished MovieScript entry, plus once when the chain runs past its end.
	 */
	public void setOnMovieScriptEventListener(OnMovieScriptEventListener l) {
		myOnMovieScriptEventListener = l;
	}
	
	/**
	 * Receives every command notification, directly or through the handler.
	 */
	public void setOnMovieCmdExecEventListener(OnMovieCmdExecEventListener l) {
		myOnMovieCmdExecEventListener = l;
	}
	
	/**
	 * 隐藏控件
	 * @param b
	 */
	public void setVisibility(boolean b) {
		setVisibility(b, true);
	}

	/**
	 * 隐藏或显示控件
	 * 
	 * @param b
	 */
	public void setVisibility(boolean b, boolean isMainThread) {
		// true hides the clip: DrawMe skips drawing while isHide is set.
		isHide = b;
		RunThisInvalidate(isMainThread);// 相当于invalidate()
	}

	public void Close() {
		// Releases frames and also unregisters from the controller.
		Close(true);
	}

	/**
	 * 关闭释放资源，bRun为true时同时从控制器移除
	 */
	public void Close(boolean bRun) {
		//防止还没成功释放资源，最外层对象又被守护线程调用，这时就崩了，因此前移
		DrawController.LogoutMView(this);
		// 释放资源
		if (imgs != null) {
			// Frame resources are closed key by key from 0 to size-1, then imgs is set to null;
			// hasInit remains set.
			for (int i = 0; i < imgs.size(); i++) {
				imgs.get(i).Close();
			}
			imgs.clear();
			imgs = null;
		}

		// bRun false keeps the clip's registration with the controller while still releasing the
		// frames.
		if (bRun) {
			// 从控制器移除
			DrawController.LogoutDrawMeCtl(this);
		}
	}

	// 相当于imgs里面的数组
	public class MovieItem {
		/**
		 * One frame: a bitmap, a colour block, a polyline or a mix, with its hold time and sound.
		 * Img null marks a frame with no bitmap.
		 */
		public ControlBmp Img;
		public int Duration; // 一帧停留的时间
		public int SoundId;
		public boolean NeedDrawRect = false;
		public int Red,Green,Blue;
		public float RectWidth,RectHeight;
		public float[] Lines = null;
		public int LineRed;
		public int LineGreen;
		public int LineBlue;

		/**
		 * SoundId -1 means the frame has no sound.
		 */
		public MovieItem() {
			SoundId = -1;
		}

		/**
		 * A bitmap frame with no sound.
		 */
		public MovieItem(int dur, ControlBmp img) {
			SoundId = -1;
			Duration = dur;
			Img = img;

		}
		
		/**
		 * 初始化一个色块MovieItem
		 * @param dur
		 * @param r
		 * @param g
		 * @param b
		 * @param width
		 * @param height
		 * @param lines
		 * @param lineR
		 * @param lineG
		 * @param lineB
		 */
		public MovieItem(int dur, int r,int g,int b,float width,float height,float[] lines,int lineR,int lineG,int lineB) {
			// A colour block; NeedDrawRect makes DrawMe fill RectWidth x RectHeight at the clip's
			// position, with an optional polyline on top.
			SoundId = -1;
			Duration = dur;
			NeedDrawRect = true;
			this.Red=r;
			this.Green=g;
			this.Blue=b;
			this.RectWidth=width;
			this.RectHeight=height;
			this.Lines = lines;
			this.LineRed = lineR;
			this.LineGreen = lineG;
			this.LineBlue = lineB;
		}
		
		/**
		 * 初始化一个只有线条的MovieItem
		 * @param dur
		 * @param lines
		 * @param lineR
		 * @param lineG
		 * @param lineB
		 */
		public MovieItem(int dur,float[] lines,int lineR,int lineG,int lineB) {
			// A frame that draws only its polyline: no bitmap and no rectangle.
			SoundId = -1;
			Duration = dur;
			this.Lines = lines;
			this.LineRed = lineR;
			this.LineGreen = lineG;
			this.LineBlue = lineB;
		}

		/**
		 * A bitmap frame with a sound id, the form AddFrames uses.
		 */
		public MovieItem(int dur, ControlBmp img, int sId) {
			SoundId = sId;
			Duration = dur;
			Img = img;

		}
		
		/**
		 * 初始化一个色块MovieItem
		 * @param dur
		 * @param r
		 * @param g
		 * @param b
		 * @param width
		 * @param height
		 * @param sId
		 */
		public MovieItem(int dur, int r,int g,int b,float width,float height,int sId) {
			// A colour block with a sound id and no lines.
			SoundId = sId;
			Duration = dur;
			NeedDrawRect = true;
			this.Red=r;
			this.Green=g;
			this.Blue=b;
			this.RectWidth=width;
			this.RectHeight=height;
		}

		public void Close() {
			// Releases the bitmap once; Img is nulled so a repeated Close does nothing.
			if (Img != null) {
				Img.Close();
				Img = null;
			}
		}
	}
}
