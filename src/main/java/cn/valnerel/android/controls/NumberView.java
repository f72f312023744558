/*
 * Hosts one NumberClip inside a custom View and forwards setup, number changes, drawing and
 * cleanup to it. InitIt creates the clip bound to this view and copies any rootPath, defName,
 * size, mode or extension set here. It then initializes the clip, with this view as the container
 * when none is given. onDraw hands the canvas to DrawController.DrawMe rather than to the clip.
 * Close closes the clip and unregisters the view.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class NumberView extends View
{
	//外部属性
		public NumberClip nClip;//对NumberClip的引用
	//内部属性
		private boolean hasInit=false;//是否已经初始化
		
	//外部属性
		public String rootPath=null;//只在程序初始化时读
		//初始化时若读取的是自定义的数字图片则按defName加编号（如num0、num1 ...）
		//的名称排下，而后作出编号为0到9的数字图片
		public String defName=null;//只在程序初始化时读
		/**
		 * -1, null or blank values leave the clip's own defaults in place; they are only copied in
		 * InitIt.
		 */
		public int numWidth=-1;//只有用图片切分方式才有用
		public int numHeight=-1;//只有用图片切分方式才有用
		//图片模式:-1=随全局、0=单个文件切分的模式，1=多个文件模式
		public int numImgMode=-1;
		//图片的后缀名
		public String defExt=null;
		
	//构造器
		public NumberView(Context context){
			super(context);
		}
		public NumberView(Context context,AttributeSet attrs){
			super(context,attrs);
		}
		public NumberView(Context context,AttributeSet attrs,int defStyle){
			super(context,attrs,defStyle);
		}
		
		//重载初始化
		public boolean InitIt(){
			return InitIt(null);
		}
		public boolean InitIt(View containerView){
			return InitIt(containerView,0);
		}
		public boolean InitIt(View containerView,int num){
			// Defaults to no text note, position 0,0 and alpha 100 on the clip's 0–255 scale.
			return InitIt(containerView,num,null,0,0,100);
		}
		public boolean InitIt(int num,ControlBmp bg,int pointX,int pointY,int alpha){
			return InitIt(null,num,"",bg,pointX,pointY,alpha);
		}
		/**
		 * A blank image name returns false without creating the clip.
		 */
		public boolean InitIt(int num,String txtNote,String blackBgImg,int pointX,int pointY,int alpha){
			if(!ControlTools.IsBlank(blackBgImg))
				return InitIt(null,num,txtNote,new ControlBmp(this.getContext(),blackBgImg,true),pointX,pointY,alpha,false);
			else
				return false;
		}
		public boolean InitIt(int num,String txtNote,String blackBgImg,int pointX,int pointY,int alpha,boolean isAnimation){
			if(!ControlTools.IsBlank(blackBgImg))
				return InitIt(null,num,txtNote,new ControlBmp(this.getContext(),blackBgImg,true),pointX,pointY,alpha,isAnimation);
			else
				return false;
		}
		public boolean InitIt(int num,String txtNote,ControlBmp bg,int pointX,int pointY,int alpha,boolean isAnimation){
			return InitIt(null,num,txtNote,bg,pointX,pointY,alpha,isAnimation);
		}
		public boolean InitIt(View containerView,int num,ControlBmp bg,int pointX,int pointY,int alpha){
			return InitIt(containerView,num,"",bg,pointX,pointY,alpha);
		}
		public boolean InitIt(int num,String txtNote,ControlBmp bg,int pointX,int pointY,int alpha){
			return InitIt(null,num,txtNote,bg,pointX,pointY,alpha);
		}
		public boolean InitIt(View containerView,int num,String txtNote,ControlBmp bg,int pointX,int pointY,int alpha){
			return InitIt(containerView,num,txtNote,bg,pointX,pointY,alpha,false);
		}
		/**
		 * The clip's constructor always registers this view, even when another containerView is
		 * passed. The clip's own InitIt result is not checked, so hasInit becomes true whenever no
		 * exception escapes.
		 */
		public boolean InitIt(View containerView,int num,String txtNote,ControlBmp bg,int pointX,int pointY,int alpha,boolean isAnimation){
			if(!this.hasInit){
				if(containerView==null)
					containerView=this;
				try{
					//注意：这里的nClip已经做了注册
					nClip=new NumberClip(this);
					//将本控件初始化的参数配置对nClip进行一次同步
					if(!ControlTools.IsBlank(this.rootPath))
						this.nClip.rootPath=this.rootPath;
					if(!ControlTools.IsBlank(this.defName))
						this.nClip.defName=this.defName;
					if(this.numWidth!=-1)
						this.nClip.numWidth=this.numWidth;
					if(this.numHeight!=-1)
						this.nClip.numHeight=this.numHeight;
					if(this.numImgMode!=-1)
						this.nClip.numImgMode=this.numImgMode;
					if(!ControlTools.IsBlank(this.defExt))
						this.nClip.defExt=this.defExt;
					//初始化nClip并绑定容器对象
					nClip.InitIt(containerView,num,txtNote,bg,pointX,pointY,alpha,isAnimation);
					
					//初始化完成的标识
					this.hasInit=true;
					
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
			// Animation defaults to off here, while NumberClip.ChangeNum(int) keeps the clip's
			// stored flag.
			ChangeNum(num,false);
		}
		public void ChangeNum(int num,boolean isAnimation){
			if(this.nClip!=null)
				this.nClip.ChangeNum(num,isAnimation);
		}
		
		//绘制交给全局绘图控制处理
		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			// Exceptions from drawing are dropped so that onDraw never throws.
			if(this.hasInit){
				try{
					DrawController.DrawMe(this,canvas);
				}catch(Exception ex){}
			}
		}
		
	//关闭与释放资源
	public void Close(){
		//释放资源
		if(this.hasInit){
			// Passing true also removes the clip from DrawMe control before the view itself is
			// logged out; hasInit stays true.
			if(this.nClip!=null)
				this.nClip.Close(true);
			//从绘图控制中注销
			DrawController.LogoutDrawObject(this);
		}
	}
}
