/*
 * Single-pointer listener. DOWN opens a line under a fresh automatic id, and every later action
 * goes to the first active line. UP and CANCEL report the final sample and then recycle the line,
 * so a listener must not keep the line after that call.
 */
package cn.valnerel.android.controls.gtouch.touchers;

import android.view.MotionEvent;
import android.view.View;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.gtouch.GTouchLine;
import cn.valnerel.android.controls.gtouch.GToucher;

public class GToucherV3 extends GToucher{

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int touchA = ev.getAction();
		int touchX = (int) ev.getX();
		int touchY = (int) ev.getY();
		int touchT = (int) (ev.getEventTime()-ControlTools.getStartTime());
		switch (touchA) {
			case MotionEvent.ACTION_DOWN:{
				GTouchLine line=this.getLine(newId());
				line.addDot(touchA, touchX, touchY, touchT);
				mListener.onTouch(line);
			};break;
			case MotionEvent.ACTION_CANCEL:{
				GTouchLine line=this.getLine();
				line.addDot(touchA, touchX, touchY, touchT);
				mListener.onTouch(line);
				this.delLine(line);
			};break;
			case MotionEvent.ACTION_UP:{
				GTouchLine line=this.getLine();
				line.addDot(touchA, touchX, touchY, touchT);
				mListener.onTouch(line);
				this.delLine(line);
			};break;
			// Drag offsets are measured from the line's first sample. For example, a down at
			// (10,20) followed by a move to (15,18) gives onDrag(5,-2).
			case MotionEvent.ACTION_MOVE: {
				GTouchLine line=this.getLine();
				line.addDot(touchA, touchX, touchY, touchT);
				if (line.getSize() > 0) {
					mListener.onDrag(line, touchX - line.getDot(0).mX, touchY - line.getDot(0).mY);
				}
				mListener.onTouch(line);
			};break;
		}
		return true;
	}
	
}
