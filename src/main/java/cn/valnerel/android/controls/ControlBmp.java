/*
 * Wraps one bitmap, loaded on first use from a path or given ready-made as a GBitmap, together
 * with the source rectangle to draw from it. The rectangle comes from one of three modes: an
 * explicit rectangle, a tile number in a grid of equal cells, or, when neither is set, the whole
 * bitmap. InitIt does the loading and converts tile sizes or rectangles by the ratio of the system
 * scale to the bitmap's scale. GetW, GetH, GetBmp and GetSrcRect all call InitIt first, so a
 * constructor without _InitNow only delays that work to the first getter. Close drops the bitmap,
 * but a later getter does not reload it.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public class ControlBmp 
{
	private boolean hasInit = false;
	private Context theContext = null;
	/**
	 * Passed unchanged to DrawController.DecodeBmp; it stays -1 unless a constructor sets it.
	 */
	public int IsAssetsFile = -1; 
	private String ImgPath;

	private GBitmap MyBmp = null;
	private Rect SrcRect = null;
	/**
	 * Tile index counted row by row across the bitmap; -1 means no tile mode.
	 */
	private int SrcRectNumber = -1;
	/**
	 * Before InitIt these hold the unscaled tile size; after it they hold the scaled size. A value
	 * of 0 tells GetW and GetH to take the size from SrcRect.
	 */
	private int MyWidth,MyHeight;
	
	public ControlBmp(Context theContext, String _ImgPath) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
	}
	
	public ControlBmp(Context theContext, String _ImgPath, int _IsAssetsFile) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		this.IsAssetsFile = _IsAssetsFile;
	}

	public ControlBmp(Context theContext, String _ImgPath, boolean _InitNow) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		if (_InitNow) InitIt();
	}
	
	public ControlBmp(Context theContext, String _ImgPath, boolean _InitNow, int _IsAssetsFile) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		this.IsAssetsFile = _IsAssetsFile;
		if (_InitNow) InitIt();
	}

	public ControlBmp(Context theContext, String _ImgPath, int SrcRectX, int SrcRectY, int SrcRectWidth, int SrcRectHeight) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		// Rect keeps right and bottom edges, so width and height are added to the origin; InitIt
		// scales the rectangle later.
		this.SrcRect = new Rect(SrcRectX, SrcRectY, SrcRectX + SrcRectWidth, SrcRectY + SrcRectHeight);
	}

	public ControlBmp(Context theContext, String _ImgPath, int SrcRectX, int SrcRectY, int SrcRectWidth, int SrcRectHeight, boolean _InitNow) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		this.SrcRect = new Rect(SrcRectX, SrcRectY, SrcRectX + SrcRectWidth, SrcRectY + SrcRectHeight);
		if (_InitNow) InitIt();
	}
	
	public ControlBmp(Context theContext, String _ImgPath, int SrcRectNumber_Line, int SrcRectWidth, int SrcRectHeight) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		this.SrcRectNumber = SrcRectNumber_Line; 
		this.MyWidth = SrcRectWidth; 
		this.MyHeight = SrcRectHeight; 
	}

	public ControlBmp(Context theContext, String _ImgPath, int SrcRectNumber_Line, int SrcRectWidth, int SrcRectHeight, boolean _InitNow) 
	{
		this.theContext = theContext;
		this.ImgPath = _ImgPath;
		this.SrcRectNumber = SrcRectNumber_Line; 
		this.MyWidth = SrcRectWidth; 
		this.MyHeight = SrcRectHeight; 
		if (_InitNow) InitIt();
	}

	
	public ControlBmp(GBitmap _MyBmp) 
	{
		this.MyBmp = _MyBmp;
	}
	
	public ControlBmp(GBitmap _MyBmp, boolean _InitNow) 
	{
		this.MyBmp = _MyBmp;
		if (_InitNow) InitIt();
	}
	
	
	public ControlBmp(GBitmap _MyBmp, int SrcRectX, int SrcRectY, int SrcRectWidth, int SrcRectHeight) 
	{
		this.MyBmp = _MyBmp;
		this.SrcRect = new Rect(SrcRectX, SrcRectY, SrcRectX + SrcRectWidth, SrcRectY + SrcRectHeight);
	}

	public ControlBmp(GBitmap _MyBmp, int SrcRectNumber_Line, int SrcRectWidth, int SrcRectHeight) 
	{
		this.MyBmp = _MyBmp;
		this.SrcRectNumber = SrcRectNumber_Line; 
		this.MyWidth = SrcRectWidth; 
		this.MyHeight = SrcRectHeight; 
	}
	
	public ControlBmp(GBitmap _MyBmp, int SrcRectNumber_Line, int SrcRectWidth, int SrcRectHeight, boolean _InitNow) 
	{
		this.MyBmp = _MyBmp;
		this.SrcRectNumber = SrcRectNumber_Line; 
		this.MyWidth = SrcRectWidth; 
		this.MyHeight = SrcRectHeight; 
		if (_InitNow) InitIt();
	}
	
	public boolean InitIt()
	{
		// Only the first successful call does any work, so false can also mean "already
		// initialised", not only failure.
		if (hasInit) return false;
		try
		{
			if (MyBmp == null)
			{
				// With no bitmap and a blank path this fails without setting hasInit, so every
				// getter retries.
				if (ControlTools.IsBlank(ImgPath)) return false;
				MyBmp = DrawController.DecodeBmp(theContext, ImgPath, IsAssetsFile);
		        if (MyBmp == null) return false;
			}
			
	        if (SrcRect == null)
	        {
	        	// Tile mode needs a tile number and a nonzero size; without them the whole bitmap
	        	// is used.
	        	if(SrcRectNumber != -1 && MyWidth != 0 && MyHeight != 0)
	   	        {
	        		if (MyBmp.GetScale() == 0) return false;
	        		// For example, a system scale of 2.0 and a bitmap scale of 1.0 give a rate of
	        		// 2.0, doubling every size.
	        		float theRate = ControlTools.GetSysScale() / MyBmp.GetScale();
	        		int BmpWidth = MyBmp.getWidth();
	        		
	        		if (BmpWidth == 0) return false;
	        		
	        		MyWidth = (int) (MyWidth * theRate);
	        		MyHeight = (int) (MyHeight * theRate);
	        		SrcRect = new Rect();
	        		// Example: a bitmap 300 wide with 100x50 tiles and number 4 gives 4*100=400,
	        		// so left is 400%300=100 and top is (400/300)*50=50, which yields the rect
	        		// (100,50,200,100).
	        		SrcRect.left = (SrcRectNumber * MyWidth) % BmpWidth;
	        		SrcRect.top = ((SrcRectNumber * MyWidth) / BmpWidth) * MyHeight;
	        		SrcRect.right = SrcRect.left + MyWidth;
	        		SrcRect.bottom = SrcRect.top + MyHeight;
	   	        }
	    		else
	    		{
	    			// The whole-bitmap rectangle is taken in bitmap pixels and is not scaled.
	    			SrcRect = new Rect(0, 0, MyBmp.getWidth(), MyBmp.getHeight());
	    		}
	        }
	        else
	        {
	        	// An explicit rectangle is treated as unscaled and is converted by the same rate;
	        	// the int casts truncate.
	        	if (MyBmp.GetScale() == 0) return false;
	        	float theRate = ControlTools.GetSysScale() / MyBmp.GetScale();
	        	SrcRect.left = (int) (SrcRect.left * theRate);
	        	SrcRect.top = (int) (SrcRect.top * theRate);
	        	SrcRect.right = (int) (SrcRect.right * theRate);
	        	SrcRect.bottom = (int) (SrcRect.bottom * theRate);
	        }
	        
	        // Reached only on success; an exception returns false with hasInit unset, so the next
	        // getter tries again.
	        hasInit = true;
	        return true;
		}
		catch (Exception ex) 
		{
			return false;
		}
	}
	
	public boolean CheckIsValid()
	{
		// Checks only that a source exists; it does not load anything.
		return !(MyBmp == null && ControlTools.IsBlank(ImgPath));
	}
	
	/**
	 * Returns the stored width times the bitmap scale, after InitIt has scaled it. A width of 0 is
	 * filled in from SrcRect.
	 */
	public float GetW()
	{
		InitIt();
		if (MyWidth == 0)
		{
			// The size is cached here, so later calls keep it until SetSrcRect zeroes it again.
			if (SrcRect != null) MyWidth = SrcRect.right - SrcRect.left; 
		}
		if(MyBmp != null) return MyWidth * MyBmp.GetScale();
		else return MyWidth;
	}

	public void SetW(int value)
	{
		MyWidth = value;
	}
	
	/**
	 * Mirrors GetW for height.
	 */
	public float GetH()
	{
		InitIt(); 
		if (MyHeight == 0 )
		{
			if (SrcRect != null) MyHeight = SrcRect.bottom - SrcRect.top; 
		}
		if(MyBmp != null) return MyHeight * MyBmp.GetScale();
		else return MyHeight;
	}

	public void SetH(int value)
	{
		MyHeight = value;
	}
	
	public Bitmap GetBmp()
	{
		// InitIt runs only while no bitmap is held, so after Close this returns null.
		if (MyBmp == null) InitIt();
		if(MyBmp != null) return MyBmp.MyBmp;
		else return null;
	}

	public Rect GetSrcRect()
	{
		// Returns null if InitIt has never succeeded.
		InitIt();
		return SrcRect;
	}
	
	public void SetSrcRect(int SrcRectX, int SrcRectY, int SrcRectWidth, int SrcRectHeight)
	{
		SetSrcRect(SrcRectX, SrcRectY, SrcRectWidth, SrcRectHeight, true);
	}
	
	/**
	 * With isFixedScale true the coordinates are used as bitmap pixels; with false they are
	 * converted by the system-to-bitmap rate.
	 */
	public void SetSrcRect(int SrcRectX, int SrcRectY, int SrcRectWidth, int SrcRectHeight, boolean isFixedScale)
	{
		// Initialised first, so the bitmap is loaded and InitIt does not scale the new rectangle
		// again. Zeroing the size makes GetW and GetH recompute it from the new rectangle.
		InitIt();
		MyWidth = MyHeight = 0;
		// The existing Rect object is reused rather than replaced.
		if (SrcRect != null)
		{
			SrcRect.left = SrcRectX;
			SrcRect.top = SrcRectY;
			SrcRect.right = SrcRectX + SrcRectWidth;
			SrcRect.bottom = SrcRectY + SrcRectHeight;
		}
		else
		{
			SrcRect = new Rect(SrcRectX, SrcRectY, SrcRectX + SrcRectWidth, SrcRectY + SrcRectHeight);
		}
		
		if (!isFixedScale)
		{
			// A bitmap scale of 0 leaves the rectangle unconverted.
			if (MyBmp.GetScale() == 0) return;
			float theRate = ControlTools.GetSysScale() / MyBmp.GetScale();
			SrcRect.left = (int) (SrcRect.left * theRate);
			SrcRect.top = (int) (SrcRect.top * theRate);
			SrcRect.right = (int) (SrcRect.right * theRate);
			SrcRect.bottom = (int) (SrcRect.bottom * theRate);
		}
	}		
	
	public float GetScale()
	{
		// Returns 1 without a bitmap, so callers that multiply by it get the value unchanged.
		return MyBmp != null ? MyBmp.GetScale() : 1;
	}
	
	public void Close()
	{
		// hasInit stays true, so later getters do not reload the bitmap.
		MyBmp = null;
	}
	
	
}
