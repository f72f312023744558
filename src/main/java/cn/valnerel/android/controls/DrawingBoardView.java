/*
 * Android View that hosts a DrawingBoard. InitIt creates the board for this view at a given size.
 * Once that has succeeded, onDraw hands every frame to DrawController.DrawMe. The AddDrawBmp,
 * Clear and setVisibility methods forward to the board and do nothing until it exists. Close shuts
 * the board and logs this view out of DrawController.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class DrawingBoardView extends View {
	
	private boolean hasInit = false;
	
	/** 绘图板 */
	public DrawingBoard dBoard;
	
	public DrawingBoardView(Context context) {
		super(context);
	}

	public DrawingBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawingBoardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/** 初始化*/
	public boolean InitIt() {
		// getWidth and getHeight are 0 before layout, so calling this too early passes a zero
		// size.
		return InitIt(null, this.getWidth(), this.getHeight());
	}
	
	/** 初始化*/
	public boolean InitIt(View MainView) {
		return InitIt(MainView, this.getWidth(), this.getHeight());
	}
	
	/** 初始化*/
	public boolean InitIt(int w, int h) {
		return InitIt(null, w, h);
	}
	
	/** 初始化*/
	public boolean InitIt(View MainView, int w, int h) {
		// A second call returns false. A failed attempt clears the flag so InitIt can be retried,
		// though dBoard may already point to the new board.
		if (hasInit) return false;
		try {
			if (MainView == null) MainView = this;
			this.dBoard = new DrawingBoard(this);
			this.dBoard.InitIt(MainView, w, h);
			hasInit = true;
			return true;
		}
		catch (Exception ex) {
			hasInit = false;
			return false;
		}
	}
	
	@Override 
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(!hasInit) return;
		try {
			// Drawing errors are swallowed so that one bad frame does not crash the view.
			DrawController.DrawMe(this, canvas);
		}
		catch (Exception ex) {}
	}
	
	/** 增加需要绘制的图片*/
	public void AddDrawBmp(int x, int y, String imgPath)
	{
		// An alpha of 100 is passed as the default.
		AddDrawBmp(x, y, 100, imgPath);
	}
	
	
	/** 增加需要绘制的图片*/
	public void AddDrawBmp(int x, int y, GBitmap img)
	{
		AddDrawBmp(x, y, 100, img);
	}
	
	/** 增加需要绘制的图片*/
	public void AddDrawBmp(int x, int y, int alpha, String imgPath)
	{
		if (this.dBoard != null) this.dBoard.AddDrawBmp(x, y, alpha, imgPath);
	}
	
	
	/** 增加需要绘制的图片*/
	public void AddDrawBmp(int x, int y, int alpha, GBitmap img)
	{
		if (this.dBoard != null) this.dBoard.AddDrawBmp(x, y, alpha, img);
	}
	
	/** 清除所有图片*/
	public void Clear()
	{
		if (this.dBoard != null) this.dBoard.Clear();
	}
	
	/** 设置是否隐藏*/
	public void setVisibility(boolean hidden)
	{
		if (this.dBoard != null) this.dBoard.setVisibility(hidden);
	}

	/** 关闭*/
	public void Close()
	{
		// hasInit is not reset, so calling Close again repeats both calls.
		if (hasInit)
		{
			if (dBoard != null) dBoard.Close(true);
			DrawController.LogoutDrawObject(this);
		}
	}
	
	
}
