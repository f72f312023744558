package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 图像视图基类
 */
public class MovieView extends View {
	/**
	 * Set only by a successful InitIt, and InitIt runs once. onDraw and Close check it. Every
	 * other method only checks that mClip is non-null.
	 */
	private boolean hasInit = false;
	public MovieClip mClip;
	/** 保存外部传入文件URL的根路径 */
	public String rootPath = null;
	/** 保存外部传入文件URL的默认扩展名 */
	public String defExt = null;
	/** 通用参数 */
	public Object Obj = null;
	/** 通用参数 */
	public int Arg1, Arg2;
	
	public MovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MovieView(Context context) {
		super(context);
	}

	public boolean InitIt() {
		return InitIt(null);
	}
	
	public boolean InitIt(View v) {
		return InitIt(v, "", 0, 0);
	}
	/** 用一色构建通用型视图
	 * @param v 调用本方法的视图或其父视图
	 * @param r R值
	 * @param g G值
	 * @param b B值
	 * @param width 线条宽度
	 * @param height 线条高度
	 */
	public boolean InitIt(View v, int r, int g, int b, float width, float height) {
		return InitIt(v, r, g, b, width, height
				, null, 0, 0, 0);
	}
	/** 用一色构建通用型视图
	 * @param v 调用本方法的视图或其父视图
	 * @param r R值
	 * @param g G值
	 * @param b B值
	 * @param width 线条宽度
	 * @param height 线条高度
	 * @param lines 线条拐角X与Y值
	 * @param lr R值
	 * @param lg G值
	 * @param lb B值
	 */
	public boolean InitIt(View v, int r, int g, int b, float width, float height
			, float[] lines, int lr, int lg, int lb) {
		if (hasInit)
			return false;
		// A null v means this view is used.
		if (v == null) {
			v = this;
		}
		try {
			mClip = new MovieClip(this);
			// rootPath and defExt are copied into the clip only here, so they must be set before
			// InitIt.
			if (rootPath != null)
				mClip.rootPath = rootPath;
			if (defExt != null)
				mClip.defExt = defExt;
			mClip.InitIt(v, r, g, b, width, height
				, lines, lr, lg, lb);
			hasInit = true;
		} catch (Exception ex) {
			hasInit = false;
			return false;
		}
		return true;
	}
	/** 构建指定绘制尺寸的影片
	 * @param v 调用本方法的视图或其父视图
	 * @param myWidth 绘制到的宽度
	 * @param myHeight 绘制到的高度 */
	public boolean InitIt(View v, int myWidth, int myHeight) {
		// Uses an empty image name, no images, no duration and no image size, giving an empty
		// movie of the given draw size.
		return InitIt(v, "", 0, 0, 0, 0
				, myWidth, myHeight);
	}
	/** 用图像地址设置图像属性并构建影片
	 * @param v 调用本方法的视图或其父视图
	 * @param imgName 起始图片相对路径或绝对路径
	 * @param imgCnt 图像集数目
	 * @param duration 时延
	 */
	public boolean InitIt(View v, String imgName, int imgCnt, int duration) {
		// The image size and the draw size default to 0.
		return InitIt(v, imgName, imgCnt, 0, 0, duration, 0, 0);
	}
	/** 用图像地址设置图像属性并构建影片
	 * @param v 调用本方法的视图或其父视图
	 * @param imgName 起始图片相对路径或绝对路径
	 * @param imgCnt 图像集数目
	 * @param imgWidth 图像宽度
	 * @param imgHeight 图像高度
	 * @param duration 时延
	 */
	public boolean InitIt(View v, String imgName, int imgCnt, int imgWidth
			, int imgHeight, int duration) {
		return InitIt(v, imgName, imgCnt, imgWidth, imgHeight, duration, 0, 0);
	}
	/** 用图像地址设置图像属性并构建影片
	 * @param v 调用本方法的视图或其父视图
	 * @param imgName 起始图片相对路径或绝对路径
	 * @param imgCnt 图像集数目
	 * @param imgWidth 图像宽度
	 * @param imgHeight 图像高度
	 * @param duration 时延
	 * @param myWidth 绘制到的宽度
	 * @param myHeight 绘制到的高度
	 */
	public boolean InitIt(View v, String imgName, int imgCnt, int imgWidth
			, int imgHeight, int duration, int myWidth, int myHeight) {
		if (hasInit)
			return false;
		if (v == null) {
			v = this;
		}
		try {
			mClip = new MovieClip(this);
			if (rootPath != null)
				mClip.rootPath = rootPath;
			if (defExt != null)
				mClip.defExt = defExt;
			mClip.InitIt(v, imgName, imgCnt, imgWidth, imgHeight, duration
				, myWidth, myHeight);
			hasInit = true;
		} catch (Exception ex) {
			hasInit = false;
			return false;
		}
		return true;
	}
	
	/**
	 * Draws only after a successful InitIt. Exceptions from drawing are swallowed, so a failed
	 * frame draws nothing instead of crashing.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasInit) {
			try {
				DrawController.DrawMe(this, canvas);
			} catch (Exception ex) {
			}
		}
	}
	
	public void AddFrames(GBitmap img, int duration) {
		AddFrames(img, duration, "");
	}
	public void AddFrames(GBitmap img, int duration, int soundId) {
		AddFrames(img, duration, soundId, "");
	}
	/**
	 * 为视图添加新的影片帧
	 * @param img 图片
	 * @param duration 延时
	 * @param flag 该帧ID，利于后期操作直达该帧
	 */
	public void AddFrames(GBitmap img, int duration, String flag) {
		// A soundId of -1 and an empty flag are the defaults used by the shorter overloads.
		AddFrames(img, duration, -1, flag);
	}
	public void AddFrames(GBitmap img, int duration, int soundId, String flag) {
		// Before InitIt, mClip is null and the frame is silently dropped.
		if (mClip != null) {
			mClip.AddFrames(img, duration, soundId, flag);
		}
	}
	
	public void AddFrames(String imgPath, int duration) {
		AddFrames(imgPath, duration, "");
	}
	public void AddFrames(String imgPath, int duration, String flag) {
		AddFrames(imgPath, duration, -1, flag);
	}
	public void AddFrames(String imgPath, int duration, int soundId) {
		AddFrames(imgPath, duration, soundId, "");
	}
	public void AddFrames(String imgPath, int duration, int soundId,String flag) {
		if (mClip != null) {
			mClip.AddFrames(imgPath, duration, soundId, flag);
		}
	}
	
	public void AddFrames(ControlBmp cBmp, int duration) {
		AddFrames(cBmp, duration, "");
	}
	public void AddFrames(ControlBmp cBmp, int duration, String flag) {
		AddFrames(cBmp, duration, -1, flag);
	}
	public void AddFrames(ControlBmp cBmp, int duration, int soundId) {
		AddFrames(cBmp, duration, soundId, "");
	}
	public void AddFrames(ControlBmp cBmp, int duration, int soundId, String flag) {
		if (mClip != null) {
			mClip.AddFrames(cBmp, duration, soundId, flag);
		}
	}
	
	public void RemoveFrames(String flag) {
		if (mClip != null) {
			mClip.RemoveFrames(flag);
		}
	}
	public void RemoveFrames(int frameNum) {
		if (mClip != null) {
			mClip.RemoveFrames(frameNum);
		}
	}
	
	/** 取绘制宽度 */
	public int getW() {
		return getW(false);
	}
	/** 取绘制宽度
	 * @param getFitVal 是否取适配大小 */
	public int getW(boolean getFitVal) {
		// Returns 0 before InitIt or if the clip throws.
		try {
			if (mClip != null) {
				return mClip.getW(getFitVal);
			}
		} catch (Exception ex) {
		}
		return 0;
	}
	/** 取绘制高度 */
	public int getH() {
		return getH(false);
	}
	/** 取绘制高度
	 * @param getFitVal 是否取适配大小 */
	public int getH(boolean getFitVal) {
		try {
			if (mClip != null) {
				return mClip.getH(getFitVal);
			}
		} catch (Exception ex) {
		}
		return 0;
	}
	
	public void Stop() {
		if (mClip != null) {
			mClip.Stop();
		}
	}
	
	public void Play() {
		// With no argument, the movie plays once rather than looping.
		Play(true);
	}
	/** 播放
	 * @param oneshot 是否一次性播放，否则循环播放 */
	public void Play(boolean oneshot) {
		if (mClip != null) {
			mClip.Play(oneshot);
		}
	}
	
	/** 改变图片透明值 */
	public void ChangeImgAlpha(int alpha) {
		if (mClip != null) {
			mClip.ChangeImgAlpha(alpha);
		}
	}
	/** 影片缩放（图片缩放）
	 * @param scale 缩放比率 */
	public void ScaleImg(float scale) {
		if (mClip != null) {
			mClip.ScaleImg(scale);
		}
	}
	/** 旋转指定角度 */
	public void Rotate(float degrees) {
		// Rotates about point (0, 0).
		Rotate(degrees, 0, 0);
	}
	/** 旋转指定角度
	 * @param degrees 旋转角度
	 * @param x 旋转中心点x
	 * @param y 旋转中心点y
	 */
	public void Rotate(float degrees, int x, int y) {
		if (mClip != null) {
			mClip.Rotate(degrees, x, y);
		}
	}
	
	/** 移动到指定位置 */
	public void MoveImg(int newX, int newY) {
		if (mClip != null) {
			// Keeps the clip's current imgScale.
			MoveImg(newX, newY, mClip.imgScale);
		}
	}
	/** 移动到指定位置，预指定缩放比率
	 * @param newX 
	 * @param newY
	 * @param scale 缩放比率
	 */
	public void MoveImg(int newX, int newY, float scale) {
		if (mClip != null) {
			mClip.MoveImg(newX, newY, scale);
		}
	}
	
	/** 影片移动（图片移动）
	 * @param ms 移动列表 */
	public void Move(ArrayList<MoveScript> ms) {
		if (mClip != null) {
			// With no oneshot argument, the script runs once.
			mClip.Move(ms, true);
		}
	}
	/** 影片移动（图片移动）
	 * @param ms 移动列表
	 * @param oneshot 是否一次性播放 */
	public void Move(ArrayList<MoveScript> ms, boolean oneshot) {
		if (mClip != null) {
			mClip.Move(ms, oneshot);
		}
	}
	
	/** 从当前位置移动到指定位置 */
	public void Move(int x, int y) {
		// The default speed is 10.
		Move(x, y, 10);
	}
	/** 从当前位置移动到
	 * @param x X终点
	 * @param y Y终点
	 * @param speed 移动速度 */
	public void Move(int x, int y, int speed) {
		if (mClip != null) {
			// Starts from the clip's current imgX and imgY.
			Move(mClip.imgX, mClip.imgY, x, y, speed);
		}
	}
	/** 移动到（X1至X2）,（Y1至Y2）
	 * @param x1 X起点
	 * @param y1 Y起点
	 * @param x2 X终点
	 * @param y2 Y终点
	 */
	public void Move(int x1, int y1, int x2, int y2) {
		Move(x1, y1, x2, y2, 10);
	}
	/** 移动到（X1至X2）,（Y1至Y2） */
	public void Move(int x1, int y1, int x2, int y2, int speed ) {
		if (mClip != null) {
			mClip.Move(x1, y1, x2, y2, speed);
		}
	}
	
	/** 执行影片脚本
	 * @param mss 脚本列表
	 */
	public void ExecMovieScript(ArrayList<MovieScript> mss) {
		if (mClip != null) {
			mClip.ExecMovieScript(mss);
		}
	}
	
	public void setOnMovieEventListener(
			OnMovieEventListener movieEventListener)
	{
		// Listeners reach the clip only if set after InitIt. Before that they are silently
		// ignored.
		if (mClip != null) {
			mClip.setOnMovieEventListener(movieEventListener);
		}
	}
	
	public void setOnMovieScriptEventListener(
			OnMovieScriptEventListener movieScriptEventListener)
	{
		if (mClip != null) {
			mClip.setOnMovieScriptEventListener(movieScriptEventListener);
		}
	}
	public void setOnMovieCmdExecEventListener(
			OnMovieCmdExecEventListener movieCmdExecEventListener)
	{
		if (mClip != null) {
			mClip.setOnMovieCmdExecEventListener(movieCmdExecEventListener);
		}
	}
	
	/**
	 * Does nothing unless InitIt succeeded. Otherwise it closes the clip and unregisters this view
	 * from DrawController. hasInit stays true afterwards.
	 */
	public void Close() {
		if (hasInit) {
			if (mClip != null) {
				mClip.Close(true);
			}
			DrawController.LogoutDrawObject(this);
		}
	}
}
