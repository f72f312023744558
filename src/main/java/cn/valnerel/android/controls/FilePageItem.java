/*
 * Android View for one page of an image grid. InitIt places the given ControlBmps row by row, with
 * margins, into ImgItems until the page is full, and returns how many were placed. onDraw
 * stretches the background over the page, draws each placed image, then draws a centred row of
 * page dots in the bottom strip, using PagePointBmp0 for the current page. CheckClickImg maps a
 * touch point back to an image number. Numbers start at ImgIndex and increase by one.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FilePageItem extends View
{
	public ArrayList<ControlBmp> MyImgList; 
	private ArrayList<ImgItem> MyImgItems; 
	public ControlBmp BgImg; 
	
	public int PageNo;
	public int PageSum;

	/** -1表示自动计算外边距*/
	public int MyMarginX = -1 ;
	/** -1表示自动计算外边距*/
	public int MyMarginY = -1 ;
	/**
	 * Height of the bottom strip kept for page dots; the image layout does not use it.
	 */
	public int MyPageNumHeight = 20 ;
	private int MyWidth;
	private int MyHeight;
	
	public ControlBmp PagePointBmp0 ;
	public ControlBmp PagePointBmp1 ;
	public int PagePointMarginX = 10 ;
	/**
	 * Recomputed from the dot bitmaps on every onDraw.
	 */
	private int ppb0Width; 
	private int ppb0Height; 
	private int ppb1Width; 
	private int ppb1Height; 
	private int theX,theY; 
	
	private boolean hasInit = false;
	private Paint mPaint = null;
	private Rect bgImgDstRect = null; 
	private Rect imgItemDstRect = null; 
	private Rect mDstRect = null; 
	
	public FilePageItem(Context context)
	{
		super(context);
	}

	public FilePageItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FilePageItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public int InitIt(int ImgIndex, int PageNo, int PageSum, ArrayList<ControlBmp> aImgList, ControlBmp aBgImg, ControlBmp aPagePointBmp0, ControlBmp aPagePointBmp1)
	{
		// Passes the current fields, so the margins stay -1 (automatic) and the strip stays 20
		// unless changed first.
		return InitIt(ImgIndex, PageNo, PageSum, aImgList, aBgImg, MyMarginX, MyMarginY, MyPageNumHeight, aPagePointBmp0, aPagePointBmp1);
	}

	public int InitIt(int ImgIndex, int PageNo, int PageSum, ArrayList<ControlBmp> aImgList, ControlBmp aBgImg, int MyMarginX, int MyMarginY, int MyPageNumHeight, ControlBmp aPagePointBmp0, ControlBmp aPagePointBmp1)
	{
		// Before layout the view size is 0, and then no image fits, so the call returns 0.
		return InitIt(ImgIndex, PageNo, PageSum, this.getWidth(), this.getHeight(), aImgList, aBgImg, MyMarginX, MyMarginY, MyPageNumHeight, aPagePointBmp0, aPagePointBmp1);
	}

	/**
	 * This overload counts the pages up to this one as PageSum; the caller sets the total later.
	 */
	public int InitIt(int ImgIndex, int PageNo, int MyWidth, int MyHeight, ArrayList<ControlBmp> aImgList, ControlBmp aBgImg, int MyMarginX, int MyMarginY, int MyPageNumHeight, ControlBmp aPagePointBmp0, ControlBmp aPagePointBmp1)
	{
		return InitIt(ImgIndex, PageNo, PageNo + 1, MyWidth, MyHeight, aImgList, aBgImg, MyMarginX, MyMarginY, MyPageNumHeight, aPagePointBmp0, aPagePointBmp1);
	}

	public int InitIt(int ImgIndex, int PageNo, int PageSum, int MyWidth, int MyHeight, ArrayList<ControlBmp> aImgList, ControlBmp aBgImg, int MyMarginX, int MyMarginY, int MyPageNumHeight, ControlBmp aPagePointBmp0, ControlBmp aPagePointBmp1)
	{
		// A second call keeps the first layout and returns 0.
		if (hasInit) return 0;
		this.PageNo = PageNo;
		this.PageSum = PageSum;
		this.MyImgList = aImgList;
		this.BgImg = aBgImg;
		this.MyWidth = MyWidth;
		this.MyHeight = MyHeight;
		this.MyMarginX = MyMarginX;
		this.MyMarginY = MyMarginY;
		this.MyPageNumHeight = MyPageNumHeight;
		this.PagePointBmp0 = aPagePointBmp0;
		this.PagePointBmp1 = aPagePointBmp1;

		// A null or empty list leaves MyImgItems null and returns 0.
		if (this.MyImgList != null && this.MyImgList.size() > 0)
		{
			MyImgItems = new ArrayList<ImgItem>();
			int imgX, imgY, imgW, imgH;

			int colIndex = 0;
			int rowIndex = 0;
			for (int i = 0; i < this.MyImgList.size(); i++)
			{
				ControlBmp bm = this.MyImgList.get(i);
				if (bm != null)
				{
					imgW = (int) bm.GetW();
					imgH = (int) bm.GetH();

					// Automatic margins are computed once, from the first non-null image. Example:
					// width 480 and image width 100 give Num 4 and margin (480-400)/5=16, so
					// images sit at x 16, 132, 248 and 364.
					if (this.MyMarginX == -1)
					{
						int Num = this.MyWidth / imgW;
						this.MyMarginX = (this.MyWidth - (Num * imgW)) / (Num + 1);
					}
					
					// Example: height 400, strip 20 and image height 100 give Num 3 and margin
					// (380-300)/4=20, so rows sit at y 20, 140 and 260.
					if(this.MyMarginY == -1)
					{
						int Num = this.MyHeight - this.MyPageNumHeight;
						Num = Num / imgH;
						if(Num > 0)
						{
							this.MyMarginY = (this.MyHeight - this.MyPageNumHeight - (Num * imgH)) / (Num + 1);
						}
						else
						{
							this.MyMarginY = 0;
						}
					}

					imgX = colIndex * (imgW + (this.MyMarginX)) + this.MyMarginX;
					imgY = rowIndex * (imgH + (this.MyMarginY)) + this.MyMarginY;

					// In the 480 example a fifth image would start at 4*116+16=480 and overflow,
					// so it wraps to column 0 of the next row.
					if (imgX + imgW > this.MyWidth)
					{
						colIndex = 0;
						rowIndex++;
						imgX = colIndex * (imgW + (this.MyMarginX)) + this.MyMarginX;
						imgY = rowIndex * (imgH + (this.MyMarginY)) + this.MyMarginY;
					}

					// The page is full. Only the very first image is shrunk to fit; any later
					// overflow ends the loop, and the remaining images are left off this page.
					if (imgY + imgH + this.MyPageNumHeight > this.MyHeight)
					{
						if (colIndex == 0 && rowIndex == 0)
						{
							// 图片高度比面板还要大，按照面板比例调整大小
							int oldH = (int) bm.GetH();
							if (oldH == 0) break;
							// Fits the image into the space above the dot strip, one pixel short
							// of it; for example, height 400, strip 20 and y 0 give 379.
							int newH = this.MyHeight - this.MyPageNumHeight - imgY - 1;
							bm.SetH(newH);
							// 按照新的高宽比例调整宽度 
							float pr = (float) newH / (float) oldH;
							int newW = (int) (bm.GetW() * pr);
							bm.SetW(newW);
							
							// Repeats the same image with its new size; the margins are already
							// fixed and are not recomputed.
							i--;
						}
						else break;
					}
					else
					{
						// ImgIndex advances only for placed images, so the numbers are
						// consecutive.
						colIndex++;
						MyImgItems.add(new ImgItem(ImgIndex, bm, imgX, imgY, imgW, imgH));
						ImgIndex++;
					}
				}
			}
		}

		hasInit = true;
		// The number of images placed on this page.
		return (MyImgItems != null ? MyImgItems.size() : 0);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!hasInit) return;
		try
		{
			// 画背景
			if (BgImg != null)
			{
				if (mPaint == null) mPaint = new Paint();
				if(bgImgDstRect == null) bgImgDstRect = new Rect();
				// The background covers the whole page, including the dot strip.
				bgImgDstRect.left = 0;
				bgImgDstRect.top = 0;
				bgImgDstRect.right = MyWidth;
				bgImgDstRect.bottom = MyHeight;
				// Any exception here is caught below and skips the rest of this frame.
				canvas.drawBitmap(BgImg.GetBmp(), BgImg.GetSrcRect(), bgImgDstRect, mPaint);
			}

			// 画图片
			if (MyImgItems != null && MyImgItems.size() > 0)
			{
				ImgItem ii;
				for (int i = 0; i < MyImgItems.size(); i++)
				{
					ii = MyImgItems.get(i);
					if (ii != null && ii.Bm != null)
					{
						if (mPaint == null) mPaint = new Paint();
						if(imgItemDstRect == null) imgItemDstRect = new Rect();
						imgItemDstRect.left = ii.X;
						imgItemDstRect.top = ii.Y;
						imgItemDstRect.right = ii.Width + ii.X;
						imgItemDstRect.bottom = ii.Height + ii.Y;
						canvas.drawBitmap(ii.Bm.GetBmp(), ii.Bm.GetSrcRect(), imgItemDstRect, mPaint);
					}
				}
			}

			// 画页号
			if (PagePointBmp0 != null && PagePointBmp1 != null)
			{
				ppb0Width = (int) PagePointBmp0.GetW();
				ppb0Height = (int) PagePointBmp0.GetH();
				ppb1Width = (int) PagePointBmp1.GetW();
				ppb1Height = (int) PagePointBmp1.GetH();
				// One dot is drawn per page, PageSum in all.
				for (int i = 0; i < PageSum; i++)
				{
					if (mPaint == null) mPaint = new Paint();
					if(mDstRect == null) mDstRect = new Rect();
					if (PageNo == i)
					{
						// Centres the row, whose total width is PageSum dots plus PageSum-1 gaps.
						// Example: width 480, dot 10, gap 10 and 3 pages give (480-50)/2=215, so
						// dots sit at 215, 235 and 255. The y position centres the dot in the
						// strip: 400-(20-10)/2-10=385.
						theX = (MyWidth - ppb0Width * PageSum - PagePointMarginX * (PageSum - 1)) / 2 + ((ppb0Width + PagePointMarginX) * i);
						theY = MyHeight - (MyPageNumHeight - ppb0Height) / 2 - ppb0Height;
						mDstRect.left = theX;
						mDstRect.top = theY;
						mDstRect.right = ppb0Width + theX;
						mDstRect.bottom = ppb0Height + theY;
						canvas.drawBitmap(PagePointBmp0.GetBmp(), PagePointBmp0.GetSrcRect(), mDstRect, mPaint);
					}
					else
					{
						theX = (MyWidth - ppb1Width * PageSum - PagePointMarginX * (PageSum - 1)) / 2 + ((ppb1Width + PagePointMarginX) * i);
						theY = MyHeight - (MyPageNumHeight - ppb1Height) / 2 - ppb1Height;
						mDstRect.left = theX;
						mDstRect.top = theY;
						mDstRect.right = ppb1Width + theX;
						mDstRect.bottom = ppb1Height + theY;
						canvas.drawBitmap(PagePointBmp1.GetBmp(), PagePointBmp1.GetSrcRect(), mDstRect, mPaint);
					}
				}
			}

		}
		catch (Exception ex)
		{
		}
	}

	
	/***********************************************************************
	 * 检测是否点击在图片上
	 ***********************************************************************/
	public int CheckClickImg(int x, int y)
	{
		if (MyImgItems != null && MyImgItems.size() > 0)
		{
			ImgItem ii;
			for (int i = 0; i < MyImgItems.size(); i++)
			{
				ii = MyImgItems.get(i);
				// Edges count as hits, and the first match in layout order wins.
				if (ii != null && ii.Bm != null && (x >= ii.X && x <= ii.Width + ii.X) && (y >= ii.Y && y <= ii.Height + ii.Y))
				{
					return ii.MyNum;
				}
			}
		}
		// No image contains the point.
		return -1;
	}

	
	/***********************************************************************
	 * 关闭
	 ***********************************************************************/
	public void Close()
	{
		// This closes and empties the caller's own list, since it is held by reference. MyImgItems
		// and hasInit are kept.
		if (MyImgList != null)
		{
			for (int i = 0; i < MyImgList.size(); i++)
			{
				if (MyImgList.get(i) != null) MyImgList.get(i).Close();
			}
			MyImgList.clear();
			MyImgList = null;
		}
		if (BgImg != null)
		{
			BgImg.Close();
			BgImg = null;
		}
		if (PagePointBmp0 != null)
		{
			PagePointBmp0.Close();
			PagePointBmp0 = null;
		}
		if (PagePointBmp1 != null)
		{
			PagePointBmp1.Close();
			PagePointBmp1 = null;
		}
	}
	
	
	/**********************************************************************
	 * 图片控制体
	 **********************************************************************/
	public class ImgItem
	{
		public ControlBmp Bm;
		public int X, Y, Width, Height;
		/**
		 * Set from ImgIndex during layout and returned by CheckClickImg.
		 */
		public int MyNum;

		public ImgItem()
		{

		}

		public ImgItem(int _MyNum, ControlBmp _BmImg, int _X, int _Y, int _Width, int _Height)
		{
			this.MyNum = _MyNum;
			this.Bm = _BmImg;
			this.X = _X;
			this.Y = _Y;
			this.Width = _Width;
			this.Height = _Height;
		}
	}
}
