/*
 * Runs the game's start menu screen: a logo splash, the game logo and title, a loading label, and
 * seven tappable buttons, each drawn as a MovieClip. Getin builds every clip once through InitIt.
 * On the app's first start it plays the splash with LogoPlay. When the splash ends, the logo
 * listener sets logoInited, and the registered pool thread (ThreadPte) loads data and level images
 * and then calls Allin to slide the buttons in. On later entries Getin calls Allin directly.
 * Touches pair ACTION_DOWN with ACTION_UP under TheLock before onClickMyBtn runs. Leaving goes
 * through RunGetOut and Getout, and the exit button's move listener switches views once isGetout
 * is set.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.DrawController;
import cn.valnerel.android.controls.MoveScript;
import cn.valnerel.android.controls.MovieClip;
import cn.valnerel.android.controls.OnMovieEventListener;
import cn.valnerel.android.controls.TextDrawer;
import cn.valnerel.android.controls.gtouch.GTouchDot;
import cn.valnerel.android.controls.gtouch.GTouchLine;
import cn.valnerel.android.controls.gtouch.GToucher;
import cn.valnerel.android.database.OtMoviePuzzleDBHelper;

import com.wooboo.adlib_android.AdListener;
import com.wooboo.adlib_android.ImpressionAdView;

import java.util.ArrayList;

public class StartView extends BaseDrawView implements GToucher.GTouchListener,
		AdListener {
	private static final int VIEW_ID = CmdTool.DRAWVIEW_ID_START;
	private static final String THREAD_ID = "Sys";
	/**
	 * Off-screen coordinate where InitIt parks every button until Allin moves it into place.
	 */
	private final int HIDE_XY_POINT = -999;
	private boolean hasInit = false;
	private ArrayList<MovieClip> needClickMovieClips;
	private MovieClip adMClip;
	private MovieClip gameLogoMClip;
	private TextDrawer gameNameTDrawer;
	private MovieClip logoUrlMClip;
	public int MyWidth = 0;
	public int MyHeight = 0;
	/**
	 * Layout numbers for the button rows. InitIt scales the margins by the system scale,
	 * btnMoveSpeed is the pixel step between MoveScript entries, and btnMoveDuration is the
	 * duration given to each step.
	 */
	private int selectLevelBtnYPoint = 10;
	private int btnMarginY = 15;
	private int btnMarginTop = 40;
	private int btnMoveSpeed = 3;
	private int btnMoveDuration = 20;
	private MovieClip startBtnMClip;
	private MovieClip selectLevelBtnMClip;
	private MovieClip optionBtnMClip;
	private MovieClip recordBtnMClip;
	private MovieClip helpBtnMClip;
	private MovieClip aboutBtnMClip;
	private MovieClip exitBtnMClip;
	/**
	 * Tags stored in each clickable clip's Arg1; onTouch and onClickMyBtn identify buttons by
	 * them, and 0 means no button is selected.
	 */
	private static final int TAG_LOGOURL = 1;
	private static final int TAG_START = 2;
	private static final int TAG_SELECTLEVEL = 3;
	private static final int TAG_OPTION = 4;
	private static final int TAG_RECORD = 5;
	private static final int TAG_HELP = 6;
	private static final int TAG_ABOUT = 7;
	private static final int TAG_EXIT = 8;
	/**
	 * Tag of the button under the last ACTION_DOWN; every ACTION_UP resets it to 0.
	 */
	private int curSelMClipTag;
	private MovieClip imgInitMClip;
	private MovieClip loadTxtMClip;
	/**
	 * True while sliding out or replaying the logo for exit; the logo and exit-button listeners
	 * read it to choose between finishing entry and leaving.
	 */
	private boolean isGetout = false;
	private int myToViewId;
	/**
	 * Latch for RunGetOut: once set, further RunGetOut calls do nothing.
	 */
	private boolean exiting = false;
	private MovieClip logoBgMClip;
	private MovieClip logoMClip;
	/**
	 * One-shot hand-off. The logo listener sets it when the splash finishes, and ThreadPte.Run
	 * clears it before loading, so the loading runs once per splash.
	 */
	private boolean logoInited = false;
	/**
	 * Static, so all StartView instances share it; it guards the hit tests over
	 * needClickMovieClips and the curSelMClipTag updates.
	 */
	private static Object TheLock = new Object();
	/**
	 * Created and registered under THREAD_ID only on the app's first initialization; Close
	 * unregisters it.
	 */
	private PoolTargetView threadPtv;

	/**
	 * True only for the instance that does the app-wide first load; Getin then skips Allin and
	 * leaves it to ThreadPte after the splash.
	 */
	private boolean needInit = false;
	/**
	 * Game view preloaded by the start button; when non-null, view switches pass this view instead
	 * of a view id.
	 */
	private View showGameView = null;
	/**
	 * Upward shift in pixels applied to the logo and start button when the ad banner is shown; 0
	 * otherwise.
	 */
	private int top = 0;

	public StartView(Context context) {
		super(context);
	}

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * InitIt must run before Allin because Allin reads the clips it creates. If the first load is
	 * pending, the slide-in is left to ThreadPte.
	 */
	@Override
	protected void Getin() {
		if (!hasInit) {
			InitIt();
		}
		isGetout = false;
		if (!needInit) {
			Allin(true);
		}
	}

	/**
	 * Places each button, restarting it at frame 0 first. With IsAnimation it builds a list of
	 * MoveScript steps from off-screen to the target; otherwise it jumps there. isMainThread is
	 * passed to the clip calls and is false when ThreadPte calls this. Example for select-level
	 * with MyWidth 480, width 120 and speed 3: x runs 483, 480, ... 360, which is 42 steps. The
	 * right-hand buttons start btnMoveSpeed×1..4 further right, so they arrive one after another.
	 */
	private void Allin(boolean isMainThread) {
		// logo图标
		if (gameLogoMClip != null && gameLogoMClip.imgAlpha == 0) {
			gameLogoMClip.AlphaAnimation(255, 30);
		}
		// 客户网站链接
		logoUrlMClip.setVisibility(false, isMainThread);
		// The ad placeholder clip's flag is set false only when ads are off; with ads on it keeps
		// the true set in InitIt.
		if (!CmdTool.IsShowWoobooAd)
			adMClip.setVisibility(false, isMainThread);
		// 主界面开始按钮
		if (startBtnMClip != null) {
			startBtnMClip.GotoAndPlay(0, true, isMainThread);
			// Centers the start button and places it 5 scaled pixels below the game logo, raised
			// by top.
			int startBtnX = (MyWidth - startBtnMClip.getW()) / 2;
			int startBtnY = (int) (gameLogoMClip.imgY
					+ gameLogoMClip.getH() + 5 * ControlTools.GetSysScale())
					- top;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Slides up from the bottom edge in steps of 2×btnMoveSpeed. For example, MyHeight
				// 800, target 500 and speed 3 give 800, 794, ... 500, which is 51 steps. A target
				// below MyHeight yields an empty list.
				for (int i = MyHeight; i >= startBtnY; i -= (btnMoveSpeed * 2)) {
					mss.add(new MoveScript(btnMoveDuration, startBtnX, i));
				}
				startBtnMClip.Move(mss);
			} else {
				startBtnMClip.MoveImg(startBtnX, startBtnY, isMainThread);
			}
		}
		// 选择关卡
		if (selectLevelBtnMClip != null) {
			selectLevelBtnMClip.GotoAndPlay(0, true, isMainThread);
			int selectLevelBtnX = MyWidth - selectLevelBtnMClip.getW();
			// Rows stack from selectLevelBtnYPoint: select level, record, then option beside help,
			// then exit beside about. Each row adds the heights above it plus one more btnMarginY.
			int selectLevelBtnY = selectLevelBtnYPoint + btnMarginY
					+ btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth + btnMoveSpeed; i >= selectLevelBtnX; i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, selectLevelBtnY));
				}
				selectLevelBtnMClip.Move(mss);
			} else {
				selectLevelBtnMClip.MoveImg(selectLevelBtnX, selectLevelBtnY,
						isMainThread);
			}
		}
		// 相册
		if (recordBtnMClip != null) {
			recordBtnMClip.GotoAndPlay(0, true, isMainThread);
			int recordBtnX = MyWidth - recordBtnMClip.getW();
			// Uses selectLevelBtnMClip's height, so this row's position depends on that clip
			// existing.
			int recordBtnY = selectLevelBtnYPoint
					+ selectLevelBtnMClip.getH() + (btnMarginY * 2)
					+ btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth + (btnMoveSpeed * 2); i >= recordBtnX; i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, recordBtnY));
				}
				recordBtnMClip.Move(mss);
			} else {
				recordBtnMClip.MoveImg(recordBtnX, recordBtnY, isMainThread);
			}
		}
		// 设置
		if (optionBtnMClip != null) {
			optionBtnMClip.GotoAndPlay(0, true, isMainThread);
			int optionBtnX = MyWidth - optionBtnMClip.getW();
			int optionBtnY = selectLevelBtnYPoint
					+ selectLevelBtnMClip.getH() + recordBtnMClip.getH()
					+ (btnMarginY * 3) + btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth + (btnMoveSpeed * 3); i >= optionBtnX; i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, optionBtnY));
				}
				optionBtnMClip.Move(mss);
			} else {
				optionBtnMClip.MoveImg(optionBtnX, optionBtnY, isMainThread);
			}
		}
		// 帮助
		if (helpBtnMClip != null) {
			helpBtnMClip.GotoAndPlay(0, true, isMainThread);
			int helpBtnX = 0;
			// Same y as the option button; help sits at the left edge while option sits at the
			// right.
			int helpBtnY = selectLevelBtnYPoint
					+ selectLevelBtnMClip.getH() + recordBtnMClip.getH()
					+ (btnMarginY * 3) + btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Left-side buttons slide right from x = -width to 0.
				for (int i = 0 - helpBtnMClip.getW(); i <= helpBtnX; i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, helpBtnY));
				}
				helpBtnMClip.Move(mss);
			} else {
				helpBtnMClip.MoveImg(helpBtnX, helpBtnY, isMainThread);
			}
		}
		// 关于
		if (aboutBtnMClip != null) {
			aboutBtnMClip.GotoAndPlay(0, true, isMainThread);
			int aboutBtnX = 0;
			// About shares its y with exit; about sits at x 0 and exit is right-aligned.
			int aboutBtnY = selectLevelBtnYPoint
					+ selectLevelBtnMClip.getH() + optionBtnMClip.getH()
					+ recordBtnMClip.getH() + (btnMarginY * 4) + btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = 0 - aboutBtnMClip.getW(); i <= aboutBtnX; i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, aboutBtnY));
				}
				aboutBtnMClip.Move(mss);
			} else {
				aboutBtnMClip.MoveImg(aboutBtnX, aboutBtnY, isMainThread);
			}
		}
		// 退出
		if (exitBtnMClip != null) {
			exitBtnMClip.GotoAndPlay(0, true, isMainThread);
			int exitBtnX = MyWidth - exitBtnMClip.getW();
			int exitBtnY = selectLevelBtnYPoint
					+ selectLevelBtnMClip.getH() + optionBtnMClip.getH()
					+ recordBtnMClip.getH() + (btnMarginY * 4) + btnMarginTop;
			if (CmdTool.IsAnimation) {
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth + (btnMoveSpeed * 4); i >= exitBtnX; i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i, exitBtnY));
				}
				exitBtnMClip.Move(mss);
			} else {
				exitBtnMClip.MoveImg(exitBtnX, exitBtnY, isMainThread);
			}
		}
	}

	/**
	 * Mirror of Allin: each button slides back out the edge it came in from. It always animates,
	 * because RunGetOut calls it only when IsAnimation is set. isGetout is set first so the exit
	 * button's listener switches views when its move ends.
	 */
	@Override
	protected void Getout() {
		if (hasInit) {
			isGetout = true;
			// 主界面开始按钮
			if (startBtnMClip != null) {
				startBtnMClip.GotoAndPlay(0);
				int startBtnX = (MyWidth - startBtnMClip.getW()) / 2;
				int startBtnY = (int) (gameLogoMClip.imgY
						+ gameLogoMClip.getH() + 5 * ControlTools.GetSysScale())
						- top;
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// The start button slides down from its place to MyHeight in steps of
				// 2×btnMoveSpeed.
				for (int i = startBtnY; i <= MyHeight; i += (btnMoveSpeed * 2)) {
					mss.add(new MoveScript(btnMoveDuration, startBtnX, i));
				}
				startBtnMClip.Move(mss);
			}
			// 选择关卡
			if (selectLevelBtnMClip != null) {
				selectLevelBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth - selectLevelBtnMClip.getW(); i <= MyWidth
						+ btnMoveSpeed; i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint + btnMarginY + btnMarginTop));
				}
				selectLevelBtnMClip.Move(mss);
			}
			// 最高记录
			if (recordBtnMClip != null) {
				recordBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth - recordBtnMClip.getW(); i <= MyWidth
						+ (btnMoveSpeed * 2); i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint
									+ selectLevelBtnMClip.getH()
									+ (btnMarginY * 2) + btnMarginTop));
				}
				recordBtnMClip.Move(mss);
			}
			// 设置
			if (optionBtnMClip != null) {
				optionBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth - optionBtnMClip.getW(); i <= MyWidth
						+ (btnMoveSpeed * 3); i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint
									+ selectLevelBtnMClip.getH()
									+ recordBtnMClip.getH() + (btnMarginY * 3)
									+ btnMarginTop));
				}
				optionBtnMClip.Move(mss);
			}
			// 帮助
			if (helpBtnMClip != null) {
				helpBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Help and about slide left from x 0 until they are fully past the left edge.
				for (int i = 0; i >= 0 - helpBtnMClip.getW(); i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint
									+ selectLevelBtnMClip.getH()
									+ recordBtnMClip.getH() + (btnMarginY * 3)
									+ btnMarginTop));
				}
				helpBtnMClip.Move(mss);
			}
			// 关于
			if (aboutBtnMClip != null) {
				aboutBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = 0; i >= 0 - aboutBtnMClip.getW(); i -= btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint
									+ selectLevelBtnMClip.getH()
									+ optionBtnMClip.getH()
									+ recordBtnMClip.getH() + (btnMarginY * 4)
									+ btnMarginTop));
				}
				aboutBtnMClip.Move(mss);
			}
			// 退出
			if (exitBtnMClip != null) {
				exitBtnMClip.GotoAndPlay(0);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				for (int i = MyWidth - exitBtnMClip.getW(); i <= MyWidth
						+ (btnMoveSpeed * 4); i += btnMoveSpeed) {
					mss.add(new MoveScript(btnMoveDuration, i,
							selectLevelBtnYPoint
									+ selectLevelBtnMClip.getH()
									+ optionBtnMClip.getH()
									+ recordBtnMClip.getH() + (btnMarginY * 4)
									+ btnMarginTop));
				}
				exitBtnMClip.Move(mss);
			}
		}
	}

	/**
	 * 初始化
	 */
	@Override
	protected void InitIt() {
		// Builds every clip once. hasInit becomes true only if the whole block succeeds, so after
		// an exception the next Getin runs it again.
		if (!hasInit) {
			try {
				// Only zero sizes are filled from the view's current size; values already set are
				// kept.
				if (MyWidth == 0) {
					MyWidth = getWidth();
				}
				if (MyHeight == 0) {
					MyHeight = getHeight();
				}
				isGetout = false;
				// 显示广告时
				top = 0;
				// With ads on, the layout is tightened before scaling. At scale 1.5, top becomes
				// 30, btnMarginTop 1 and btnMarginY 12; without ads, btnMarginTop is 60 and
				// btnMarginY is 22, since 15×1.5 is truncated.
				if (CmdTool.IsShowWoobooAd) {
					top = btnMarginTop / 2;
					btnMarginTop = 1;
					btnMarginY = 8;
				}
				btnMarginTop = (int) (btnMarginTop * ControlTools.GetSysScale());
				btnMarginY = (int) (btnMarginY * ControlTools.GetSysScale());
				top = (int) (top * ControlTools.GetSysScale());
				needClickMovieClips = new ArrayList<MovieClip>();
				// 初始化释放广告占位容器
				adMClip = new MovieClip(this);
				adMClip.InitIt(this, "ad", 1);
				// Passes a segment along the clip's bottom edge, from (0,h) to (w,h), in RGB
				// 74,74,74.
				adMClip.EditFramesLines(new float[] { 0, adMClip.getH(),
						adMClip.getW(), adMClip.getH() }, 74, 74, 74);
				adMClip.setVisibility(true);
				// The ad placeholder's width is reused as the length of the line on the
				// website-link clip.
				int w = adMClip.getW();
				// 初始化客户网站连接
				logoUrlMClip = new MovieClip(this);
				logoUrlMClip.Arg1 = TAG_LOGOURL;
				logoUrlMClip.InitIt(this, "logourl", 1);
				logoUrlMClip.EditFramesLines(new float[] { 0, 0, w, 0 }, 74,
						74, 74);
				// Anchors the website-link clip to the bottom edge.
				logoUrlMClip.MoveImg(0, MyHeight - logoUrlMClip.getH());
				logoUrlMClip.setVisibility(true);
				needClickMovieClips.add(logoUrlMClip);
				// 初始化游戏图标
				gameLogoMClip = new MovieClip(this);
				// Set before InitIt so that Allin's imgAlpha == 0 check starts the fade-in.
				gameLogoMClip.imgAlpha = 0;
				gameLogoMClip.InitIt(this, "gamelogo", 1);
				gameLogoMClip.MoveImg(
						(MyWidth - gameLogoMClip.getW()) / 2,
						(MyHeight - gameLogoMClip.getH()) / 2 - top);
				// 初始化标题
				gameNameTDrawer = new TextDrawer(this);
				// The title spans the full width, 60 scaled pixels above the game logo.
				gameNameTDrawer
						.InitIt(this, getContext().getString(R.string.app_name), 32, Color.WHITE,
								0, (int) (gameLogoMClip.imgY - 60 * ControlTools.GetSysScale()), MyWidth, 35, 0);
				// 开始按钮
				startBtnMClip = new MovieClip(this);
				startBtnMClip.Arg1 = TAG_START;
				startBtnMClip.InitIt(this, "startbtn", 1, 150);
				startBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				// Order in this list is hit-test order; onTouch acts on the first clip that
				// contains the point.
				needClickMovieClips.add(startBtnMClip);
				// 选择关卡
				selectLevelBtnMClip = new MovieClip(this);
				selectLevelBtnMClip.Arg1 = TAG_SELECTLEVEL;
				selectLevelBtnMClip.InitIt(this, "selectlevelbtn", 1, 150);
				selectLevelBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(selectLevelBtnMClip);
				// 设置
				optionBtnMClip = new MovieClip(this);
				optionBtnMClip.Arg1 = TAG_OPTION;
				optionBtnMClip.InitIt(this, "optionbtn", 1, 150);
				optionBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(optionBtnMClip);
				// 相册
				recordBtnMClip = new MovieClip(this);
				recordBtnMClip.Arg1 = TAG_RECORD;
				recordBtnMClip.InitIt(this, "recordbtn", 1, 150);
				recordBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(recordBtnMClip);
				// 帮助
				helpBtnMClip = new MovieClip(this);
				helpBtnMClip.Arg1 = TAG_HELP;
				helpBtnMClip.InitIt(this, "helpbtn", 1, 150);
				helpBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(helpBtnMClip);
				// 关于
				aboutBtnMClip = new MovieClip(this);
				aboutBtnMClip.Arg1 = TAG_ABOUT;
				aboutBtnMClip.InitIt(this, "aboutbtn", 1, 150);
				aboutBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(aboutBtnMClip);
				// 退出
				exitBtnMClip = new MovieClip(this);
				exitBtnMClip.Arg1 = TAG_EXIT;
				exitBtnMClip.InitIt(this, "exitbtn", 1, 150);
				exitBtnMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
				needClickMovieClips.add(exitBtnMClip);
				// CmdTool.HasInit is app-wide, so only the first StartView to initialize shows the
				// splash and runs the loading thread.
				if (!CmdTool.HasInit) {
					needInit = true;
					CmdTool.HasInit = true;
					loadTxtMClip = new MovieClip(this);
					loadTxtMClip.InitIt(this, "loadtxt", 3, 150);
					loadTxtMClip.MoveImg((MyWidth - loadTxtMClip.getW()) / 2,
							(int) (gameLogoMClip.imgY + gameLogoMClip.getH() + 30 * ControlTools.GetSysScale()));
					imgInitMClip = new MovieClip(this);
					// Its frames are filled later by ImgInit, once the level count is known.
					imgInitMClip.defExt = ".jpg";
					imgInitMClip.setVisibility(true);
					// 注册方法
					if (myOnDrawViewListener != null) {
						if (threadPtv == null) {
							threadPtv = new PoolTargetView(VIEW_ID, ThreadPte);
							myOnDrawViewListener.onRegThread(THREAD_ID,
									threadPtv);
						}
					}
				}
				// 初始化logo背景
				logoBgMClip = new MovieClip(this);
				// Full-view background built from RGB 255,255,255, shown behind the logo during
				// the splash.
				logoBgMClip.InitIt(this, 255, 255, 255, MyWidth, MyHeight);
				logoBgMClip.setVisibility(true);
				// 初始化logo图标
				logoMClip = new MovieClip(this);
				logoMClip.isCrossThreadTrigEvent = false;// logo动画不依赖独立线程
				logoMClip.InitIt(this, "logo", 1);
				logoMClip.imgAlpha = 0;
				logoMClip.MoveImg((MyWidth - logoMClip.getW()) / 2,
						(MyHeight - logoMClip.getH()) / 2);
				// Logo播放方法
				logoMClip.setOnMovieEventListener(new OnMovieEventListener() {
					@Override
					protected void onPlayOver(MovieClip mClip, int curFrame) {
					}

					@Override
					protected void onMoveOver(MovieClip mClip, int curMove) {
						// 如果是退出
						if (isGetout) {
							CmdTool.DoCmd(getContext(), CmdTool.CMD_Exit);
						} else {
							logoMClip.setVisibility(true, false);
							logoBgMClip.setVisibility(true, false);
							if (loadTxtMClip != null) {
								loadTxtMClip.Play(false, false);
							}
							if (gameLogoMClip != null) {
								gameLogoMClip.AlphaAnimation(255, 20);
							}
							logoInited = true;
						}
					}
				});

				// The splash plays only on the app's first initialization.
				if (needInit) {
					LogoPlay();
				}
				// 如果是动画，初始化退出按钮
				if (CmdTool.IsAnimation) {
					// 初始化退出按钮
					exitBtnMClip
							.setOnMovieEventListener(new OnMovieEventListener() {
								@Override
								protected void onPlayOver(MovieClip mClip,
										int curFrame) {
								}

								@Override
								protected void onMoveOver(MovieClip mClip,
										int curMove) {
									// After sliding out it switches to the preloaded game view if
									// there is one, otherwise to the recorded view id. After
									// sliding in it creates the shared CmdTool.adView once.
									if (isGetout) {
										if (myOnDrawViewListener != null) {
											if (showGameView!=null) {
												myOnDrawViewListener
												.onSwitchView(VIEW_ID,
														showGameView);
											}else {
												myOnDrawViewListener
												.onSwitchView(VIEW_ID,
														myToViewId);
											}

										}
									} else {
										// 需要显示广告
										if (CmdTool.adView == null) {
											CmdTool.adView = new ImpressionAdView(
													getContext(),
													CmdTool.showBoxView,
													getContext()
															.getString(R.string.StrTelead_PID),0,0,-1,false);
											CmdTool.adView.show(45);
											CmdTool.adView.setAdListener(StartView.this);
										}
									}
								}
							});
				}

				// 注册触摸监听
				setOnTouchListener(GToucher.newToucher(getContext(), this));

				hasInit = true;
			} catch (Exception ex) {
				hasInit = false;
			}
		}
	}

	/**
	 * Loads APP_ALLLEVELS_COUNT puzzle frames, so ThreadPte sets that count before calling this;
	 * failures are swallowed.
	 */
	private void ImgInit() {
		// 加载关卡图片
		try {
			imgInitMClip.InitIt(this, "puzzle", CmdTool.APP_ALLLEVELS_COUNT);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * 检测数据库初始化
	 */
	private void AppInit() {
		// Opens and closes the database helper once, before the ResBiz queries in ThreadPte;
		// errors are ignored.
		try {
			OtMoviePuzzleDBHelper dbTool = new OtMoviePuzzleDBHelper();
			dbTool.open();
			dbTool.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Logo 从0点(黑透明)开始
	 */
	private void LogoPlay() {
		// Builds 22 steps at the logo's current position. Ten 50-long steps raise the fourth
		// MoveScript argument from 25 to 250, one 500-long step holds it at 255, and eleven
		// 50-long steps lower it from 250 to 0, for a total length of 1550. The logo listener
		// fires when the script ends.
		logoBgMClip.setVisibility(false);
		ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
		int cycle = 50;
		for (int i = 25; i <= 250; i += 25) {
			mss.add(new MoveScript(cycle, logoMClip.imgX, logoMClip.imgY, i));
		}
		cycle = 500;
		mss.add(new MoveScript(cycle, logoMClip.imgX, logoMClip.imgY, 255));
		cycle = 50;
		for (int i = 250; i >= 0; i -= 25) {
			mss.add(new MoveScript(cycle, logoMClip.imgX, logoMClip.imgY, i));
		}
		logoMClip.Move(mss);
	}

	@Override
	public void onDrag(GTouchLine line, int dx, int dy) {
	}

	@Override
	public void onScale(int scaleCount, float dd) {
	}

	/**
	 * Two-phase click: DOWN records the tag of the button hit, and UP fires only when released
	 * over a button with that same tag. For example, pressing start (tag 2) and releasing on exit
	 * (tag 8) does nothing. Exceptions are swallowed.
	 */
	@Override
	public void onTouch(GTouchLine line) {
		try {
			if (!hasInit || line == null || line.mCurDot == null) {
				return;
			}
			GTouchDot dot = line.mCurDot;
			switch (dot.mA) {
			case MotionEvent.ACTION_DOWN:
				synchronized (TheLock) {
					MovieClip mClip;

					for (int i = 0, n = needClickMovieClips.size(); i < n; i++) {
						mClip = needClickMovieClips.get(i);
						// The loop stops at the first clip that contains the point, even when that
						// clip's Arg1 is 0.
						if (mClip.CheckClickImg(dot.mX, dot.mY)) {
							if (mClip.Arg1 != 0) {
								curSelMClipTag = mClip.Arg1;
							}
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				synchronized (TheLock) {
					MovieClip mClip;
					for (int i = 0, n = needClickMovieClips.size(); i < n; i++) {
						mClip = needClickMovieClips.get(i);
						// 判断当前点中的按钮与之前是否一致
						if (mClip.CheckClickImg(dot.mX, dot.mY)
								&& mClip.Arg1 == curSelMClipTag) {
							onClickMyBtn(mClip);
							break;
						}
					}
					// Reset on every release so that a stale tag cannot trigger a later UP.
					curSelMClipTag = 0;
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * onDraw：每隔一定间隔时间执行，用于更新画面显示
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws only after init, through DrawController; drawing errors are ignored.
		super.onDraw(canvas);
		if (hasInit) {
			try {
				DrawController.DrawMe(this, canvas);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * With animation it records the target and starts the slide-out; the actual switch happens in
	 * the exit button's move listener. Without animation it switches at once, using the preloaded
	 * view when one exists.
	 */
	private void RunGetOut(int toViewId) {
		if (!exiting) {
			exiting = true;
			if (CmdTool.IsAnimation) {
				myToViewId = toViewId;
				Getout();
			} else {
				if (myOnDrawViewListener != null) {
					if (showGameView!=null) {
						myOnDrawViewListener.onSwitchView(VIEW_ID,
								showGameView);
					}else {
						myOnDrawViewListener.onSwitchView(VIEW_ID,
								toViewId);
					}

				}
			}
		}
	}

	/**
	 * 
	 * @param mClip
	 *            游戏按钮回调
	 */
	private void onClickMyBtn(MovieClip mClip) {
		// Dispatches on the clip's tag. The website, help and about buttons open a web page
		// through a Bundle with Url and Title. Start preloads the game view with GameRecordInfo(1,
		// false) before leaving, so the switch uses that instance. Record runs a command without
		// leaving this view. Exit asks the listener to run CMD_Exit.
		if (mClip.Arg1 == TAG_LOGOURL) {
			// logo地址
			Bundle b = new Bundle();
			b.putString("Url", getContext().getString(R.string.StrValnerelUrl));
			b.putString("Title", getContext().getString(R.string.StrOtName));
			CmdTool.DoCmd(getContext(), CmdTool.CMD_ShowWeb, b);
		} else if (mClip.Arg1 == TAG_START) {
			// 开始游戏
			showGameView = myOnDrawViewListener.LoadDrawView(CmdTool.DRAWVIEW_ID_GAMEING, new GameRecordInfo(1, false));
			RunGetOut(CmdTool.DRAWVIEW_ID_GAMEING);
		} else if (mClip.Arg1 == TAG_SELECTLEVEL) {
			// 选择关卡
			RunGetOut(CmdTool.DRAWVIEW_ID_SELECTLEVEL);
		} else if (mClip.Arg1 == TAG_OPTION) {
			RunGetOut(CmdTool.DRAWVIEW_ID_OPTION);
		} else if (mClip.Arg1 == TAG_RECORD) {
			// 最高纪录视图
			CmdTool.DoCmd(getContext(), CmdTool.CMD_ShowRecord);
		} else if (mClip.Arg1 == TAG_HELP) {
			Bundle b = new Bundle();
			b.putString("Url", getContext().getString(R.string.httpUrl));
			b.putString("Title", getContext().getString(R.string.helptext));
			CmdTool.DoCmd(getContext(), CmdTool.CMD_ShowWeb, b);
		} else if (mClip.Arg1 == TAG_ABOUT) {
			Bundle b = new Bundle();
			b.putString("Url", getContext().getString(R.string.aboutUrl));
			b.putString("Title", getContext().getString(R.string.abouttext));
			CmdTool.DoCmd(getContext(), CmdTool.CMD_ShowWeb, b);
		} else if (mClip.Arg1 == TAG_EXIT) {
			// 退出
			if (myOnDrawViewListener != null) {
				myOnDrawViewListener.onExecCmd(VIEW_ID,
						CmdTool.CMD_Exit);
			}
		}

	}

	@Override
	protected void GotoBack() {
		// The back action is handled the same way as the exit button.
		if (myOnDrawViewListener != null) {
			myOnDrawViewListener.onExecCmd(VIEW_ID,
					CmdTool.CMD_Exit);
		}
	}

	@Override
	protected void BeforeExit() {
		// Replays the splash with isGetout set, so the logo listener issues CMD_Exit when the
		// script ends.
		try {
			logoMClip.setVisibility(false);
			isGetout = true;
			LogoPlay();
		} catch (Exception e) {
		}
	}

	/**
	 * Called on the pool thread each cycle and acts only once logoInited is set. The order
	 * matters: the database is opened, then the level count and best score are read, and only then
	 * can ImgInit load that many images. It then stops the loading label and slides the buttons in
	 * with isMainThread false.
	 */
	PoolTargetEvent ThreadPte = new PoolTargetEvent() {

		@Override
		protected void Run(int cycleVal) {
			if (logoInited) {
				logoInited = false;
				AppInit();
				ResBiz resBiz = new ResBiz();
				CmdTool.APP_ALLLEVELS_COUNT = resBiz.GetLevelCnt();
				CmdTool.SQL_GAMERECORD_MAXSCORE = resBiz.GetGameRecord();
				CmdTool.GetCurLevelName(1);
				ImgInit();
				loadTxtMClip.Stop(false);
				loadTxtMClip.setVisibility(true, false);
				Allin(false);
			}
		}

	};

	@Override
	protected void Close() {
		// Unregisters the loading thread target, if one was registered, and removes this view's
		// drawing objects from DrawController.
		if (myOnDrawViewListener != null) {
			if (threadPtv != null) {
				myOnDrawViewListener.onLogoutThread(THREAD_ID, threadPtv);
			}
		}
		DrawController.LogoutDrawObject(this);
	}

	/**
	 * Both ad callbacks are empty, so ad load results do not change this view.
	 */
	@Override
	public void onReceiveAd(Object ad) {
	}

	@Override
	public void onFailedToReceiveAd(Object ad) {
	}

}
