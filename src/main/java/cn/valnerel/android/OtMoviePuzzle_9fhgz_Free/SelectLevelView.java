/*
 * A level-selection screen that shows one thumbnail per level in a flip-page control, with a back
 * button, and hands off to another screen when a level is picked or the player goes back. With
 * animation enabled, an overlay movie view plays a script on entry and on exit. The exit target is
 * stored first, and the switch happens in the onMoveOver callback once isGetout is set. Without
 * animation, RunGetOut switches at once. Getin builds the children lazily through InitIt, and
 * Close releases them.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.valnerel.android.controls.FlipPageView;
import cn.valnerel.android.controls.MoveScript;
import cn.valnerel.android.controls.MovieClip;
import cn.valnerel.android.controls.MovieView;
import cn.valnerel.android.controls.OnFlipPageSelectListener;
import cn.valnerel.android.controls.OnMovieEventListener;

import java.util.ArrayList;

public class SelectLevelView extends BaseRelativeLayout {

	//选关界面ID
    private final int VIEW_ID = CmdTool.DRAWVIEW_ID_SELECTLEVEL;

	/**
	 * Set true only when InitIt finishes without an exception, so a failed build is retried on the
	 * next Getin.
	 */
	private boolean hasInit = false;
	//动画切换面板
	private MovieView switchAnimMView;
	//选关界面切换面板
	private FlipPageView myFlipPageView;
	//返回按钮
	private MovieView backBtnMView;
	//关卡缩略图路径前缀
	private final String LEVEL_IMG_PATH = "gif/puzzle/puzzle";
	
	public int MyWidth = 0, MyHeight = 0;

	private int myToViewId;
	/**
	 * Lets onMoveOver tell the exit script from the entry script, so finishing the entry script
	 * never switches screens.
	 */
	private boolean isGetout = false;
	//等待进入的视图参数
	private Object myToViewArg = null;
	
	private boolean exiting = false;
	/**
	 * Once a level is chosen, this loaded view takes precedence over myToViewId in both switch
	 * paths.
	 */
	private View showGameView = null;
	
	public SelectLevelView(Context context) {
		super(context);
	}
	
	public SelectLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectLevelView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void Getin() {
		if(!hasInit) InitIt();
		isGetout = false;
		exiting = false;

		if (switchAnimMView != null) {
			ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
			// Builds eleven scripts whose last value runs 250, 225, … down to 0.
			for (int i=250;i>=0;i-=25) {
				mss.add(new MoveScript(50, 0,0,i));
			}
			switchAnimMView.Move(mss);
		}
	}

	@Override
	protected void Getout() {
		// Before a successful InitIt this does nothing, so no exit can start.
		if(hasInit) {
			isGetout = true;
			if (switchAnimMView != null) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Builds ten scripts, 25, 50, … 250; the next step, 275, passes the 255 limit, so
				// 255 itself is never used.
				for (int i=25;i<=255;i+=25) {
					mss.add(new MoveScript(50, 0,0,i));
				}
				switchAnimMView.Move(mss);
			}
		}
	}
	
	@Override
	protected void InitIt() {
		if(!hasInit){
			try{
				isGetout = false;
				myFlipPageView = new FlipPageView(getContext());
			    addView(myFlipPageView);
			    //返回按钮
			    backBtnMView = new MovieView(getContext());
			    backBtnMView.InitIt(null, "gamebackbtn", 1, 150);
			    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(backBtnMView.getW(), backBtnMView.getH());
				addView(backBtnMView, lp);
				backBtnMView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RunGetOut(CmdTool.DRAWVIEW_ID_START, null);
					}
				});
			    
			    //加入缩略图
				ArrayList<String> imgPaths = new ArrayList<String>();
				// Level index 0 gives "gif/puzzle/puzzle0.jpg", so the thumbnail order follows the
				// level numbers.
				for(int i=0;i<CmdTool.APP_ALLLEVELS_COUNT;i++){
					imgPaths.add(LEVEL_IMG_PATH + String.valueOf(i) + ".jpg");
				}
		    	myFlipPageView.InitIt(MyWidth, MyHeight, imgPaths);
		    	myFlipPageView.setOnFlipPageSelectListener(new OnFlipPageSelectListener(){

					@Override
					protected void onFlipPageSelect(int imgIndex) {
						// imgIndex is zero-based, and GameRecordInfo gets imgIndex + 1, so the
						// first thumbnail starts level 1. The game view is loaded before RunGetOut
						// so either switch path can hand it over.
						showGameView = myOnDrawViewListener.LoadDrawView(
								CmdTool.DRAWVIEW_ID_GAMEING, new GameRecordInfo(imgIndex + 1, true));
						RunGetOut(CmdTool.DRAWVIEW_ID_GAMEING, new GameRecordInfo(imgIndex + 1, true));
					}
		    		
		    	});
		    	
				if(CmdTool.IsAnimation){
				    //假如启用动画切换的话，初始化动画面板
					switchAnimMView = new MovieView(getContext());
					addView(switchAnimMView);
					// Added after the flip page and the back button, so it is the last child and
					// is drawn above them.
					switchAnimMView.InitIt(this, 0,0,0, MyWidth, MyHeight);
					
					//当动画播放完毕时的事件
					switchAnimMView.setOnMovieEventListener(new OnMovieEventListener(){

						@Override
						protected void onPlayOver(MovieClip mClip, int curFrame) {
						}
						
						@Override
						protected void onMoveOver(MovieClip mClip, int curMove) {
							 //动画播放完后，执行跳转回来的事件，我们事先已把需要进入的视图参数保存
							 //如果已经存在游戏视图，则切换到游戏主界面
							if(isGetout && myOnDrawViewListener != null) {
								if(showGameView != null) {
									myOnDrawViewListener.onSwitchView(VIEW_ID, showGameView);
								}else {
									myOnDrawViewListener.onSwitchView(VIEW_ID, myToViewId, myToViewArg);
								}
							}
						}
						
					});
				}

				hasInit = true;
			}catch(Exception e){
				//出现任何问题时
				hasInit = false;
			}
		}
	}

	private void RunGetOut(int toViewId, Object toViewArg){
		// Only the first back press or selection starts an exit. Later ones do nothing until
		// Getin clears exiting.
		if(!exiting) {
			exiting = true;
			if(CmdTool.IsAnimation) {
				// Stored because the animated path only switches later, in onMoveOver.
				myToViewId = toViewId;
				myToViewArg = toViewArg;
				Getout();
			}else {
				 //假如未开启动画的话，直接执行切换
				if(myOnDrawViewListener != null) {
					if(showGameView != null) {
						myOnDrawViewListener.onSwitchView(VIEW_ID, showGameView);
					}else {
						myOnDrawViewListener.onSwitchView(VIEW_ID, toViewId, toViewArg);
					}
				}
			}
		}
	}
	
	@Override
	protected void GotoBack() {
		RunGetOut(CmdTool.DRAWVIEW_ID_START, null);
	}
	@Override
	protected void Close() {
		// Each field is nulled after closing, so a second Close skips it; hasInit is not reset
		// here.
		if(backBtnMView != null) {
			backBtnMView.Close();
			backBtnMView = null;
		}
		if(myFlipPageView != null) {
			myFlipPageView.Close();
			myFlipPageView = null;
		}
		if(switchAnimMView != null) {
			switchAnimMView.Close();
			switchAnimMView = null;
		}
	}

}
