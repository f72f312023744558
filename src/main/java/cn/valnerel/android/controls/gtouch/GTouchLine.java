/*
 * Records one pointer's track as an ordered list of pooled samples and marks its down, latest, up
 * and cancel samples. Lines come from a static pool through popLine and return through pushLine.
 * pushLine first hands every sample back to the sample pool, so a reused line starts empty.
 */
package cn.valnerel.android.controls.gtouch;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GTouchLine {
	private ArrayList<GTouchDot> mDots;
	public int mId;
	public GTouchDot mDownDot=null;
	public GTouchDot mCurDot=null;
	public GTouchDot mUpDot=null;
	public GTouchDot mCancelDot=null;
	
	public GTouchLine(int id){
		mDots=new ArrayList<GTouchDot>();
		mId=id;
	}
	public int getSize(){return mDots.size();}
	/**
	 * Returns the new sample's index. The sample always becomes mCurDot, and it also becomes the
	 * down, up or cancel sample when its action matches.
	 */
	public int addDot(int action,int x,int y, int time){
		GTouchDot dot=GTouchDot.popDot(action,x, y, time);
		
		mDots.add(dot);
		int index=mDots.size()-1;
		mCurDot=dot;
		switch (dot.mA) {
		case MotionEvent.ACTION_DOWN: mDownDot=dot;break;
		case MotionEvent.ACTION_UP:	mUpDot=dot;break;
		case MotionEvent.ACTION_CANCEL: mCancelDot=dot;break;
		}
		return index;
	}
	/**
	 * Any marker pointing at the removed sample is cleared before the sample is recycled, so no
	 * marker keeps a sample that another line may reuse.
	 */
	public void delDot(int index){
		GTouchDot dot=mDots.remove(index);
		if(mDownDot==dot){mDownDot=null;}
		if(mCurDot==dot){mCurDot=null;}
		if(mUpDot==dot){mUpDot=null;}
		if(mCancelDot==dot){mCancelDot=null;}
		GTouchDot.pushDot(dot);
	}
	public void clsDot(){
		mDownDot=null;
		mCurDot=null;
		mUpDot=null;
		mCancelDot=null;
		int n=mDots.size();
		if(n>0){
			for(int i=0;i<n;i++){
				GTouchDot dot=mDots.remove(0);
				GTouchDot.pushDot(dot);
			}
		}
	}
	public GTouchDot getDot(int index){
		if(index<0 || index>=mDots.size()){return null;}
		return mDots.get(index);
	}
	
	public static ArrayList<GTouchLine> sLines=new ArrayList<GTouchLine>();
	public static GTouchLine popLine(int id){
		if(sLines!=null && sLines.size()>0){
			GTouchLine line=sLines.remove(0);
			line.mId=id;
			return line;
		}else{
			return new GTouchLine(id);
		}
	}
	public static void pushLine(GTouchLine line){
		line.clsDot();
		sLines.add(line);
	}
}
