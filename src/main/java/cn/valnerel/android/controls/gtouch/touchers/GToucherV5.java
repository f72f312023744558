/*
 * Multi-pointer listener that keys each line by pointer id. Secondary pointer down and up are
 * folded into DOWN and UP, so each finger opens and closes its own line. A MOVE appends a sample
 * to every active pointer's line and reports drag before touch.
 */
package cn.valnerel.android.controls.gtouch.touchers;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.gtouch.GTouchLine;
import cn.valnerel.android.controls.gtouch.GToucher;

public class GToucherV5 extends GToucher{

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The pointer index sits in bits 8 to 15 of the action and the action code in the low
		// byte. For example, action 0x0105 gives index 1 and code 5, which is ACTION_POINTER_DOWN.
		int touchIndex = (ev.getAction() & 0xff00) >> 8;
		int touchId = ev.getPointerId(touchIndex);
		int touchA = ev.getAction() & 0xff;
		int touchX = (int) ev.getX(touchIndex);
		int touchY = (int) ev.getY(touchIndex);
		// Times are milliseconds since ControlTools.getStartTime(), cast to int.
		int touchT = (int) (ev.getEventTime()-ControlTools.getStartTime());
		Log.i("MMMM","I:"+touchId+",A:"+touchA);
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
			case MotionEvent.ACTION_UP:{
				GTouchLine line=this.getLine(touchId);
				line.addDot(MotionEvent.ACTION_UP, touchX, touchY, touchT);
				mListener.onTouch(line);
				this.delLine(line);
			};break;
			case MotionEvent.ACTION_MOVE: {
				// The single-pointer values read above are replaced here pointer by pointer, since
				// a MOVE carries positions for every pointer still down.
				int cnt=ev.getPointerCount();
				for(int i=0;i<cnt;i++){
					touchId = ev.getPointerId(i);
					touchX = (int) ev.getX(i);
					touchY = (int) ev.getY(i);
					GTouchLine line=this.getLine(touchId);
					line.addDot(touchA, touchX, touchY, touchT);
					if (line.getSize() > 0) {
						mListener.onDrag(line, touchX - line.getDot(0).mX, touchY - line.getDot(0).mY);
					}
					mListener.onTouch(line);
				}
			};break;
		}
		return true;
	}

}
