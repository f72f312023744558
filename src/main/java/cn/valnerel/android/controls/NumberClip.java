/*
 * Draws an integer as a row of digit bitmaps, optionally preceded by a text note, a minus sign and
 * an image note, all anchored at MyPointX/MyPointY and sized by MyScale. InitIt must succeed once
 * before anything else has an effect: it resolves the -1/null settings from DrawController globals
 * and loads the ten digit bitmaps. The Change*, MoveMe and ScaleImg methods update fields and then
 * call RunThisInvalidate. That call either flags needReDraw for DrawController when vertical sync
 * is on, or invalidates the container view. CycleRun moves the displayed curNum toward MyNum step
 * by step when animation is on, and DrawMe renders whatever curNum holds. Close releases the
 * bitmaps and unregisters from DrawController.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class NumberClip
{
	/**
	 * One slot per decimal digit; DrawMe uses a digit value as the index into imgs and only draws
	 * digits when the array has at least ten entries.
	 */
	public static final int NUM_IMG_CNT=10;
	//外部属性
		public String rootPath="res";//只在程序初始化时读（用户若修改，只能在程序自动运行的线程中修改）
		/**
		 * Used both as the folder name and as the file-name prefix when InitIt builds digit paths
		 * under rootPath.
		 */
		public String defName="num";//只在程序初始化时读（用户若修改，只能在程序自动运行的线程中修改）
		/**
		 * -1 means InitIt replaces it with DrawController.defNumWidth; numHeight below follows the
		 * same rule.
		 */
		public int numWidth=-1;//只有用图片切分方式才有用(用户若修改，只能在程序自动运行的线程中修改)
		public int numHeight=-1;//只有用图片切分方式才有用(用户若修改，只能在程序自动运行的线程中修改)
		//数字的图片切分模式：0>=用一个文件切分的模式；1>=使用多个文件的模式（-1=由系统统一配置）
		public int numImgMode=-1;//(用户若修改，只能在程序自动运行的线程中修改)
		//图片的后缀名
		public String defExt=null;//(用户若修改，只能在程序自动运行的线程中修改)
		//得到当前上下文
		public Context theContext=null;//(用户若修改，只能在程序自动运行的线程中修改)
	//内部属性
		private ControlBmp[] imgs=new ControlBmp[NUM_IMG_CNT];//数字图片控件
		/**
		 * Until InitIt succeeds, every Change*, MoveMe, ScaleImg and DrawMe call does nothing;
		 * once set, a second InitIt returns false instead of reloading.
		 */
		private boolean hasInit=false;//是否已经初始化
	//外部属性
		public int MyNum=0;//仅仅是数字
		/**
		 * Its width is never measured: getW and DrawMe estimate it as character count times font
		 * size.
		 */
		public String MyTxtNote="";//文本注解(用户若修改，只能在程序自动运行的线程中修改)
		public ControlBmp MyImgNote=null;//图片注解对象(用户若修改，只能在程序自动运行的线程中修改)
		public int MyPointX=0;//左上角的X位置（数字和文本的左上角）(用户若修改，只能在程序自动运行的线程中修改)
		public int MyPointY=0;//左上角的Y位置（数字和文本的左上角）(用户若修改，只能在程序自动运行的线程中修改)
		/**
		 * Values set through the Change* methods are stored already multiplied by
		 * ControlTools.GetSysScale(); a value of 0 makes InitIt use the height of digit image 0
		 * instead.
		 */
		public float MyTxtFontSize=0;//文本字体的大小(用户若修改，只能在程序自动运行的线程中修改)
		public int MyTxtFontColor=Color.WHITE;//字体颜色(用户若修改，只能在程序自动运行的线程中修改)
		//是否抗锯齿：-1>=随全局的DrawController;0>=均不用抗锯齿;1>=均用抗锯齿(用户若修改，只能在程序自动运行的线程中修改)
		public int isAntiAlias=-1;//是否抗锯齿(用户若修改，只能在程序自动运行的线程中修改)
		/**
		 * Passed to Paint.setAlpha on every paint, so it uses the 0–255 range.
		 */
		public int MyAlpha=255;//透明度(用户若修改，只能在程序自动运行的线程中修改)
		/**
		 * Multiplies every drawn size and the results of getW/getH, but not MyPointX/MyPointY.
		 */
		public float MyScale=1;//整体缩放(用户若修改，只能在程序自动运行的线程中修改)
		//是否需要动画（变化时需要有一个过渡）(用户若修改，只能在程序自动运行的线程中修改)
		public boolean isAnimation=false;//是否需要动画（变化时需要有一个过渡）
		//动画数字的跳变半径
		public int animationNumRadian=1;//动画数字的跳变半径(用户若修改，只能在程序自动运行的线程中修改)
		//动画周期的Val值
		public int animationCycleVal=10;//动画周期的Val值(用户若修改，只能在程序自动运行的线程中修改)
		//坐标是否是始终不变的(用户若修改，只能在程序自动运行的线程中修改)
		public boolean isFixedXY=false;//坐标是否是始终不变的(用户若修改，只能在程序自动运行的线程中修改)
	//内部属性
		private int curNum=MyNum;//动画中当前显示的数字
		/**
		 * Makes sure DrawController.CtlRun is called at most once, whichever of RunThisInvalidate
		 * or DrawMe gets there first.
		 */
		private boolean regMCtl=false;//是否注册了绘图控制
		/**
		 * Set only by RunThisInvalidate under vertical sync; nothing in this class clears it.
		 */
		public boolean needReDraw=false;//是否需要重绘(用户若修改，只能在程序自动运行的线程中修改)
		public View myContainerView=null;//控件容器对象
		private boolean isHide=false;//是否隐藏
	//为增加效率使用的临时属性
		private Paint myTxtNotePaint=null;
		/**
		 * Paints and rectangles are created lazily on the first draw that needs them and reused on
		 * later frames, so DrawMe does not allocate each frame.
		 */
		private Paint curNumPaint=null;
		private Paint myImgNotePaint=null;
		private Paint mPaint=null;
		private RectF myImgNoteDstRect=null;
		private RectF mDstRect=null;
		/**
		 * Running total of cycle values since the last animation step; runNumAnimation resets it
		 * to 0 when a step fires.
		 */
		private int nAIndex=0;//动画周期的累计值
	//构造器
		public NumberClip(View containerView){
			if(containerView!=null){
				//得到当前上下文
				theContext=containerView.getContext();
				//注册该控件到全局绘图控制中
				DrawController.RegDrawObject(containerView,this);
			}
		}
		
		//重载初始化
		public boolean InitIt(View containerView){
			// Every InitIt overload ends in the eight-argument version. Arguments that are left
			// out default to the current field values (MyPointX, MyPointY, MyAlpha, isAnimation),
			// or to "" for the note.
			return InitIt(containerView,0);
		}
		public boolean InitIt(View containerView,int num){
			return InitIt(containerView,num,"");
		}
		public boolean InitIt(View containerView,int num,String txtNote){
			return InitIt(containerView,num,txtNote,MyPointX,MyPointY);
		}
		public boolean InitIt(View containerView,int num,String txtNote,String imgName){
			return InitIt(containerView,num,txtNote,imgName,MyPointX,MyPointY);
		}
		/**
		 * A null bitmap returns false without initializing anything; the other overloads accept a
		 * missing image note.
		 */
		public boolean InitIt(View containerView,int num,String txtNote,GBitmap imgBmp){
			if(imgBmp!=null)
				return InitIt(containerView,num,txtNote,new ControlBmp(imgBmp,true),MyPointX,MyPointY);
			else
				return false;
		}
		public boolean InitIt(View containerView,int num,String txtNote,int pointX,int pointY){
			// These text-only overloads pass "" as the image name; the ControlBmp built from it is
			// then kept only if CheckIsValid accepts it.
			return InitIt(containerView,num,txtNote,"",pointX,pointY,MyAlpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,int pointX,int pointY,boolean isAnimation){
			return InitIt(containerView,num,txtNote,"",pointX,pointY,MyAlpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,int pointX,int pointY,int alpha){
			return InitIt(containerView,num,txtNote,"",pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,int pointX,int pointY,int alpha,boolean isAnimation){
			return InitIt(containerView,num,txtNote,"",pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,ControlBmp imgNote,int pointX,int pointY){
			return InitIt(containerView,num,"",imgNote,pointX,pointY,MyAlpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,ControlBmp imgNote,int pointX,int pointY,boolean isAnimation){
			return InitIt(containerView,num,"",imgNote,pointX,pointY,MyAlpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,ControlBmp imgNote,int pointX,int pointY,int alpha){
			return InitIt(containerView,num,"",imgNote,pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,ControlBmp imgNote,int pointX,int pointY,int alpha,boolean isAnimation){
			return InitIt(containerView,num,"",imgNote,pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,String imgName,int pointX,int pointY){
			// The image note is loaded through theContext, which only the constructor sets.
			return InitIt(containerView,num,txtNote,new ControlBmp(theContext,imgName,true),pointX,pointY);
		}
		public boolean InitIt(View containerView,int num,String txtNote,String imgName,int pointX,int pointY,int alpha){
			return InitIt(containerView,num,txtNote,new ControlBmp(theContext,imgName,true),pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,String imgName,int pointX,int pointY,int alpha,boolean isAnimation){
			return InitIt(containerView,num,txtNote,new ControlBmp(theContext,imgName,true),pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,ControlBmp imgNote,int pointX,int pointY){
			return InitIt(containerView,num,txtNote,imgNote,pointX,pointY,MyAlpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,String txtNote,ControlBmp imgNote,int pointX,int pointY,boolean isAnimation){
			return InitIt(containerView,num,txtNote,imgNote,pointX,pointY,MyAlpha,isAnimation);
		}
		/**
		 * All fields are assigned before loading. If an exception is thrown, hasInit stays false,
		 * so a later call can run again. When animating, curNum is left at its previous value (0
		 * at first), so InitIt(view,5,...) with animation shows 0 and counts up through CycleRun.
		 */
		public boolean InitIt(View containerView,int num,String txtNote,ControlBmp imgNote,int pointX,int pointY,int alpha,boolean isAnimation){
			if(!this.hasInit){
				if(containerView==null)
					return false;
				try{
					//对有关属性赋值
					this.MyNum=num;
					this.MyTxtNote=txtNote;
					this.MyPointX=pointX;
					this.MyPointY=pointY;
					this.MyAlpha=alpha;
					this.isAnimation=isAnimation;
					
					//数字的图片切分模式：0=用一个文件切分的模式；1=使用多个文件的模式（-1=由系统统一配置）
					if(this.defExt==null)
						this.defExt=DrawController.defExt;
					// Sentinels are resolved once here; changing the DrawController globals later
					// no longer affects this clip.
					if(this.numImgMode==-1)
						this.numImgMode=DrawController.numImgMode;
					//判断是否抗锯齿
					if(this.isAntiAlias==-1){
						// -1 becomes a fixed 1 or 0 from the global flag, which the draw code then
						// compares against 1.
						if(DrawController.IsAntiAlias)
							this.isAntiAlias=1;
						else
							this.isAntiAlias=0;
					}
					if(this.numWidth==-1)
						this.numWidth=DrawController.defNumWidth;
					if(this.numHeight==-1)
						this.numHeight=DrawController.defNumHeight;
					// A null or invalid note leaves MyImgNote unchanged, which is null unless it
					// was assigned directly.
					if(imgNote!=null&&imgNote.CheckIsValid()){
						this.MyImgNote=imgNote;
						this.MyImgNote.InitIt();
					}
					
					// With rootPath "res", defName "num" and defExt ".png", multi-file mode loads
					// "res/num/num3.png" for i=3, and single-file mode cuts slot i out of
					// "res/num/num.png" at numWidth×numHeight. The font-size fallback inside the
					// loop only fires while MyTxtFontSize is still 0.
					for(int i=0;i<NUM_IMG_CNT;i++){
						//加载数字图片
						if(this.numImgMode!=0)
							//多个文件模式读取
							imgs[i]=new ControlBmp(theContext,this.rootPath+"/"+this.defName+"/"+this.defName+i+this.defExt,true);
						else
							//单个文件模式读取
							imgs[i]=new ControlBmp(theContext,this.rootPath+"/"+this.defName+"/"+this.defName+this.defExt,i,this.numWidth,this.numHeight,true);
						//(若字体大小未设置则以第一个数字图片的高度作为字体大小)
						if(this.MyTxtFontSize==0&&imgs[0]!=null)
							this.MyTxtFontSize=imgs[0].GetH();
					}
					//初始化有关动画的配置
					if(!this.isAnimation)
						this.curNum=this.MyNum;
					//赋值容器对象
					this.myContainerView=containerView;
					//初始化完成的标识
					this.hasInit=true;
					
					//返回
					return true;
				}catch(Exception ex){
					//初始化完成的标识
					this.hasInit=false;
					
					//返回
					return false;
				}
			}else
				return false;
		}
		
		//修改数字
		public void ChangeNum(int num){
			// Keeps whatever animation flag is currently stored.
			ChangeNum(num,this.isAnimation);
		}
		public void ChangeNum(int num,boolean isAnimation){
			ChangeNum(num,isAnimation,true);
		}
		/**
		 * With animation on, only MyNum changes here; curNum catches up through CycleRun.
		 * isMainThread picks invalidate on the UI thread or postInvalidate from any other thread.
		 */
		public void ChangeNum(int num,boolean isAnimation,boolean isMainThread){
			if(this.hasInit){
				this.MyNum=num;
				// Stored, so later calls without the flag reuse it.
				this.isAnimation=isAnimation;//是否需要动画（变化时需要有一个过渡）
				if(!this.isAnimation)
					this.curNum=this.MyNum;
				RunThisInvalidate(isMainThread);
			}
		}
		
		//修改文本注解
		public void ChangeTxtNote(String myTxtNote){
			// The stored size is already scaled; the overloads take an unscaled one.
			ChangeTxtNote(myTxtNote,this.MyTxtFontSize/ControlTools.GetSysScale(),this.MyTxtFontColor);
		}
		/**
		 * txtFontSize is unscaled; the final overload multiplies it by the system scale.
		 */
		public void ChangeTxtNote(String myTxtNote,float txtFontSize){
			ChangeTxtNote(myTxtNote,txtFontSize,this.MyTxtFontColor);
		}
		public void ChangeTxtNote(String myTxtNote,float txtFontSize,int txtFontColor){
			ChangeTxtNote(myTxtNote,txtFontSize,txtFontColor,true);
		}
		public void ChangeTxtNote(String myTxtNote,float txtFontSize,int txtFontColor,boolean isMainThread){
			if(this.hasInit){
				this.MyTxtNote=myTxtNote;
				// With a system scale of 1.5, a size of 20 is stored as 30.
				this.MyTxtFontSize=txtFontSize*ControlTools.GetSysScale();
				this.MyTxtFontColor=txtFontColor;
				RunThisInvalidate(isMainThread);
			}
		}
		
		//修改文本字体大小
		public void ChangeTxtFontSize(float txtFontSize){
			ChangeTxtFontSize(txtFontSize,true);
		}
		public void ChangeTxtFontSize(float txtFontSize,boolean isMainThread){
			if(this.hasInit){
				// Same scaling as ChangeTxtNote, so callers always pass unscaled sizes.
				this.MyTxtFontSize=txtFontSize*ControlTools.GetSysScale();
				RunThisInvalidate(isMainThread);
			}
		}
		
		//修改文本字体颜色
		public void ChangeTxtFontColor(int txtFontColor){
			ChangeTxtFontColor(txtFontColor,true);
		}
		public void ChangeTxtFontColor(int txtFontColor,boolean isMainThread){
			if(this.hasInit){
				this.MyTxtFontColor=txtFontColor;
				RunThisInvalidate(isMainThread);
			}
		}
		
		//修改图片注解
		public void ChangeImgNote(String imgNote){
			ChangeImgNote(imgNote,true);
		}
		public void ChangeImgNote(String imgNote,boolean isMainThread){
			if(this.hasInit){
				// The previous note is replaced without being closed, and the new ControlBmp is
				// not passed through InitIt or CheckIsValid as ChangeMe and InitIt do.
				this.MyImgNote=new ControlBmp(theContext,imgNote,true);
				RunThisInvalidate(isMainThread);
			}
		}
		public void ChangeImgNote(GBitmap imgNote){
			ChangeImgNote(imgNote,true);
		}
		public void ChangeImgNote(GBitmap imgNote,boolean isMainThread){
			if(this.hasInit){
				this.MyImgNote=new ControlBmp(imgNote,true);
				RunThisInvalidate(isMainThread);
			}
		}
		
		//快捷修改
		public void ChangeMe(int num,String txtNote){
			// Dividing first keeps the size unchanged across the call: a stored 30 at scale 1.5
			// becomes 20, and the final overload turns it back into 30.
			ChangeMe(num,txtNote,this.MyTxtFontSize/ControlTools.GetSysScale());
		}
		public void ChangeMe(int num,String txtNote,float txtFontSize){
			// Passes a null image note, which ChangeMe treats as keeping the current one.
			ChangeMe(num,txtNote,null,txtFontSize,this.MyTxtFontColor);
		}
		public void ChangeMe(int num,String txtNote,ControlBmp imgNote,float txtFontSize){
			ChangeMe(num,txtNote,imgNote,txtFontSize,this.MyTxtFontColor);
		}
		public void ChangeMe(int num,String txtNote,ControlBmp imgNote,float txtFontSize,int txtFontColor){
			ChangeMe(num,txtNote,imgNote,txtFontSize,txtFontColor,this.isAnimation);
		}
		public void ChangeMe(int num,String txtNote,ControlBmp imgNote,float txtFontSize,int txtFontColor,boolean isAnimation){
			ChangeMe(num,txtNote,imgNote,txtFontSize,txtFontColor,isAnimation,true);
		}
		public void ChangeMe(int num,String txtNote,ControlBmp imgNote,float txtFontSize,int txtFontColor,boolean isAnimation,boolean isMainThread){
			if(this.hasInit){
				this.MyNum=num;
				this.isAnimation=isAnimation;//是否需要动画（变化时需要有一个过渡）
				if(!this.isAnimation)
					this.curNum=this.MyNum;
				this.MyTxtNote=txtNote;
				this.MyTxtFontSize=txtFontSize*ControlTools.GetSysScale();
				this.MyTxtFontColor=txtFontColor;
				// A null argument keeps the current image note, so ChangeMe cannot remove one.
				if(imgNote!=null){
					this.MyImgNote=imgNote;
					this.MyImgNote.InitIt();
				}

				RunThisInvalidate(isMainThread);
			}
		}
		
		//移动位置
		public void MoveMe(int pointX,int pointY){
			MoveMe(pointX,pointY,true);
		}
		public void MoveMe(int pointX,int pointY,boolean isMainThread){
			if(this.hasInit){
				this.MyPointX=pointX;
				this.MyPointY=pointY;
				RunThisInvalidate(isMainThread);
			}
		}
		
		//缩放
		public void ScaleImg(float scaleVal){
			// Replaces MyScale outright; it does not multiply the current value.
			ScaleImg(scaleVal,true);
		}
		public void ScaleImg(float scaleVal,boolean isMainThread){
			if(this.hasInit){
				this.MyScale=scaleVal;
				RunThisInvalidate(isMainThread);
			}
		}
		
		//得到长度
		public int getW(){
			return getW(false);
		}
		/**
		 * Adds the width of digit image 0 times ControlTools.getIntLen(|curNum|), the text
		 * estimate, half a font size for a negative MyNum and the image-note width, then scales
		 * the total. With digit width 20, a length of 3, note "Hp" at font 24 and scale 1, the
		 * result is 60+48=108. Passing true returns only the digit part.
		 */
		public int getW(boolean isOnlyDraw0To9){
			float num=0;
			if(imgs!=null&&imgs.length>0&&imgs[0]!=null)
				num=imgs[0].GetW()*ControlTools.getIntLen(Math.abs(this.curNum));
			if(!isOnlyDraw0To9){
				if(MyTxtNote!=null&&!MyTxtNote.equals(""))
					num+=MyTxtNote.length()*this.MyTxtFontSize;
				if(this.MyNum<0)
					num+=this.MyTxtFontSize/2;
				if(this.MyImgNote!=null)
					num+=this.MyImgNote.GetW();
			}
			
			//返回
			return (int)(num*this.MyScale);
		}
		
		//得到高度
		public int getH(){
			// Only digit image 0 counts; taller text or image notes are not included.
			if(imgs!=null&&imgs.length>0&&imgs[0]!=null)
				//返回
				return (int)(imgs[0].GetH()*this.MyScale);
			else
				//返回
				return 0;
		}
		
		//运行Invalidate
		private void RunThisInvalidate(boolean isMainThread){
			// Under vertical sync no view is invalidated; the clip is registered with CtlRun once
			// and marked needReDraw.
			if(DrawController.IsVerticalSync){
				if(!this.regMCtl){
					this.regMCtl=true;
					//注册该控件到全局绘图控制中
					DrawController.CtlRun(this);
				}
				this.needReDraw=true;
			}
			else if(this.myContainerView!=null){
				if(isMainThread)
					this.myContainerView.invalidate();
				else
					this.myContainerView.postInvalidate();
			}
		}
				
		//画控件
		private float txtOffset=0;
		/**
		 * Scratch values kept as fields so each frame reuses them; txtOffset is the running x
		 * advance that each element adds to so the next one starts after it.
		 */
		private float bmpWidth=0;
		private int absCurNum=0;
		private int numLength=0;
		/**
		 * Draws the parts left to right in this order: text note, minus sign, image note, digits.
		 * Any exception ends the frame silently. When hidden it draws nothing and does not
		 * register.
		 */
		public void DrawMe(Canvas nCanvas){
			if(this.hasInit){
				try{
					if(!this.isHide){
						txtOffset=0;
						if(!ControlTools.IsBlank(this.MyTxtNote)){
							if(this.myTxtNotePaint==null)
								this.myTxtNotePaint = new Paint();
							if(this.isAntiAlias==1)
								this.myTxtNotePaint.setAntiAlias(true);//抗锯齿
							else
								this.myTxtNotePaint.setAntiAlias(false);//不抗锯齿
							this.myTxtNotePaint.setColor(this.MyTxtFontColor);
							this.myTxtNotePaint.setAlpha(this.MyAlpha);
							// With font 24 and scale 1, the baseline below is 24*5/6 = 20 px under
							// MyPointY.
							this.myTxtNotePaint.setTextSize(this.MyTxtFontSize*this.MyScale);
							//画文字的时候文字的纵坐标指的是基线的坐标，但由于用户仅仅输入的是top的坐标所以要进行基线坐标的调整
		        			//所以这里进行偏移调整
							nCanvas.drawText(this.MyTxtNote,this.MyPointX,this.MyPointY
                					+this.MyTxtFontSize*this.MyScale*5/6,myTxtNotePaint);
							// The advance is estimated, not measured: 2 characters at font 24 and
							// scale 1 move later parts 48 px right.
							txtOffset=this.MyTxtNote.length()*this.MyTxtFontSize*this.MyScale;
						}
						// The sign follows the displayed curNum and advances half a font size,
						// which is 12 px at font 24.
						if(this.curNum<0){
							if(this.curNumPaint==null)
								this.curNumPaint = new Paint();
							if(this.isAntiAlias==1)
								this.curNumPaint.setAntiAlias(true);//抗锯齿
							else
								this.curNumPaint.setAntiAlias(false);//不抗锯齿
							this.curNumPaint.setColor(this.MyTxtFontColor);
							this.curNumPaint.setAlpha(this.MyAlpha);
							this.curNumPaint.setTextSize(this.MyTxtFontSize*this.MyScale);
							nCanvas.drawText("-",this.MyPointX+txtOffset,this.MyPointY
                					+this.MyTxtFontSize*this.MyScale*5/6,curNumPaint);
							txtOffset+=this.MyTxtFontSize*this.MyScale/2;
						}
						// The image note keeps its own size times MyScale and its top lines up
						// with MyPointY.
						if(this.MyImgNote!=null){
							if(this.myImgNotePaint==null)
								this.myImgNotePaint = new Paint();
							if(this.isAntiAlias==1){
								this.myImgNotePaint.setAntiAlias(true);//抗锯齿
								this.myImgNotePaint.setFilterBitmap(true);
							}else{
								this.myImgNotePaint.setAntiAlias(false);//不抗锯齿
								this.myImgNotePaint.setFilterBitmap(false);//位图不抗锯齿
							}
							this.myImgNotePaint.setAlpha(this.MyAlpha);
							//计算出目标dst
							this.bmpWidth=this.MyImgNote.GetW();
							if(this.myImgNoteDstRect==null)
								this.myImgNoteDstRect = new RectF();
							this.myImgNoteDstRect.left=this.MyPointX+txtOffset;
							this.myImgNoteDstRect.top=this.MyPointY;
							this.myImgNoteDstRect.right=this.MyPointX+txtOffset+this.bmpWidth*this.MyScale;
							this.myImgNoteDstRect.bottom=this.MyPointY+this.MyImgNote.GetH()*this.MyScale;
							nCanvas.drawBitmap(this.MyImgNote.GetBmp(),this.MyImgNote.GetSrcRect(), this.myImgNoteDstRect, this.myImgNotePaint);
							txtOffset+=this.bmpWidth*this.MyScale;
						}

						// After Close sets imgs to null, this check skips the digits while the
						// text parts still draw.
						if(imgs!=null&&imgs.length>9){
							this.absCurNum=Math.abs(this.curNum);
							this.numLength=ControlTools.getIntLen(this.absCurNum);
							
							//画数字图片
							if(this.mPaint==null)
								this.mPaint = new Paint();
							if(this.isAntiAlias==1){
								this.mPaint.setAntiAlias(true);//抗锯齿
								this.mPaint.setFilterBitmap(true);
							}else{
								this.mPaint.setAntiAlias(false);//不抗锯齿
								this.mPaint.setFilterBitmap(false);//位图不抗锯齿
							}
							this.mPaint.setAlpha(this.MyAlpha);
							for(int i=0;i<this.numLength;i++){
							    // The position argument runs from numLength-1 down to 0 as i moves
							    // left to right; the result indexes imgs, so it must fall in 0–9.
							    ControlBmp numBmp=imgs[ControlTools.getIntInt(this.absCurNum,this.numLength-i-1)];
							    //计算出目标dst
								bmpWidth=numBmp.GetW();
								if(this.mDstRect==null)
									this.mDstRect=new RectF();
								// Each digit is placed at i times its own width; with width 20,
								// scale 1.5 and no offset, digit i=2 spans MyPointX+60 to
								// MyPointX+90.
								this.mDstRect.left=this.MyPointX+txtOffset+i*bmpWidth*this.MyScale;
								this.mDstRect.top=this.MyPointY;
								this.mDstRect.right=this.MyPointX+txtOffset+(bmpWidth+i*bmpWidth)*this.MyScale;
								this.mDstRect.bottom=this.MyPointY+numBmp.GetH()*this.MyScale;
		        				nCanvas.drawBitmap(numBmp.GetBmp(),numBmp.GetSrcRect(), this.mDstRect, this.mPaint);
							}
						}
						
						//注册绘图控制
						if(!this.regMCtl){
							this.regMCtl=true;
							//注册该控件到全局绘图控制中
							DrawController.CtlRun(this);
						}
					}
				}catch(Exception ex){
				}
			}
		}
		
		//数字动画：每累计满一个动画周期，当前数字向目标数字跳变一个半径
		private void runNumAnimation(int cycleVal){
			// Steps only when the accumulated total reaches animationCycleVal. With cycle 10 and
			// cycleVal 4, calls go 0→4→8 and the third call (8+4≥10) steps. Going from 0 to 3 with
			// radius 1 shows 1, 2, then 3; a gap within one radius snaps to MyNum.
			try{
				if(this.nAIndex+cycleVal>=this.animationCycleVal){
					this.nAIndex=0;
					if(this.curNum<this.MyNum){
						if(this.MyNum-this.curNum>this.animationNumRadian)
							this.curNum+=this.animationNumRadian;
						else
							this.curNum=this.MyNum;
					}else if(this.curNum-this.MyNum>this.animationNumRadian)
						this.curNum-=this.animationNumRadian;
					else
						this.curNum=this.MyNum;
					// Uses postInvalidate because the cycle driver may not run on the UI thread.
					RunThisInvalidate(false);
				}else
					this.nAIndex+=cycleVal;
			}catch(Exception ex){}
		}
		
		//周期运行（由绘图控制调用）
		public void CycleRun(int cycleVal){
			// When animation is off or the target is reached, curNum snaps to MyNum, so turning
			// animation off mid-run finishes on the next cycle.
			try{
				if(this.isAnimation&&this.curNum!=this.MyNum)
					runNumAnimation(cycleVal);
				else
					this.curNum=this.MyNum;
			}catch(Exception ex){}
		}
		
	//关闭与释放资源
		public void setVisibility(boolean hide){
			// true hides the clip; unlike the Change* methods, this works before InitIt.
			setVisibility(hide,true);
		}
		public void setVisibility(boolean hide,boolean isMainThread){
			this.isHide=hide;
			RunThisInvalidate(isMainThread);
		}
		public void Close(){
			Close(true);
		}
		/**
		 * First logs this out of DrawController's view list, then closes the digit and note
		 * bitmaps. With false, the DrawMe registration is left for the caller to remove.
		 */
		public void Close(boolean doLogoutMCtl){
			//注销该View
			DrawController.LogoutNView(this);
			
			//关闭与释放数字图片数组
			if(this.imgs!=null){
				for(int i=0;i<this.imgs.length;i++){
					if(this.imgs[i]!=null)
						this.imgs[i].Close();
				}
				// Nulling the array makes getW, getH and DrawMe skip digit drawing from now on.
				this.imgs=null;
			}
			//关闭与释放图片注解
			if(this.MyImgNote!=null){
				this.MyImgNote.Close();
				this.MyImgNote=null;
			}
			
			//注销DrawMe
			if(doLogoutMCtl)
				DrawController.LogoutDrawMeCtl(this);
		}
}
