/*
 * Draws the difficulty settings screen: a back button, a title and three difficulty buttons, all
 * painted by DrawController. Getin builds the screen through InitIt and, when animation is on,
 * plays an entry move script on switchAnimMClip. GToucher delivers touches. A press and release on
 * the same button either sets CmdTool.DifficultyVal and highlights that button, or starts leaving
 * the screen. Leaving saves the difficulty and switches to the start view, either at once or when
 * the Getout move script ends.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.DrawController;
import cn.valnerel.android.controls.MoveScript;
import cn.valnerel.android.controls.MovieClip;
import cn.valnerel.android.controls.OnMovieEventListener;
import cn.valnerel.android.controls.TextDrawer;
import cn.valnerel.android.controls.gtouch.GTouchDot;
import cn.valnerel.android.controls.gtouch.GTouchLine;
import cn.valnerel.android.controls.gtouch.GToucher;

import java.util.ArrayList;

public class OptionView extends BaseDrawView implements GToucher.GTouchListener {
	
	/**
	 * Source id passed to onSwitchView when this screen hands over to the start view.
	 */
	private final int VIEW_ID = CmdTool.DRAWVIEW_ID_OPTION;
	private static final int TAG_BACK = 1;
	private static final int TAG_DIFFICULTYVAL2 = 2;
	private static final int TAG_DIFFICULTYVAL3 = 3;
	private static final int TAG_DIFFICULTYVAL4 = 4;


    
	/**
	 * Static, so every OptionView instance shares one lock; it guards the scans of
	 * needClickMovieClips in onTouch.
	 */
	private static Object TheLock = new Object();
	private MovieClip backBtnMClip;
	private MovieClip switchAnimMClip;
	private TextDrawer titleTDrawer;
	private MovieClip difficultyVal2BtnMClip;
	private MovieClip difficultyVal3BtnMClip;
	private MovieClip difficultyVal4BtnMClip;
	private boolean hasInit = false;
	/**
	 * InitIt reads these once, so they must hold the view size before the first Getin; at the
	 * default 0 the buttons centre on x 0.
	 */
	public int MyWidth = 0;
	public int MyHeight = 0;
	private boolean isGetout = false;
	private ArrayList<MovieClip> needClickMovieClips;
	private boolean exiting = false;
	private boolean myIsAnimation = true;
	/**
	 * Arg1 of the button pressed on ACTION_DOWN, or 0 when none; ACTION_UP fires only a button
	 * with this same tag.
	 */
	private int curSelMClipTag;
	
	public OptionView(Context context) {
		super(context);
	}
	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void Getin() {
		if (!hasInit) InitIt();		
		isGetout = false;
		if (switchAnimMClip != null) {
			ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
			// Eleven steps of 50 each, with the last argument going 250, 225 and so on down to 0.
			for(int i=250;i>=0;i-=25)
			{
				mss.add(new MoveScript(50,0,0,i));
			}
			switchAnimMClip.Move(mss);
		}
	}
	@Override
	protected void Getout() {
		if (hasInit) {
			isGetout = true;
			if (switchAnimMClip != null) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Ten steps, the last argument rising from 25 to 250; onMoveOver switches views
				// when they end, because isGetout is now true.
				for(int i=25;i<=255;i+=25)
				{
					mss.add(new MoveScript(50,0,0,i));
				}
				switchAnimMClip.Move(mss);
			}
		}
	}
	@Override
	protected void InitIt() {
		if (!hasInit) {
			try
			{
				isGetout = false;
				needClickMovieClips = new ArrayList<MovieClip>();
				backBtnMClip = new MovieClip(this);
				backBtnMClip.Arg1 = TAG_BACK;
				backBtnMClip.InitIt(this, "gamebackbtn", 1, 150);
				needClickMovieClips.add(backBtnMClip);

				// The title band is as tall as the back button, so the difficulty row sits below
				// it and the 52-unit text height.
				int titleHeight = backBtnMClip.getH();
				int difficultyValTxtHeight = 52;
				titleTDrawer = new TextDrawer(this); 
				titleTDrawer.InitIt(this, "\u96be\u5ea6\u8bbe\u7f6e",difficultyValTxtHeight, Color.WHITE, 0, 0, MyWidth, titleHeight, 0);
				
				difficultyVal3BtnMClip = new MovieClip(this);
				difficultyVal3BtnMClip.Arg1 = TAG_DIFFICULTYVAL3;
				// Frame 1 marks the selected difficulty and frame 0 the others; only the button
				// matching the stored value starts on frame 1.
				difficultyVal3BtnMClip.InitIt(this, "difficultyval3btn",2);
				if (CmdTool.DifficultyVal==3) difficultyVal3BtnMClip.GotoAndStop(1);
				// Difficulty 3 is centred, and 2 and 4 are placed from its x with a 20*scale gap;
				// for width 480, button width 100 and scale 1, x is 190 for 3, 70 for 2 and 310
				// for 4.
				difficultyVal3BtnMClip.MoveImg((MyWidth-difficultyVal3BtnMClip.getW())/2, titleHeight + difficultyValTxtHeight + (int)(20*ControlTools.GetSysScale()));
				needClickMovieClips.add(difficultyVal3BtnMClip);
				difficultyVal2BtnMClip = new MovieClip(this);
				difficultyVal2BtnMClip.Arg1 = TAG_DIFFICULTYVAL2;
				difficultyVal2BtnMClip.InitIt(this, "difficultyval2btn",2);
				if (CmdTool.DifficultyVal==2) difficultyVal2BtnMClip.GotoAndStop(1);
				difficultyVal2BtnMClip.MoveImg(difficultyVal3BtnMClip.imgX - difficultyVal2BtnMClip.getW() - (int)(20*ControlTools.GetSysScale()), titleHeight + difficultyValTxtHeight + (int)(20*ControlTools.GetSysScale()));
				needClickMovieClips.add(difficultyVal2BtnMClip);
				difficultyVal4BtnMClip = new MovieClip(this);
				difficultyVal4BtnMClip.Arg1 = TAG_DIFFICULTYVAL4;
				difficultyVal4BtnMClip.InitIt(this, "difficultyval4btn",2);
				if (CmdTool.DifficultyVal==4) difficultyVal4BtnMClip.GotoAndStop(1);
				difficultyVal4BtnMClip.MoveImg(difficultyVal3BtnMClip.imgX + difficultyVal3BtnMClip.getW() + (int)(20*ControlTools.GetSysScale()), titleHeight + difficultyValTxtHeight + (int)(20*ControlTools.GetSysScale()));
				needClickMovieClips.add(difficultyVal4BtnMClip);
				
				// switchAnimMClip exists only when animation is on. myIsAnimation keeps that choice
				// so RunGetOut stays consistent if the setting changes later.
				if (CmdTool.IsAnimation)
				{
					switchAnimMClip = new MovieClip(this);
					switchAnimMClip.InitIt(this,0,0,0, MyWidth, MyHeight); 
					switchAnimMClip.setOnMovieEventListener(new OnMovieEventListener(){
						@Override
						protected void onPlayOver(MovieClip mClip, int curFrame) { 
						}

						@Override
						protected void onMoveOver(MovieClip mClip, int curMove) {
							if (isGetout)
							{
								if (myOnDrawViewListener!=null) myOnDrawViewListener.onSwitchView(VIEW_ID, CmdTool.DRAWVIEW_ID_START);
							}
						}					
					});					
					
				}
				myIsAnimation = CmdTool.IsAnimation;
				
				// Attached just before hasInit is set, so touches only reach a fully built list.
				this.setOnTouchListener(GToucher.newToucher(this.getContext(), this));
				hasInit = true;
			}
			catch(Exception ex)
			{
				hasInit = false;
			}						
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
		if (hasInit)
		{
			try
			{
				// A failing draw is swallowed and only that frame is skipped.
				DrawController.DrawMe(this, canvas);
			}
			catch(Exception ex)
			{
			}		
		}	
	}
	
	@Override
	public void onDrag(GTouchLine line, int disX, int disY) {
		
	}

	@Override
	public void onScale(int t, float factor) {
	}

	@Override
	public void onTouch(GTouchLine line) {
		try
		{
			if (!hasInit || line==null || line.mCurDot == null) return;
			GTouchDot dot = line.mCurDot;
	        switch (dot.mA) {
	        case MotionEvent.ACTION_DOWN://单次触摸
	        {
	        	synchronized(TheLock)
	        	{
		        	MovieClip mClip;
		        	int n = this.needClickMovieClips.size();
					for(int i=0;i<n;i++)
					{
						mClip = this.needClickMovieClips.get(i);
						if (mClip.CheckClickImg(dot.mX, dot.mY))
						{
							if (mClip.Arg1!=0) curSelMClipTag = mClip.Arg1;
							break;
						}				
					}
	        	}
	        }	        	
	        break;

	        case MotionEvent.ACTION_UP://抬起时触发按下的同一按钮
	        {
	        	synchronized(TheLock)
	        	{
		        	MovieClip mClip;
		        	int n = this.needClickMovieClips.size();
					for(int i=0;i<n;i++)
					{
						mClip = this.needClickMovieClips.get(i);
						if (mClip.CheckClickImg(dot.mX, dot.mY) && mClip.Arg1==curSelMClipTag)
						{
							onClickMyBtn(mClip);
							break;
						}				
					}
					// Reset after every release, hit or not, so a later release cannot fire a
					// button that was pressed earlier.
					curSelMClipTag = 0;
	        	}
	        }
	        break;

	        default: break;
	        }
		}
		catch(Exception ex){}

	}

	
	private void RunGetOut()
	{
		// exiting is never cleared, so the save and switch happen at most once per instance.
		if (!exiting)
		{
			exiting = true;
			CmdTool.SetPref("DIFFICULTYVAL", CmdTool.DifficultyVal, getContext());
			// Without animation the switch happens at once; with it, onMoveOver switches when the
			// Getout script ends.
			if (myIsAnimation) Getout();
			else
			{
				if (myOnDrawViewListener!=null) myOnDrawViewListener.onSwitchView(VIEW_ID, CmdTool.DRAWVIEW_ID_START);
			}
		}
	}
	
	private void onClickMyBtn(MovieClip mClip)
	{
		if (mClip.Arg1==TAG_BACK)
		{
			RunGetOut();
		}
		else if (mClip.Arg1==TAG_DIFFICULTYVAL2)
		{
			CmdTool.DifficultyVal = 2;
			enableDifficultyValBtn(2);
		}
		else if (mClip.Arg1==TAG_DIFFICULTYVAL3)
		{
			CmdTool.DifficultyVal = 3;
			enableDifficultyValBtn(3);
		}
		else if (mClip.Arg1==TAG_DIFFICULTYVAL4)
		{
			CmdTool.DifficultyVal = 4;
			enableDifficultyValBtn(4);
		}
	}
	
	private void enableDifficultyValBtn(int dVal)
	{
		if (difficultyVal2BtnMClip!=null && difficultyVal3BtnMClip!=null && difficultyVal4BtnMClip!=null)
		{
			// All three are cleared first so at most one ends on frame 1; a value other than 2, 3
			// or 4 leaves none selected.
			difficultyVal2BtnMClip.GotoAndStop(0);
			difficultyVal3BtnMClip.GotoAndStop(0);
			difficultyVal4BtnMClip.GotoAndStop(0);
			if (dVal==2) difficultyVal2BtnMClip.GotoAndStop(1);
			else if (dVal==3) difficultyVal3BtnMClip.GotoAndStop(1);
			else if (dVal==4) difficultyVal4BtnMClip.GotoAndStop(1);
			
		}
	}

	@Override
	protected void GotoBack() {
		// The system back action takes the same exit path as the back button.
		RunGetOut();
	}
	@Override
	protected void Close() {
		DrawController.LogoutDrawObject(this);
	}	
	 


}
