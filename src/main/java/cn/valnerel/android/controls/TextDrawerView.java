/*
 * A View that owns one TextDrawer and routes its painting through DrawController. InitIt must
 * succeed once before anything is drawn: it builds a drawer registered against this view and
 * initializes it with the given text layout, using this view as the container when none is passed.
 * onDraw forwards the canvas only after that, and Close logs out both the drawer and this view.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class TextDrawerView extends View
{
    public TextDrawer tDrawer;

    public TextDrawerView(Context context) {
		super(context);
	}
	
	public TextDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Set only after the drawer is created and initialized, so a second InitIt returns false.
	 */
	private boolean hasInit = false;

    public boolean InitIt(String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity)
    {
        // Alpha defaults to 255, and the null container makes the full overload use this view.
        return this.InitIt(null, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, 255);
    }
    
    public boolean InitIt(String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity, int alpha)
    {
        return this.InitIt(null, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, alpha);
    }

    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity)
    {
        return this.InitIt(container, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, 255);
    }
    
    public boolean InitIt(View container, String name, float fontSize, int fontColor, int pointx, int pointy, int width, int height, int txtGravity, int alpha)
    {
        if (hasInit) return false; 
        try 
        {
        	// With this view as container, the drawer's redraw requests invalidate this view when
        	// DrawController is not in vertical-sync mode.
        	if (container == null) container = this;

        	tDrawer = new TextDrawer(this);

        	tDrawer.InitIt(container, name, fontSize, fontColor, pointx, pointy, width, height, txtGravity, alpha);

            hasInit = true;
            return true;
        }
        catch (Exception ex)
        {
        	// The drawer registered itself on construction, and Close does nothing before InitIt.
        	DrawController.LogoutDrawObject(this);
        	hasInit = false;
            return false;
        }
    }

    public void ChangeTxt(String name)
    {
    	// Calls made before InitIt are ignored because tDrawer is still null.
    	if (tDrawer != null)
        	tDrawer.ChangeTxt(name, true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (hasInit) {
	        try
	        {
	            // Drawing goes through DrawController with this view rather than calling
	            // tDrawer.DrawMe directly.
	            DrawController.DrawMe(this, canvas);
	        }
	        catch (Exception ex) { }
        }
    }

    public void Close()
    {
    	// Before a successful InitIt there is nothing to release; a failed InitIt has already
    	// logged this view out.
    	if (!hasInit) return;
    	
    	// Passing true makes the drawer call LogoutDrawMeCtl as well as LogoutTView.
    	if (tDrawer != null) tDrawer.Close(true);
    	DrawController.LogoutDrawObject(this);
    }
}
