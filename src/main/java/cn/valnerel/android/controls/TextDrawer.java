package cn.valnerel.android.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public class TextDrawer {

	/// <summary>
	/// 文字的位置类型：居中
	/// </summary>
	public static final int TXT_GRAVITY_CENTER = 0;

	/// <summary>
	/// 文字的位置类型：居左
	/// </summary>
	public static final int TXT_GRAVITY_LEFT = 1;

	/// <summary>
	/// 文字的位置类型：垂直居中
	/// </summary>
	public static final int TXT_GRAVITY_CENTERVERTICAL = 2;

	/// <summary>
	/// 文字的位置类型：水平居中
	/// </summary>
	public static final int TXT_GRAVITY_CENTERHORIZONTAL = 3;

	/// <summary>
	/// 本实例的x坐标, 请绝对不要在Init外去改变本值
	/// </summary>
	public int MyPointX = 0;

	/// <summary>
	/// 本实例的y坐标, 请绝对不要在Init外去改变本值
	/// </summary>
	public int MyPointY = 0;

	/// <summary>
	/// 本实例的宽度, 请绝对不要在Init外去改变本值
	/// </summary>
	public int MyWidth = 0;

	/// <summary>
	/// 本实例的高度, 请绝对不要在Init外去改变本值
	/// </summary>
	public int MyHeight = 0;

	/// <summary>
	/// 文字控件的文字
	/// </summary>
	public String MyTxt = "";

	/// <summary>
	/// 文字控件的字体大小
	/// </summary>
	public float MyTxtFontSize = 18;

	/// <summary>
	/// 文字控件的字体颜色
	/// </summary>
	public int MyTxtFontColor = Color.WHITE;

	/// <summary>
	/// 文字控件的定位方式
	/// </summary>
	public int MyTxtGravity = TXT_GRAVITY_LEFT;

	/// <summary>
	/// 文字间的垂直间距(-1表示使用字体大小的1/5)
	/// </summary>
	public float MyTxtMarginY = -1;

	/// <summary>
	/// 当前的透明值
	/// </summary>
	public int MyAlpha = 255;

	/// <summary>
	/// 是否固定xy位置
	/// </summary>
	public boolean isFixedXY = false;

	/// <summary>
	/// 是否已经加入管理组
	/// </summary>
	private boolean regMCtl = false;

	/// <summary>
	/// 是否需要重绘
	/// </summary>
	public boolean needReDraw = false;

	/// <summary>
	/// 容器View，用于刷新画面
	/// </summary>
	public View myContainerView = null;

	/// <summary>
	/// 文字抗锯齿(-1:使用DrawController的设置, 1:是, 0:否)
	/// </summary>
	public int isAntiAlias = -1;
	
	/// <summary>
	/// 分行后的文本数组
	/// </summary>
	private ArrayList<String> textStrs = null;

	/// <summary>
	/// 是否隐藏
	/// </summary>
	private boolean isHide = false;

	/// <summary>
	/// 是否已经(成功)Init
	/// </summary>
	private boolean hasInit = false;

	/// <summary>
	/// 主画笔
	/// </summary>
	private Paint mPaint = null;
	
	/**
	 * Scratch values shared by DrawMe and getH. Each call overwrites them, so they mean nothing
	 * between calls.
	 */
	private float baseline;
	private float offset;
	
	/// <summary>
	/// 构造函数，容器不为空时注册到DrawController
	/// </summary>
	/// <param name="container">容器，可为空</param>
	public TextDrawer(View container) {
		// Registration happens only here. The container given to InitIt is kept separately, in
		// myContainerView, for repaint requests.
		if (container != null)
			DrawController.RegDrawObject(container, this);
	}

	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
    public boolean InitIt(View container, String name, int width, int height) {
    	// Arguments left out are taken from the current field values. Public fields set before
    	// InitIt therefore become the defaults. MyTxtFontSize is passed unscaled and scaled once
    	// inside.
    	return InitIt(container, name, MyTxtFontSize, MyTxtFontColor, MyPointX, MyPointY, width, height, MyTxtGravity, MyTxtMarginY, MyAlpha);
    }

	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
    public boolean InitIt(View container, String name, float fontSize, int width, int height)
	{
		return InitIt(container, name, fontSize, MyTxtFontColor, MyPointX, MyPointY, width, height, MyTxtGravity, MyTxtMarginY, MyAlpha);
	}

	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="fontColor">文字控件的字体颜色</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int width, int height)
	{
		return InitIt(container, name, fontSize, fontColor, MyPointX, MyPointY, width, height, MyTxtGravity, MyTxtMarginY, MyAlpha);
	}
	
	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="fontColor">文字控件的字体颜色</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height)
	{
		return InitIt(container, name, fontSize, fontColor, pointx, pointy, width, height, MyTxtGravity, MyTxtMarginY, MyAlpha);
	}
	
	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
    public boolean InitIt(View container, String name, int pointx, int pointy, int width, int height) {
    	return InitIt(container, name, MyTxtFontSize, MyTxtFontColor, pointx, pointy, width, height, MyTxtGravity, MyTxtMarginY, MyAlpha);
    }

	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
	/// <param name="txtGravity">文字控件的定位方式</param>
    public boolean InitIt(View container, String name, int pointx, int pointy, int width, int height, int txtGravity) {
    	return InitIt(container, name, MyTxtFontSize, MyTxtFontColor, pointx, pointy, width, height, txtGravity, MyTxtMarginY, MyAlpha);
    }
	
	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="fontColor">文字控件的字体颜色</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
	/// <param name="txtGravity">文字控件的定位方式</param>
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity)
	{
		return InitIt(container, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, MyTxtMarginY, MyAlpha);
	}
	
	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="fontColor">文字控件的字体颜色</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
	/// <param name="txtGravity">文字控件的定位方式</param>
	/// <param name="alpha">当前的透明值</param>
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity, int alpha)
	{
		return InitIt(container, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, MyTxtMarginY, alpha);
	}
	
	/// <summary>
	/// 初始化对象
	/// </summary>
	/// <param name="container">容器，为空时初始化失败</param>
	/// <param name="name">文字控件的文字</param>
	/// <param name="fontSize">文字控件的字体大小</param>
	/// <param name="fontColor">文字控件的字体颜色</param>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	/// <param name="width">本实例的宽度</param>
	/// <param name="height">本实例的高度</param>
	/// <param name="txtGravity">文字控件的定位方式</param>
	/// <param name="txtMarginY">文字间的垂直间距(-1表示使用字体大小的1/5)</param>
	/// <param name="alpha">当前的透明值</param>
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity, float txtMarginY, int alpha)
	{
		// Only the first successful call takes effect; later calls return false without changing
		// anything.
		if (hasInit) return false;
		if (container == null) return false;
		
		try {
			// If anything below throws, the fields assigned so far keep their new values while
			// hasInit stays false.
			MyTxt = name;
			// The stored size already includes GetSysScale(). Pass unscaled sizes in, or the text
			// is scaled twice.
			MyTxtFontSize = ControlTools.GetSysScale() * fontSize;
			MyTxtFontColor = fontColor;
			MyPointX = pointx;
			MyPointY = pointy;
			MyWidth = width;
			MyHeight = height;
			MyTxtGravity = txtGravity;
			MyTxtMarginY = txtMarginY;
			MyAlpha = alpha;
			// With -1 the gap is a fifth of the scaled size. A scaled size of 30 gives a gap of 6.
			if (MyTxtMarginY == -1) MyTxtMarginY = MyTxtFontSize / 5;
			// The DrawController setting is read once here; later changes to
			// DrawController.IsAntiAlias are not picked up.
			if (isAntiAlias == -1) {
				if (DrawController.IsAntiAlias) isAntiAlias = 1;
				else isAntiAlias = 0;
			}
			CalculationTxtStrs();

			// Set only after wrapping succeeds, together with hasInit, so the Change methods never
			// run on a half-built state.
			myContainerView = container;
			hasInit = true;
			return true;
		} catch (Exception e) {
			hasInit = false;
			return false;
		}
	}
	
	//计算文字组
	private synchronized void CalculationTxtStrs() {

		try {
			// Rebuilds the row list from MyTxt, MyTxtFontSize and MyWidth. Call it again after
			// changing any of them.
			if (textStrs == null) textStrs = new ArrayList<String>();
			else textStrs.clear();

			// Null text leaves the list empty, so getW/getH return 0. Empty text gives one empty
			// row.
			if (MyTxt != null) {
				// The regex matches a backslash followed by 'n' (two characters), not a newline
				// character. Each piece starts a new row.
				String[] tmpTxtStrs = MyTxt.split("\\\\n");
				for (int i = 0; i < tmpTxtStrs.length; i++) {
					String theTxt = tmpTxtStrs[i];
					float rowWidth = 0;
					String rowTxt = "";
					for (int j = 0; j < theTxt.length(); j++) {
						// A character outside the basic plane is one pair of chars, kept whole.
						String txtTmp = theTxt.substring(j, theTxt.offsetByCodePoints(j, 1));
						float curTxtWidth = MyTxtFontSize;
						// Width is estimated per character: the full font size, or half for
						// characters CheckIsEnTxt accepts.
						if (this.CheckIsEnTxt(txtTmp)) curTxtWidth = MyTxtFontSize / 2;
						rowWidth += curTxtWidth;
						// Strict '>', so a row may exactly fill MyWidth. At width 100 and size 20,
						// five full-width characters fit and the sixth starts a new row. If the
						// first character alone is wider than MyWidth, an empty row is added
						// before it.
						if (rowWidth > MyWidth) {
							textStrs.add(rowTxt);
							rowWidth = curTxtWidth;
							rowTxt = "";
						}
						rowTxt += txtTmp;
						j += txtTmp.length() - 1;
					}
					// Each piece adds at least one row, even an empty one.
					textStrs.add(rowTxt);
				}
			}
		} catch (Exception e) {
		}
	}

	/// <summary>
    /// 检查此文字是否为英文文字(非中文且每个字符只占一个字节)
    /// </summary>
    /// <param name="txt">要检查的文字</param>
    /// <returns>true:为英文文字</returns>
    private boolean CheckIsEnTxt(String txt)
    {
        try
        {
        	// Characters in the common CJK block count as full width.
        	if (txt.matches("[\\u4e00-\\u9fa5]+")) return false;
        	// getBytes() uses the platform default charset (UTF-8 on Android), so only single-byte
        	// characters count as half width. Other non-CJK characters stay full width.
        	if (txt.getBytes().length == txt.length()) return true;
        }
        catch (Exception ex) { }

        return false;
    }

	  /// <summary>
      /// 计算字符的英文数量[1、字母;2、半角符号;3、半角空格]
      /// </summary>
      /// <param name="name">需要判断的字符串</param>
      /// <returns>英文字符的数量</returns>
      private int CalculationEnTxtCnt(String name)
      {
          try
          {
              byte[] bytes = name.getBytes("Unicode");

              int cnt = 0;
              for (int i = 0; i < bytes.length; i++)
              {
                  if (i % 2 == 1) cnt++;
                  else if (bytes[i] != 0) cnt++;
              }

              if (name.length() * 2 < cnt) return 0;
              return name.length() * 2 - cnt;
          }
          catch (Exception ex) { }

          return 0;
      }
	  

	/// <summary>
	/// 将刷新注册到主控制器上<br>
	/// Register the refresh to the primary controller<br>
	/// </summary>
	/// <param name="isMainThread">是否主线程</param>
	private void RunThisInvalidate(boolean isMainThread) {
		// Under vertical sync the instance is handed to DrawController once, and needReDraw marks
		// that a repaint is wanted. Otherwise the container is invalidated directly.
		if (DrawController.IsVerticalSync) {
			if (!regMCtl) {
				regMCtl = true;
				DrawController.CtlRun(this);
			}
			needReDraw = true;
		} else {
			if (myContainerView != null) {
				// invalidate() is only valid on the UI thread; postInvalidate() may be called from
				// any thread. The one-argument overloads assume the UI thread.
				if (isMainThread)
					myContainerView.invalidate();
				else
					myContainerView.postInvalidate();
			}
		}
	}

	/// <summary>
	/// 修改透明度
	/// </summary>
	/// <param name="alpha">0~255</param>
	public void ChangeAlpha(int alpha) {
		ChangeAlpha(alpha, true);
	}

	/// <summary>
	/// 修改透明度
	/// </summary>
	/// <param name="alpha">0~255</param>
	public void ChangeAlpha(int alpha, boolean isMainThread) {
		if (!hasInit)
			return;
		MyAlpha = alpha;
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 修改文字
	/// </summary>
	/// <param name="name">新的文字</param>
	public void ChangeTxt(String name) {
		ChangeTxt(name, true);
	}

	/// <summary>
	/// 修改文字
	/// </summary>
	/// <param name="name">新的文字</param>
	public void ChangeTxt(String name, boolean isMainThread) {
		if (!hasInit)
			return;
		MyTxt = name;
		this.CalculationTxtStrs();
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 修改文字大小
	/// </summary>
	/// <param name="fontSize">新的文字大小</param>
	public void ChangeFontSize(float fontSize) {
		ChangeFontSize(fontSize, true);
	}

	/// <summary>
	/// 修改文字大小
	/// </summary>
	/// <param name="fontSize">新的文字大小</param>
	public void ChangeFontSize(float fontSize, boolean isMainThread) {
		if (!hasInit)
			return;
		// Scaled the same way as in InitIt, then rows are re-wrapped because the character widths
		// changed.
		MyTxtFontSize = ControlTools.GetSysScale() * fontSize;
		this.CalculationTxtStrs();
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 修改字体颜色
	/// </summary>
	/// <param name="fontColor">新的字体颜色</param>
	public void ChangeFontColor(int fontColor) {
		ChangeFontColor(fontColor, true);
	}

	/// <summary>
	/// 修改字体颜色
	/// </summary>
	/// <param name="fontColor">新的字体颜色</param>
	public void ChangeFontColor(int fontColor, boolean isMainThread) {
		if (!hasInit)
			return;
		MyTxtFontColor = fontColor;
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 一起改变文字属性
	/// </summary>
	/// <param name="name">新的文字</param>
	/// <param name="fontSize">新的文字大小</param>
	/// <param name="fontColor">新的字体颜色</param>
	public void ChangeTxtProp(String name, float fontSize, int fontColor) {
		ChangeTxtProp(name, fontSize, fontColor, true);
	}

	/// <summary>
	/// 一起改变文字属性
	/// </summary>
	/// <param name="name">新的文字</param>
	/// <param name="fontSize">新的文字大小</param>
	/// <param name="fontColor">新的字体颜色</param>
	public void ChangeTxtProp(String name, float fontSize, int fontColor, boolean isMainThread) {
		if (!hasInit)
			return;
		MyTxt = name;
		MyTxtFontSize = ControlTools.GetSysScale() * fontSize;
		MyTxtFontColor = fontColor;
		this.CalculationTxtStrs();
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 移动本实例(请绝对不要在Init外去移动本实例)
	/// </summary>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	public void MoveMe(int pointx, int pointy) {
		MoveMe(pointx, pointy, true);
	}

	/// <summary>
	/// 移动本实例(请绝对不要在Init外去移动本实例)
	/// </summary>
	/// <param name="pointx">本实例的x坐标</param>
	/// <param name="pointy">本实例的y坐标</param>
	public void MoveMe(int pointx, int pointy, boolean isMainThread) {
		if (!hasInit)
			return;
		MyPointX = pointx;
		MyPointY = pointy;
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 控件绘制
	/// </summary>
	/// <param name="canvas">画布</param>
	public synchronized void DrawMe(Canvas canvas) {
		if (!hasInit)
			return;

		try {
			if (isHide)
				return;
			if ((MyTxt != null) && (!MyTxt.equals(""))) {
				
				// One Paint is created lazily and reused, and every property is reset on each
				// draw.
				if (mPaint == null) mPaint = new Paint();
				if (isAntiAlias == 1) mPaint.setAntiAlias(true);
                else mPaint.setAntiAlias(false);
				mPaint.setColor(MyTxtFontColor);
				// Must follow setColor, because setColor also replaces the alpha with the color's
				// own.
				mPaint.setAlpha(MyAlpha);
				mPaint.setTextSize(MyTxtFontSize);
				if (textStrs != null) {
					for(int i = 0 ; i < textStrs.size() ; i++){
						// Any gravity value other than the four constants draws nothing.
						switch (MyTxtGravity) {
						case TXT_GRAVITY_CENTER:
							// Integer division: 2 rows give 1, so the offsets are -0.5 and 0.5.
							// The rows sit half a line pitch (font size plus half the gap) above
							// and below MyHeight/2.
							baseline = textStrs.size() / 2;
							offset = (i + 1) - baseline - 0.5f;
							// Horizontal centering treats every character as full width, unlike
							// the half widths used when wrapping.
							canvas.drawText(textStrs.get(i), MyPointX + MyWidth / 2 - textStrs.get(i).length() * MyTxtFontSize / 2, MyPointY + MyHeight / 2 + (MyTxtFontSize + MyTxtMarginY / 2) * offset, mPaint);
							break;
						case TXT_GRAVITY_LEFT:
							// drawText takes the baseline, placed 5/6 of the font size below the
							// top. At size 30 with a gap of 6, rows land at y+25, y+56 and y+87.
							baseline = MyTxtFontSize * 5 / 6;
							offset = i * (baseline + MyTxtMarginY);
							canvas.drawText(textStrs.get(i), MyPointX, MyPointY + offset + baseline, mPaint);
							break;
						case TXT_GRAVITY_CENTERVERTICAL:
							baseline = textStrs.size() / 2;
							offset = (i + 1) - baseline - 0.5f;
							canvas.drawText(textStrs.get(i), MyPointX, MyPointY + MyHeight / 2 + (MyTxtFontSize + MyTxtMarginY / 2) * offset, mPaint);
							break;
						case TXT_GRAVITY_CENTERHORIZONTAL:
							baseline = MyTxtFontSize * 5 / 6;
							offset = i * (baseline + MyTxtMarginY);
							canvas.drawText(textStrs.get(i), MyPointX + MyWidth / 2 - textStrs.get(i).length() * MyTxtFontSize / 2, MyPointY + offset + baseline, mPaint);
							break;
						}
					}
				}
			}

			// Registration happens even when nothing was drawn, for example with empty text.
			if (!regMCtl) {
				regMCtl = true;
				DrawController.CtlRun(this);
			}
		} catch (Exception e) {
		}
	}

	/// <summary>
	/// 获取宽度
	/// </summary>
	public int getW() {
		if (textStrs != null && textStrs.size() > 0) {
			// Several rows mean the text was wrapped, so the box width is reported.
			if (textStrs.size() > 1) return MyWidth;
			else {
				switch (MyTxtGravity) {
				case TXT_GRAVITY_CENTER:
					// Right edge of one centered row, measured from MyPointX: width 200 with 4
					// characters at size 20 gives 100 + 40 = 140.
					return (int) (MyWidth / 2 + textStrs.get(0).length() * MyTxtFontSize - textStrs.get(0).length() * MyTxtFontSize / 2);
				case TXT_GRAVITY_CENTERHORIZONTAL:
					return (int) (MyWidth / 2 + textStrs.get(0).length() * MyTxtFontSize - textStrs.get(0).length() * MyTxtFontSize / 2);
				default:
					return (int) (textStrs.get(0).length() * MyTxtFontSize);
				}
			}
		}
		return 0;
	}

	/// <summary>
	/// 获取高度
	/// </summary>
	public int getH() {
		if (textStrs != null && textStrs.size() > 0) {
			if (textStrs.size() > 1) {
				switch (MyTxtGravity) {
				case TXT_GRAVITY_CENTER:
					baseline = textStrs.size() / 2;
					offset = (textStrs.size() - 1 + 1) - baseline - 0.5f;
					// Same offset formula as DrawMe's last row. With 2 rows: MyHeight/2 plus half
					// of (size + gap/2).
					return MyHeight / 2 + (int) ((MyTxtFontSize + MyTxtMarginY / 2) * offset);
				case TXT_GRAVITY_CENTERVERTICAL:
					baseline = textStrs.size() / 2;
					offset = (textStrs.size() - 1 + 1) - baseline - 0.5f;
					return MyHeight / 2 + (int) ((MyTxtFontSize + MyTxtMarginY / 2) * offset);
				default:
					baseline = MyTxtFontSize * 5 / 6;
	    			offset = (textStrs.size() - 1) * (baseline + MyTxtMarginY);
					// Baseline of the last left-aligned row, measured from MyPointY.
					return (int) (offset + baseline);
				}
			} else return (int) MyTxtFontSize;
		}
		return 0;
	}

	/// <summary>
	/// 是否隐藏
	/// </summary>
	/// <param name="hide">真为隐藏，假为显示</param>
	public void setVisibility(boolean hide) {
		setVisibility(hide, true);
	}

	/// <summary>
	/// 是否隐藏
	/// </summary>
	/// <param name="hide">真为隐藏，假为显示</param>
	public void setVisibility(boolean hide, boolean isMainThread) {
		// Not guarded by hasInit. Before InitIt without vertical sync, only the flag changes.
		isHide = hide;
		this.RunThisInvalidate(isMainThread);
	}

	/// <summary>
	/// 释放资源
	/// </summary>
	public void Close() {
		this.Close(true);
	}

	/// <summary>
	/// 释放资源
	/// </summary>
	/// <param name="forceClose">是否同时从绘制控制中注销</param>
	public void Close(boolean forceClose) {
		// hasInit is not reset, so a closed instance cannot be initialized again and still accepts
		// Change calls.
		DrawController.LogoutTView(this);
		if (forceClose) DrawController.LogoutDrawMeCtl(this);
	}

}
