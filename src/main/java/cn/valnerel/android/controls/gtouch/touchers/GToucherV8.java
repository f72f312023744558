/*
 * Multi-pointer listener like GToucherV5 that also reports pinch scaling. Each event goes first to
 * a ScaleGestureDetector, whose callback sends onScale. The event is then turned into per-pointer
 * lines as in GToucherV5, but using the platform's getActionIndex and getActionMasked instead of
 * manual bit masks.
 */
package cn.valnerel.android.controls.gtouch.touchers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.gtouch.GTouchLine;

public class GToucherV8 extends GToucherV5 {
	private ScaleGestureDetector mDetector;

	/**
	 * Returning true from onScale marks each step as handled, so each reported factor is relative
	 * to the previous callback, not to the gesture's start. The time comes from
	 * ControlTools.curTime() rather than from the event.
	 */
	public GToucherV8(Context context){
		mDetector=new ScaleGestureDetector(context,
		new ScaleGestureDetector.SimpleOnScaleGestureListener(){
			@Override
			public boolean onScale (ScaleGestureDetector detector){
				mListener.onScale(ControlTools.curTime(), detector.getScaleFactor());
				return true;
			}
		});
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The detector is fed before the switch, so any onScale call for this event comes before
		// the line callbacks.
		mDetector.onTouchEvent(ev);

		int touchIndex = ev.getActionIndex();
		int touchId = ev.getPointerId(touchIndex);
		int touchA = ev.getActionMasked();
		int touchX = (int) ev.getX(touchIndex);
		int touchY = (int) ev.getY(touchIndex);
		int touchT = (int) (ev.getEventTime()-ControlTools.getStartTime());
		if (touchA == MotionEvent.ACTION_POINTER_DOWN ||
			touchA == MotionEvent.ACTION_POINTER_2_DOWN ||
			touchA == MotionEvent.ACTION_POINTER_3_DOWN
			) {
			touchA = MotionEvent.ACTION_DOWN;
		}
		if (touchA == MotionEvent.ACTION_POINTER_UP||
			touchA == MotionEvent.ACTION_POINTER_2_UP||
			touchA == MotionEvent.ACTION_POINTER_3_UP
			) {
			touchA = MotionEvent.ACTION_UP;
		}
		switch (touchA) {
			case MotionEvent.ACTION_DOWN:{
				GTouchLine line=this.getLine(touchId);
				line.addDot(MotionEvent.ACTION_DOWN,touchX, touchY, touchT);
				mListener.onTouch(line);
			};break;
			case MotionEvent.ACTION_CANCEL:{
				GTouchLine line=this.getLine(touchId);
				line.addDot(touchA, touchX, touchY, touchT);
				mListener.onTouch(line);
				this.delLine(line);
			};break;
			// A lifted secondary finger ends only its own line; the other pointers' lines stay
			// active.
			case MotionEvent.ACTION_UP:{
				GTouchLine line=this.getLine(touchId);
				line.addDot(MotionEvent.ACTION_UP, touchX, touchY, touchT);
				mListener.onTouch(line);
				this.delLine(line);
			};break;
			case MotionEvent.ACTION_MOVE: {
				// MOVE carries every active pointer, so each pointer's line receives a dot, and
				// onTouch runs before onDrag.
				int cnt=ev.getPointerCount();
				for(int i=0;i<cnt;i++){
					touchId = ev.getPointerId(i);
					touchX = (int) ev.getX(i);
					touchY = (int) ev.getY(i);
					GTouchLine line=this.getLine(touchId);
					line.addDot(touchA, touchX, touchY, touchT);
					mListener.onTouch(line);
					if (line.getSize() > 0) {
						mListener.onDrag(line, touchX - line.getDot(0).mX, touchY - line.getDot(0).mY);
					}
				}
			};break;
		}
		return true;
	}

}
