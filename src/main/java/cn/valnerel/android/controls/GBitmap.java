/*
 * Wraps an Android Bitmap together with the density it was made for, and computes and caches its
 * draw scale relative to the device. Width and height read 0 once the bitmap is gone, and Close
 * recycles it.
 */
package cn.valnerel.android.controls;

import android.graphics.Bitmap;

/**
 * 图片封装类
 */
public class GBitmap {
	public Bitmap MyBmp = null;
	/** 该图片的dpi */
	public float MyDpi = ControlTools.STANDARD_DISPLAY_WIDTH;
	
	/**
	 * 0 means not computed yet; GetScale fills it on first use and returns 1 if that throws.
	 */
	private float MyScale = 0f;
	/** 用图片初始化GBitmap 
	 * @param bmp 图片Bitmap */
	public GBitmap(Bitmap bmp) {
		MyBmp = bmp;
	}
	/** 用图片初始化GBitmap 
	 * @param bmp 图片Bitmap 
	 * @param dpi 图片原始dpi */
	public GBitmap(Bitmap bmp, float dpi) {
		MyBmp = bmp;
		MyDpi = dpi;
	}
	/** 获取相对于当前设备的绘制缩放比率 */
	public float GetScale() {
		float result = 1f;
		try {
			if (MyScale == 0f) {
				MyScale = ControlTools.GetRelativeScale(MyDpi);
			}
			result = MyScale;
		} catch (Exception ex) {}
		return result;
	}
	/** 获取图片宽 */
	public int getWidth() {
		return MyBmp != null ? MyBmp.getWidth() : 0;
	}
	/** 获取图片高度 */
	public int getHeight() {
		return MyBmp != null ? MyBmp.getHeight() : 0;
	}
	public void Close() {
		if (MyBmp != null) {
			if (!MyBmp.isRecycled()) {
				MyBmp.recycle();
			}
			MyBmp = null;
		}
	}
}
