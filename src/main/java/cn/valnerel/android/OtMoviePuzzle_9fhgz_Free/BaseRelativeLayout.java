/*
 * Same hook contract as BaseDrawView, but built on RelativeLayout so that subclasses can hold
 * child views. Getin, Close, Getout and InitIt are abstract, and the other lifecycle and back
 * hooks are empty defaults. RelativeLayout defines no onPause or onResume, so these methods run
 * only when called explicitly.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout {
	// 绘画视图
	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	// 绘画视图
	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseRelativeLayout(Context context) {
		super(context);
	}
	
	public boolean AllowToNull=true;//析构函数置空 设置为false不为空
	public Object MyArg;//定义任意类型参数
	// 设置事件
	public OnDrawViewListener myOnDrawViewListener = null;
	public void setOnDrawViewListener(OnDrawViewListener drawViewListener) {
		myOnDrawViewListener = drawViewListener;
	}
	// 视图切换到后台
	protected void onPause() {
	};

	protected void onResume() {
	}

	protected void BeforeExit() {
	}

	protected void ReStart() {
	}

	protected boolean GotoBackPrompt() {
		return false;
	}

	protected void GotoBack() {
	}

	protected void LowMemoryWarning() {
	}

	protected abstract void Getin();

	protected abstract void Close();

	protected abstract void Getout();

	protected abstract void InitIt();
}
