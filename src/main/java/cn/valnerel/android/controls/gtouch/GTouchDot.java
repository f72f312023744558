/*
 * A touch sample (action code, x, y, time) with a static pool. popDot refills the oldest pooled
 * sample or allocates a new one, and pushDot returns a sample to the pool, so each sample should
 * be pushed back only once.
 */
package cn.valnerel.android.controls.gtouch;

import java.util.ArrayList;

public class GTouchDot {
	public int mA;
	public int mX;
	public int mY;
	public int mT;
	private GTouchDot(int action,int x, int y, int time){
		set(action, x, y, time);
	}
	public void set(int action,int x, int y, int time){
		mA=action;
		mX=x;
		mY=y;
		mT=time;
	}
	
	private static ArrayList<GTouchDot> sDots=new ArrayList<GTouchDot>();
	public static GTouchDot popDot(int action,int x, int y, int time){
		if(sDots!=null && sDots.size()>0){
			GTouchDot dot=sDots.remove(0);
			dot.set(action, x, y, time);
			return dot;
		}else{
			return new GTouchDot(action,x, y, time);
		}
	}
	public static void pushDot(GTouchDot dot){
		sDots.add(dot);
	}
}
