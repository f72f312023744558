/*
 * Base touch listener that groups events into lines, one per pointer, and reports them to a single
 * GTouchListener. newToucher picks a subclass by platform API level: below 5 the single-pointer
 * GToucherV3, 5 to 7 GToucherV5, and 8 and up GToucherV8. Subclasses fetch lines with getLine,
 * append samples, and call delLine when a pointer lifts.
 */
package cn.valnerel.android.controls.gtouch;

import android.content.Context;
import android.os.Build;
import android.view.View;

import cn.valnerel.android.controls.gtouch.touchers.GToucherV3;
import cn.valnerel.android.controls.gtouch.touchers.GToucherV5;
import cn.valnerel.android.controls.gtouch.touchers.GToucherV8;

import java.util.ArrayList;

public abstract class GToucher implements View.OnTouchListener {
	public static interface GTouchListener{
		public void onTouch(GTouchLine line);
		public void onDrag(GTouchLine line,int dX,int dY);
		public void onScale(int time,float factor);
	}
	
	public GTouchListener mListener;
	public ArrayList<GTouchLine> mLins=new ArrayList<GTouchLine>();
	public int mAutoId=0;

	public static GToucher newToucher(Context context,GTouchListener listener) {
		GToucher touch;
		int ver = Integer.parseInt(Build.VERSION.SDK);
		if (ver < 5) {
			touch = new GToucherV3();
		} else if (ver < 8) {
			touch = new GToucherV5();
		} else {
			touch = new GToucherV8(context);
		}
		touch.mListener=listener;
		return touch;
	}
	
	/**
	 * With no id, the first active line is used; if there is none, a new line gets a fresh
	 * automatic id.
	 */
	public GTouchLine getLine(){
		if(mLins.size()>0){
			return mLins.get(0);
		}else{
			GTouchLine line;
			line=GTouchLine.popLine(newId());
			mLins.add(line);
			return line;
		}
	}
	/**
	 * Lookup is linear by id. An unknown id creates and registers a new line, so this never
	 * returns null.
	 */
	public GTouchLine getLine(int id){
		for(int i=0;i<mLins.size();i++){
			GTouchLine line=mLins.get(i);
			if(line.mId==id){return line;}
		}
		GTouchLine line;
		line=GTouchLine.popLine(id);
		mLins.add(line);
		return line;
	}
	public void delLine(GTouchLine line){
		mLins.remove(line);
		GTouchLine.pushLine(line);
	}
	public int newId(){
		mAutoId=mAutoId+1;
		return mAutoId;
	}
}
