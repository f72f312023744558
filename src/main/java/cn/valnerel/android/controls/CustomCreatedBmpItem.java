/*
 * Holds a Bitmap and a NeedRecycle flag; the flag defaults to true and only the two-argument
 * constructor changes it.
 */
package cn.valnerel.android.controls;

import android.graphics.Bitmap;

public class CustomCreatedBmpItem 
{
	/** 图形 */
	public Bitmap Bmp;
	
	/** 是否需要释放*/
	public boolean NeedRecycle = true;
	
	public CustomCreatedBmpItem()
	{
		
	}
	
	/** 设置图片*/
	public CustomCreatedBmpItem(Bitmap _Bmp)
	{
		this.Bmp = _Bmp;
	}
	
	/** 设置图片*/
	public CustomCreatedBmpItem(Bitmap _Bmp, boolean _NeedRecycle)
	{
		this.Bmp = _Bmp;
		this.NeedRecycle = _NeedRecycle;
	}
}
