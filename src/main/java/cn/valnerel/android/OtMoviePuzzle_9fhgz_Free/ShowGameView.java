/*
 * Runs a tile-swap puzzle level by level: a level image is cut into a grid of pieces, a countdown
 * plays, the pieces are shuffled, and the player taps two pieces to exchange them until each is
 * back at its home position. Control runs from Getin (optionally through a switch animation) to
 * InitGame, then gameReady, then the countdown's play-over, then gameStart, then taps, then the
 * piece-movement callback, then checkSuccess, then gotoNext and showLevelOver, and a further tap
 * fades the board into the next gameReady. The flags curGameState, isReadying and isGotoNexting,
 * shared by the touch, timer and movie callbacks, decide which step a tap or callback may take.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import cn.valnerel.android.tools.MessageHelper;

import java.util.ArrayList;
import java.util.Collections;

/***
 * 生成游戏对象的自定义视图控件类
 * 
 */
public class ShowGameView extends BaseDrawView implements GToucher.GTouchListener
{
	/**
	 * 私有常量
	 */
	private final int VIEW_ID = CmdTool.DRAWVIEW_ID_GAMEING;
	/**
	 * Off-screen coordinate for hidden pieces and the hidden countdown; code throughout compares
	 * imgX against it to tell whether a clip is on the board.
	 */
	private final int HIDE_XY_POINT = -999;
	private final static String TIMER_ID = "Sys";
	private final static String PSTHREAD_ID = "Sys2";
	private final static int GAME_ING = 0;
	private final static int GAME_LEVELOVER = 1;
	private final static int GAME_PAUSE = 2;
	private final static int TAG_BACK = 1;
	private final static int TAG_RESTART = 2;
	private final static int EXIT_APP = 1;
	/**
	 * Static size of the piece pool, computed in InitIt from the last level's grid so that every
	 * level's board fits in gameEleMClips.
	 */
	private static int GAME_ELE_SUMCNT = 0;
	/**
	 * Static lock shared by all instances; both touch branches hold it while reading and changing
	 * selection and game state.
	 */
	private static Object TheLock = new Object();

	/**
	 * 公共变量
	 */
	public int MyWidth = 0;
	public int MyHeight = 0;
	/**
	 * One-based level; the puzzle frame shown is curLevel - 1.
	 */
	public int curLevel = 1;
	public int curScore = 0;
	public boolean practiceMode = false;
	/**
	 * Counts ticks of the registered timer while curGameState is GAME_ING, and is shown with a
	 * seconds label.
	 */
	public int timeout = 0;

	/**
	 * 私有变量
	 */
	private boolean hasInit = false;
	private boolean isGetout = false;
	private int myToViewId;
	private Object myToViewArg = null;
	private PoolTargetView timerPtv, psThreadPtv;
	private GToucher gToucher;
	private MovieClip switchAnimMClip;
	private ArrayList<MovieClip> shuffleMClips;
	private ArrayList<MovieClip> needClickMovieClips;
	private ArrayList<Integer> playSoundList = null;
	private ArrayList<Integer> rmKeys;
	private int preScore;
	private int matrixCol = 4;
	private int matrixRow = 3;
	private int gameImgWidth = 0;
	private int gameImgHeight = 0;
	private int gameImgOrgWidth = 0;
	private int gameImgOrgHeight = 0;
	private int gameImgOrgX = 0;
	private int gameImgOrgY = 0;
	/**
	 * Holds -1 until gameStart first sets GAME_ING, and GotoBackPrompt uses that value to ignore
	 * the back key.
	 */
	private int curGameState = -1;
	private int curSelMClipTag;
	/**
	 * State to restore when a tap ends a pause; onPause sets it.
	 */
	private int preGameState = -1;
	private boolean exiting = false;
	private boolean bgMusicPlayed = false;
	/**
	 * True from the tap that starts the next level's fade-out until every piece reaches alpha 0;
	 * while true, taps cannot start another advance.
	 */
	private boolean isGotoNexting = false;
	/**
	 * True from gameReady until gameStart, while pieces stand in their solved places, so a move
	 * end in this window must not count as a win.
	 */
	private boolean isReadying = false;
	private MovieClip backBtnMClip;
	private MovieClip reStartBtnMClip;
	private MovieClip countdownMClip;
	private MovieClip gameEleMClips[];
	private TextDrawer curLevelTDrawer;
	private MovieClip tipBgMClip;
	private TextDrawer curScoreTDrawer;
	private TextDrawer curTimeoutTDrawer;
	private TextDrawer maxTimeoutTDrawer;
	private TextDrawer tipStartTDrawer;
	private MovieClip pauseTipMClip;

	/**
	 * 游戏元素移动结束事件：淡出完毕后准备下一关，否则检查是否拼图成功
	 */
	private OnMovieEventListener gameEleOnMovieEventListener = new OnMovieEventListener()
	{
		@Override
		protected void onMoveOver(MovieClip mClip, int curMove)
		{
			// Each piece reports when its movement ends, but only once every piece on the board
			// has alpha 0 does the fade end and the next level get laid out.
			if (isGotoNexting)
			{
				for (int i = 0; i < matrixRow * matrixCol; i++)
				{
					if (gameEleMClips[i].imgAlpha != 0)
						return;
				}
				isGotoNexting = false;
				gameReady(false);
				return;
			}
			// While readying, the pieces sit at their solved positions before the shuffle. Without
			// this guard, checkSuccess would pass at once. Both pieces of the winning swap report
			// their move's end, so only the first, while still playing, ends the level.
			if (!isReadying && curGameState == GAME_ING && checkSuccess())
				gotoNext();
		}

		@Override
		protected void onPlayOver(MovieClip mClip, int curFrame)
		{
		}
	};

	/**
	 * 初始化视图控件
	 */
	public ShowGameView(Context context)
	{
		super(context);
	}

	public ShowGameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ShowGameView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void InitIt()
	{
		// Runs once per instance, because hasInit is only set at the end of a successful pass.
		if (!hasInit)
		{
			try
			{
				isGetout = false;
				if (MyArg != null)
				{
					// 读取游戏记录信息
					GameRecordInfo grInfo = (GameRecordInfo) MyArg;
					curLevel = grInfo.CurLevel;
					practiceMode = grInfo.PracticeMode;
				}
				// Worked example: if APP_ALLLEVELS_COUNT / 3 + DifficultyVal + 1 is 5, the largest
				// board is 5 columns by 4 rows, so the pool holds 5 * 4 = 20 pieces; the clamp
				// keeps it at most 9 * 8 = 72.
				GAME_ELE_SUMCNT = (CmdTool.APP_ALLLEVELS_COUNT / 3 + CmdTool.DifficultyVal + 1);
				if (GAME_ELE_SUMCNT >= 10)
					GAME_ELE_SUMCNT = 9;
				GAME_ELE_SUMCNT *= GAME_ELE_SUMCNT - 1;
				// A zero count leaves hasInit false, so onDraw and onTouch stay inert.
				if (GAME_ELE_SUMCNT != 0)
				{
					// 初始化其它参数
					needClickMovieClips = new ArrayList<MovieClip>();
					backBtnMClip = new MovieClip(this);
					backBtnMClip.Arg1 = TAG_BACK;
					backBtnMClip.InitIt(this, "gamebackbtn", 1, 150);
					backBtnMClip.MoveImg(0,
							(int) (10 * ControlTools.GetSysScale()));
					needClickMovieClips.add(backBtnMClip);// 需要点击的元素
					reStartBtnMClip = new MovieClip(this);
					reStartBtnMClip.Arg1 = TAG_RESTART;
					reStartBtnMClip.InitIt(this, "restartbtn", 1, 150);
					// The restart button is placed against the right edge, so MyWidth and MyHeight
					// must be set before InitIt runs.
					reStartBtnMClip.MoveImg(
							MyWidth - reStartBtnMClip.getW(),
							(int) (10 * ControlTools.GetSysScale()));
					needClickMovieClips.add(reStartBtnMClip);// 需要点击的元素

					InitGameObjects();
					if (CmdTool.IsAnimation)
					{
						switchAnimMClip = new MovieClip(this);
						switchAnimMClip.InitIt(this, 0, 0, 0, MyWidth, MyHeight);
						switchAnimMClip.setOnMovieEventListener(new OnMovieEventListener()
						{
							@Override
							protected void onMoveOver(MovieClip mClip, int curMove)
							{
								// After the switch animation ends, the view either leaves for the
								// stored target view or, on entry, starts the game.
								if (myOnDrawViewListener != null)
								{
									if (isGetout)
										myOnDrawViewListener.onSwitchView(VIEW_ID,
												myToViewId, myToViewArg);
									else
										InitGame();
								}
							}

							@Override
							protected void onPlayOver(MovieClip mClip, int curFrame)
							{
							}
						});
					}
					// Touch input is routed through GToucher to onTouch, onDrag and onScale only
					// after all clips exist.
					gToucher = GToucher.newToucher(getContext(), this);
					setOnTouchListener(gToucher);
					hasInit = true;// 已完成初始化
				}
			}
			catch (Exception e)
			{
				// Any failure while building clips leaves the view uninitialised, so a later Getin
				// tries again.
				hasInit = false;
			}
		}
	}

	/**
	 * 初始化游戏
	 */
	private void InitGame()
	{
		try
		{
			// The timer is registered only once; later calls only reset the board.
			if (myOnDrawViewListener != null && timerPtv == null)
			{
				timerPtv = new PoolTargetView(VIEW_ID, TimerPte);
				myOnDrawViewListener.onRegTimer(TIMER_ID, timerPtv);
			}
			gameReady(true);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 初始化游戏显示对象
	 */
	private void InitGameObjects()
	{
		try
		{
			// Every piece loads the full set of level frames; gameReady later selects the frame
			// and crops the source rectangle for each grid cell.
			gameEleMClips = new MovieClip[GAME_ELE_SUMCNT];
			for (int i = 0; i < GAME_ELE_SUMCNT; i++)
			{
				MovieClip g = new MovieClip(this);
				g.defExt = ".jpg";
				g.isCrossThreadTrigEvent = false;
				g.InitIt(this, "puzzle", CmdTool.APP_ALLLEVELS_COUNT);
				// The full image size and its centred origin are taken from the first piece only;
				// the board is later split from these values.
				if (gameImgOrgWidth == 0)
				{
					gameImgOrgWidth = g.getW();
					gameImgOrgHeight = g.getH();
					gameImgOrgX = (MyWidth - gameImgOrgWidth) / 2;
					gameImgOrgY = (MyHeight - gameImgOrgHeight) / 2;
				}
				g.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);// 先隐藏
				g.setOnMovieEventListener(gameEleOnMovieEventListener);
				g.getW();
				g.getH();
				gameEleMClips[i] = g;
			}
			tipBgMClip = new MovieClip(this);
			tipBgMClip.InitIt(this, "tipbg", 1);
			tipBgMClip.MoveImg((MyWidth - tipBgMClip.getW()) / 2,
					(MyHeight - tipBgMClip.getH()) / 2);
			curLevelTDrawer = new TextDrawer(this);
			curLevelTDrawer.InitIt(this, "第" + curLevel + "关", 52, Color.BLACK, 0,
					MyHeight / 5, MyWidth, 60, 0);
			countdownMClip = new MovieClip(this);
			countdownMClip.isCrossThreadTrigEvent = false;
			countdownMClip.InitIt(this, "countdown", 3, 1000);
			countdownMClip.MoveImg((MyWidth - countdownMClip.getW()) / 2,
					(MyHeight - countdownMClip.getH()) / 2);
			countdownMClip.setOnMovieEventListener(new OnMovieEventListener()
			{
				@Override
				protected void onMoveOver(MovieClip mClip, int curMove)
				{
				}

				@Override
				protected void onPlayOver(MovieClip mClip, int curFrame)
				{
					// ForceGotoNextLevel hides and stops the countdown, and this check then keeps
					// a late play-over from starting a shuffle.
					if (mClip.imgX != HIDE_XY_POINT)
					gameStart();
				}
			});
			int marginY;
			// Practice mode has no score line, so the time line moves up to the score's place at a
			// fifth of the height; otherwise it sits below the score with a 20-unit scaled gap.
			if (!practiceMode)
			{
				curScoreTDrawer = new TextDrawer(this);
				curScoreTDrawer.InitIt(this, "积分:" + curScore, 40, Color.BLACK, 0,
						MyHeight / 5, MyWidth, 50, 0);
				curScoreTDrawer.setVisibility(true);
				marginY = curScoreTDrawer.MyPointY + curScoreTDrawer.getH()
						+ (int) (20 * ControlTools.GetSysScale());
			}
			else
				marginY = MyHeight / 5;
			curTimeoutTDrawer = new TextDrawer(this);
			curTimeoutTDrawer.InitIt(this, "用时:" + timeout + "秒", 40, Color.BLACK, 0,
					marginY, MyWidth, 50, 0);
			curTimeoutTDrawer.setVisibility(true);
			maxTimeoutTDrawer = new TextDrawer(this);
			maxTimeoutTDrawer.InitIt(this,
					"极限:" + CmdTool.GetBestLevelRecord(getContext(), curLevel), 40,
					Color.BLACK, 0, curTimeoutTDrawer.MyPointY + curTimeoutTDrawer.getH()
							+ (int) (20 * ControlTools.GetSysScale()), MyWidth, 50, 0);
			maxTimeoutTDrawer.setVisibility(true);
			tipStartTDrawer = new TextDrawer(this);
			tipStartTDrawer.InitIt(this, "点击屏幕进入下一关...", 40, Color.BLACK, 0,
					MyHeight * 2 / 3, MyWidth, 50, 0);
			tipStartTDrawer.setVisibility(true);
			TopMainBtn();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 准备进入下一关游戏(先重置画面)
	 */
	private void gotoNext()
	{
		try
		{
			isReadying = false;
			isGotoNexting = false;
			curGameState = GAME_LEVELOVER;
			for (int i = 0; i < matrixRow * matrixCol; i++)
			{
				MovieClip g = gameEleMClips[i];
				clearRectLines(g, false);
			}
			if (!practiceMode)
			{
				// Clamped to 1 so that the division below cannot be by zero.
				if (timeout < 1)
					timeout = 1;
				// Score grows with the cube of the piece count divided by the time: for 4 columns
				// by 3 rows in 20 ticks, 12 cubed is 1728, divided by 20 gives 86.4, so 864 points
				// are added.
				double scoreFactor = matrixRow * matrixCol;
				scoreFactor = scoreFactor * scoreFactor * scoreFactor;
				scoreFactor = scoreFactor / timeout;
				curScore += (int) (10 * scoreFactor);
				// Saves the level record only in scoring mode, after the new total is known.
				CmdTool.SetGameRecord(curLevel, timeout, curScore);
			}
			showLevelOver(false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 显示关卡结束结果
	 */
	private void showLevelOver(boolean isMainThread)
	{
		if (!practiceMode)
			curScoreTDrawer.ChangeTxt("积分:" + curScore, isMainThread);
		curTimeoutTDrawer.ChangeTxt("用时:" + timeout + "秒", isMainThread);
		maxTimeoutTDrawer.ChangeTxt("极限:"
				+ CmdTool.GetBestLevelRecord(getContext(), curLevel), isMainThread);
		if (practiceMode)
			tipStartTDrawer.ChangeTxt("点击屏幕重新尝试...", isMainThread);
		else if (curLevel < CmdTool.APP_ALLLEVELS_COUNT)
			tipStartTDrawer.ChangeTxt("点击屏幕进入下一关...", isMainThread);
		else
			tipStartTDrawer.ChangeTxt("恭喜你!全部通关。\\n点击屏幕回到主菜单...", isMainThread);
		if (!practiceMode)
			curScoreTDrawer.setVisibility(false, isMainThread);
		curTimeoutTDrawer.setVisibility(false, isMainThread);
		maxTimeoutTDrawer.setVisibility(false, isMainThread);
		tipStartTDrawer.setVisibility(false, isMainThread);
		tipBgMClip.setVisibility(false, isMainThread);
		//调整显示层次
		DrawController.setDepthTop(this, tipBgMClip, isMainThread);
		if (!practiceMode)
			DrawController.setDepthTop(this, curScoreTDrawer, isMainThread);
		DrawController.setDepthTop(this, curTimeoutTDrawer, isMainThread);
		DrawController.setDepthTop(this, maxTimeoutTDrawer, isMainThread);
		DrawController.setDepthTop(this, tipStartTDrawer, isMainThread);
		TopMainBtn(isMainThread);
	}

	/**
	 * 准备开始游戏(先重置画面)
	 */
	private void gameReady(boolean isMainThread)
	{
		try
		{
			isReadying = true;
			// Saves the score at the start of the level so ReStart can undo points from an
			// abandoned attempt.
			preScore = curScore;
			tipBgMClip.setVisibility(false, false);
			curLevelTDrawer.ChangeTxt("第" + curLevel + "关", isMainThread);
			curLevelTDrawer.setVisibility(false, false);
			countdownMClip.MoveImg((MyWidth - countdownMClip.getW()) / 2,
					(MyHeight - countdownMClip.getH()) / 2, isMainThread);
			// Pieces still on the board from the last level get full alpha back, are hidden and
			// lose their outline before the new grid is laid out.
			for (int i = 0; i < GAME_ELE_SUMCNT; i++)
			{
				MovieClip g = gameEleMClips[i];
				if (g.imgX != HIDE_XY_POINT)
				{
					g.imgAlpha = 255;
					g.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT, isMainThread);// 先隐藏
					g.EditFramesLines(null, 0, 0, 0, isMainThread);
				}
			}
			// Worked example: level 7 with DifficultyVal 1 gives 7 / 3 + 1 + 1 = 4 columns and 3
			// rows, so each piece is a quarter of the image width and a third of its height.
			matrixCol = (curLevel / 3 + CmdTool.DifficultyVal + 1);
			if (matrixCol >= 10)
				matrixCol = 9;
			matrixRow = matrixCol - 1;
			// With a single column no board is laid out and the countdown does not start.
			if (matrixCol > 1)
			{
				gameImgWidth = gameImgOrgWidth / matrixCol;
				gameImgHeight = gameImgOrgHeight / matrixRow;
				for (int i = 0, k = 0; i < matrixRow; i++)
				{
					for (int j = 0; j < matrixCol; j++, k++)
					{
						MovieClip g = gameEleMClips[k];
						// Arg1 and Arg2 keep the piece's home position, which checkSuccess
						// compares against.
						g.Arg1 = gameImgOrgX + gameImgWidth * j;
						g.Arg2 = gameImgOrgY + gameImgHeight * i;
						// Each piece shows the current level's frame, cropped to its own cell of
						// the image.
						g.GotoAndStop(curLevel - 1, isMainThread);
						g.EditFramesSrcRect(gameImgWidth * j, gameImgHeight * i, gameImgWidth,
								gameImgHeight, true, isMainThread);
						g.MoveImg(g.Arg1, g.Arg2, isMainThread);
						g.AlphaAnimation(0, 255, 10);
					}
				}
				DrawController.setDepthTop(this, tipBgMClip, isMainThread);
				DrawController.setDepthTop(this, curLevelTDrawer, isMainThread);
				DrawController.setDepthTop(this, countdownMClip, isMainThread);
				TopMainBtn(isMainThread);
				// The countdown's play-over triggers gameStart.
				countdownMClip.GotoAndPlay(0, true, isMainThread);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 开始游戏
	 */
	private void gameStart()
	{
		try
		{
			// Cleared before the shuffle, so move ends caused by the shuffle itself reach
			// checkSuccess.
			isReadying = false;
			tipBgMClip.setVisibility(true, false);
			curLevelTDrawer.setVisibility(true, false);
			countdownMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT, false);
			if (shuffleMClips == null)
				shuffleMClips = new ArrayList<MovieClip>();
			else
				shuffleMClips.clear();
			for (int i = 0; i < matrixRow * matrixCol; i++)
			{
				MovieClip g = gameEleMClips[i];
				drawRectLines(g, 255, 255, 255, false);
				shuffleMClips.add(g);
			}
			int tryCnt;
			// Retries up to ten times until the shuffled order differs from the array order at
			// some index; with two pieces each try keeps the same order with chance one half.
			for (tryCnt = 0; tryCnt < 10; tryCnt++)
			{
				Collections.shuffle(shuffleMClips);// 打乱顺序
				boolean hasDifferent = false;
				for (int i = 0; i < shuffleMClips.size(); i++)
				{
					if (!shuffleMClips.get(i).equals(gameEleMClips[i]))
					{
						hasDifferent = true;
						break;
					}
				}
				if (hasDifferent)
					break;
			}
			// Exiting goes through myHandler, so the exit command runs on the thread whose Looper
			// the Handler was bound to when the view was constructed.
			if (tryCnt >= 10)// 尝试10次也不能打乱，只能退出
			{
				Message msg = new Message();
				msg.what = EXIT_APP;
				myHandler.sendMessage(msg);
			}
			else
			{
				for (int i = 0; i < shuffleMClips.size(); i++)
				{
					MovieClip g = shuffleMClips.get(i);
					g.Move(gameImgOrgX + i % matrixCol * gameImgWidth, gameImgOrgY + i
							% matrixRow * gameImgHeight);
				}
			}
			// The timer count restarts only once the shuffle has been issued.
			timeout = 0;
			curGameState = GAME_ING;
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 检查游戏对象摆放的结果是否正确
	 */
	private boolean checkSuccess()
	{
		try
		{
			// While the countdown is on screen the level is never reported as solved.
			if (countdownMClip.imgX == HIDE_XY_POINT)
			{
				for (int i = 0; i < matrixRow * matrixCol; i++)
				{
					MovieClip g = gameEleMClips[i];
					// One piece away from its home coordinates is enough to fail.
					if (g.imgX != g.Arg1 || g.imgY != g.Arg2)
						return false;
				}
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * 为游戏元素添加矩形辅助线
	 */
	private void drawRectLines(MovieClip mClip, int lr, int lg, int lb, boolean isMainThread)
	{
		// Five points trace the piece's rectangle and return to the start, closing the outline.
		if (mClip != null)
			mClip.EditFramesLines(new float[]
			{ 0, 0, gameImgWidth, 0, gameImgWidth, gameImgHeight, 0, gameImgHeight, 0, 0 },
					lr, lg, lb, isMainThread);
	}

	/**
	 * 删除矩形辅助线
	 */
	private void clearRectLines(MovieClip mClip, boolean isMainThread)
	{
		if (mClip != null)
			mClip.EditFramesLines(null, 0, 0, 0, isMainThread);
	}

	@Override
	public void onDrag(GTouchLine line, int dx, int dy)
	{
	}

	@Override
	public void onScale(int t, float scaleFactor)
	{
	}

	/**
	 * 触摸状态
	 */
	private int touchX = 0;
	private int touchY = 0;
	private MovieClip curSeledMClip = null;
	private boolean hasClick = false;

	@Override
	public void onTouch(GTouchLine line)
	{
		try
		{
			// Touches before initialisation, or without a current dot, are ignored.
			if (hasInit && line != null && line.mCurDot != null)
			{
				GTouchDot dot = line.mCurDot;
				touchX = dot.mX;
				touchY = dot.mY;
				switch (dot.mA)
				{
				case MotionEvent.ACTION_DOWN:
				{
					synchronized (TheLock)
					{
						// Buttons are tested first; the first hit with a nonzero tag is recorded,
						// and ACTION_UP fires it only if the finger lifts on the same button.
						for (int i = 0, n = needClickMovieClips.size(); i < n; i++)
						{
							MovieClip mClip = needClickMovieClips.get(i);
							if (mClip.CheckClickImg(touchX, touchY))
							{
								if (mClip.Arg1 != 0)
									curSelMClipTag = mClip.Arg1;
								break;
							}
						}
						// Pieces respond only while playing, when no button was pressed, and once
						// the countdown is hidden; a piece is taken only if CheckMoveOver passes.
						if (curGameState == GAME_ING && curSelMClipTag == 0
								&& countdownMClip.imgX == HIDE_XY_POINT)
							for (int i = 0; i < matrixRow * matrixCol; i++)
							{
								MovieClip g = gameEleMClips[i];
								if (g.imgX != HIDE_XY_POINT && g.CheckClickImg(touchX, touchY)
										&& g.CheckMoveOver())
								{
									// The first tap selects a piece, outlines it in red and raises
									// it above the others, with the buttons kept on top.
									if (curSeledMClip == null)
									{
										curSeledMClip = g;
										drawRectLines(g, 255, 0, 0, true);
										DrawController.setDepthTop(this, g);
										TopMainBtn();
									}
									else
									{
										// A second tap on a different piece moves both; a second
										// tap on the same piece only deselects it, and either way
										// the white outline returns.
										if (curSeledMClip != g)
										{// 移动对象
											curSeledMClip.Move(g.imgX, g.imgY);
											g.Move(curSeledMClip.imgX, curSeledMClip.imgY);
											DrawController.setDepthTop(this, g);
											TopMainBtn();
										}
										drawRectLines(curSeledMClip, 255, 255, 255, true);
										curSeledMClip = null;
									}
								}
							}
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					synchronized (TheLock)
					{
						// A button fires only if the lift lands on the button tagged at
						// ACTION_DOWN; the tag is cleared on every lift.
						hasClick = false;
						for (int i = 0, n = needClickMovieClips.size(); i < n; i++)
						{
							MovieClip mClip = needClickMovieClips.get(i);
							if (mClip.CheckClickImg(touchX, touchY)
									&& mClip.Arg1 == curSelMClipTag)
							{
								onClickMyBtn(mClip);
								hasClick = true;
								break;
							}
						}
						curSelMClipTag = 0;
						// On the level-over screen, a tap that hit no button retries the level in
						// practice mode or advances otherwise.
						if (!hasClick && !isReadying && curGameState == GAME_LEVELOVER
								&& !isGotoNexting)
						{
							if (practiceMode)
								ReStart();
							else
							{
								// curLevel is raised before the fade, so the gameReady that runs
								// after it lays out the new level.
								if (curLevel < CmdTool.APP_ALLLEVELS_COUNT)
								{
									isGotoNexting = true;
									tipBgMClip.setVisibility(true);
									curScoreTDrawer.setVisibility(true);
									curTimeoutTDrawer.setVisibility(true);
									maxTimeoutTDrawer.setVisibility(true);
									tipStartTDrawer.setVisibility(true);
									curLevel++;
									for (int i = 0; i < matrixRow * matrixCol; i++)
									{
										MovieClip g = gameEleMClips[i];
										clearRectLines(g, true);
										g.AlphaAnimation(0, 100);
									}
								}
								else
									GotoBack();
							}
						}
						else if (curGameState == GAME_PAUSE)
						{
							// A tap after a pause restores the earlier state and resumes drawing.
							curGameState = preGameState;// 恢复原游戏状态
							if (pauseTipMClip != null)
								pauseTipMClip.setVisibility(true);
							DrawController.ResumeMe();
						}
					}
					break;
				}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 显示顶层按钮
	 */
	private void TopMainBtn()
	{
		TopMainBtn(true);
	}

	/**
	 * 显示顶层按钮
	 */
	private void TopMainBtn(boolean isMainThread)
	{
		// Called after each depth change so the back and restart buttons stay above the pieces and
		// panels.
		DrawController.setDepthTop(this, backBtnMClip, isMainThread);
		DrawController.setDepthTop(this, reStartBtnMClip, isMainThread);
	}

	/**
	 * 点击按钮触发响应事件
	 */
	private void onClickMyBtn(MovieClip mClip)
	{
		// Both buttons only ask the listener to show a confirm dialog; leaving or restarting
		// happens when GotoBack or ReStart is called.
		if (mClip.Arg1 == TAG_BACK)
		{
			if (myOnDrawViewListener != null)
				myOnDrawViewListener.onExecCmd(VIEW_ID, CmdTool.CMD_SHOWDIALOG_VIEWBACK);
		}
		else if (mClip.Arg1 == TAG_RESTART)
		{
			if (myOnDrawViewListener != null)
				myOnDrawViewListener.onExecCmd(VIEW_ID, CmdTool.CMD_SHOWDIALOG_RESTART);
		}
	}

	/**
	 * 添加播放音效进线程
	 */
	private void AddPlaySound(int soundId)
	{
		if (DrawController.PlaySoundOn)
		{
			if (soundId != -1)
			{
				if (playSoundList == null)
					playSoundList = new ArrayList<Integer>();
				if (!playSoundList.contains(soundId))
					playSoundList.add(soundId);
			}
			if (myOnDrawViewListener != null)
			{
				psThreadPtv = new PoolTargetView(VIEW_ID, PSThreadPte);
				myOnDrawViewListener.onRegThread(PSTHREAD_ID, psThreadPtv);
			}
		}
	}

	/**
	 * 播放音效
	 */
	private void PlaySound(int soundId, float leftVolume, float rightVolume)
	{
		ControlTools.PlaySound(getContext(), soundId, leftVolume, rightVolume);
	}

	/**
	 * 显示暂停提示并暂停绘画
	 */
	private void ShowPauseTip()
	{
		try
		{
			if (pauseTipMClip == null)
			{
				pauseTipMClip = new MovieClip(this);
				pauseTipMClip.InitIt(this, "pausetip", 1);
			}
			DrawController.setDepthTop(this, pauseTipMClip);
			pauseTipMClip.MoveImg((MyWidth - pauseTipMClip.getW()) / 2,
					(MyHeight - pauseTipMClip.getH()) / 2);
			pauseTipMClip.setVisibility(false);
			DrawController.PauseMe();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 游戏定时器事件
	 */
	PoolTargetEvent TimerPte = new PoolTargetEvent()
	{
		@Override
		protected void Run(int cycleVal)
		{
			// Ticks only count during play, so time spent readying, paused or on the level-over
			// screen does not add to timeout.
			if (curGameState == GAME_ING)
				timeout++;
		}
	};

	/**
	 * 播放游戏音效线程事件
	 */
	PoolTargetEvent PSThreadPte = new PoolTargetEvent()
	{
		@Override
		protected void Run(int cycleVal)
		{
			try
			{
				if (curGameState != GAME_PAUSE)
				{
					if (!bgMusicPlayed)
					{
						bgMusicPlayed = true;
					}

					if (playSoundList != null && playSoundList.size() > 0)
					{
						if (rmKeys == null)
							rmKeys = new ArrayList<Integer>();
						else
							rmKeys.clear();
						for (int i = 0, psCnt = playSoundList.size(); i < psCnt; i++)
						{
							if (curGameState != GAME_PAUSE)
							{
								PlaySound(playSoundList.get(i), 1, 1);
								rmKeys.add(playSoundList.get(i));
							}
						}
						for (int i = 0, n = rmKeys.size(); i < n; i++)
						{
							playSoundList.remove(rmKeys.get(i));// 播放完后移除
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	};

	/**
	 * 定义Handler
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Only EXIT_APP is handled; other messages fall through to the base handler.
				switch (msg.what)
				{
				case EXIT_APP:
					CmdTool.DoCmd(getContext(), CmdTool.CMD_Exit);
					break;
				}
			}
			catch (Exception e)
			{
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 绘画
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawing is handed to DrawController only once the clips exist.
		if (hasInit)
		{
			try
			{
				//调用控制器绘画
				DrawController.DrawMe(this, canvas);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 跳转至目标视图
	 */
	private void RunGetOut(int toViewId, Object toViewArg)
	{
		// Only the first request to leave takes effect; later ones are ignored, since exiting is
		// never cleared here.
		if (!exiting)
		{
			exiting = true;
			if (CmdTool.IsAnimation)
			{// 播放出场动画
				myToViewId = toViewId;
				myToViewArg = toViewArg;
				Getout();
			}
			else if (myOnDrawViewListener != null)// 否则直接跳转视图
				myOnDrawViewListener.onSwitchView(VIEW_ID, toViewId, toViewArg);
		}
	}

	/**
	 * 强制进入下一关
	 */
	public void ForceGotoNextLevel()
	{
		// Only during play: drawing resumes, the countdown is stopped and hidden, and the level is
		// scored at once as though solved.
		if (curGameState == GAME_ING)
		{
			DrawController.ResumeMe();
			curLevelTDrawer.setVisibility(true);
			countdownMClip.Stop();
			countdownMClip.MoveImg(HIDE_XY_POINT, HIDE_XY_POINT);
			tipBgMClip.setVisibility(true);
			if (!practiceMode)
				curScoreTDrawer.setVisibility(true);
			curTimeoutTDrawer.setVisibility(true);
			maxTimeoutTDrawer.setVisibility(true);
			tipStartTDrawer.setVisibility(true);
			gotoNext();
		}
	}

	/**
	 * 进入该视图控件事件
	 */
	@Override
	protected void Getin()
	{
		if (!hasInit)
			InitIt();
		isGetout = false;
		if (switchAnimMClip != null)
		{
			// 初始化参数
			DrawController.setDepthTop(this, switchAnimMClip);
			ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
			// The switch clip's scripts run the fourth argument from 250 down to 0 in eleven steps
			// of 25; when they finish, its listener calls InitGame.
			for (int i = 250; i >= 0; i -= 25)
				mss.add(new MoveScript(50, 0, 0, i));
			switchAnimMClip.Move(mss);
		}
		// Without the animation the game starts straight away.
		if (!CmdTool.IsAnimation)
			InitGame();
	}

	/**
	 * 跳出该视图控件事件
	 */
	@Override
	protected void Getout()
	{
		if (hasInit)
		{
			// 触发切换
			isGetout = true;
			if (switchAnimMClip != null)
			{
				DrawController.setDepthTop(this, switchAnimMClip);
				ArrayList<MoveScript> mss = new ArrayList<MoveScript>();
				// Ten steps raise the fourth argument from 25 to 250, after which the listener
				// switches to the stored target view because isGetout is set.
				for (int i = 25; i <= 255; i += 25)
					mss.add(new MoveScript(50, 0, 0, i));
				switchAnimMClip.Move(mss);
			}
		}
	}

	/**
	 * 重新开始游戏
	 */
	@Override
	protected void ReStart()
	{
		try
		{
			// Drawing resumes first in case a pause tip left it halted, then the board is rebuilt
			// for the same level.
			DrawController.ResumeMe();
			tipBgMClip.setVisibility(true);
			if (!practiceMode)
				curScoreTDrawer.setVisibility(true);
			curTimeoutTDrawer.setVisibility(true);
			maxTimeoutTDrawer.setVisibility(true);
			tipStartTDrawer.setVisibility(true);
			// Points from the abandoned attempt are dropped before the board is rebuilt.
			curScore = preScore;// 还原原关卡进度
			gameReady(true);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 后退键处理
	 */
	@Override
	protected boolean GotoBackPrompt()
	{
		// curGameState stays -1 until the first gameReady, so the back key does nothing before then.
		// It is always reported as handled.
		if (curGameState != -1)
			if (myOnDrawViewListener != null)
				myOnDrawViewListener.onExecCmd(VIEW_ID, CmdTool.CMD_SHOWDIALOG_VIEWBACK);
		return true;
	}

	/**
	 * 执行后退命令事件
	 */
	@Override
	protected void GotoBack()
	{
		// Scoring mode returns to the start view and practice mode to level selection.
		DrawController.ResumeMe();
		if (!practiceMode)
			RunGetOut(CmdTool.DRAWVIEW_ID_START, null);
		else
			RunGetOut(CmdTool.DRAWVIEW_ID_SELECTLEVEL, null);
	}

	/**
	 * 用户挂起游戏时产生
	 */
	@Override
	protected void onPause()
	{
		// Guarded so that a second pause does not overwrite preGameState with GAME_PAUSE.
		if (curGameState != GAME_PAUSE)
		{
			preGameState = curGameState;
			curGameState = GAME_PAUSE;
			ShowPauseTip();
		}
	}

	/**
	 * 系统内存不足警告事件
	 */
	@Override
	protected void LowMemoryWarning()
	{
		// Shows a notice, then leaves for the start view through the same guarded exit path as the
		// back key.
		MessageHelper.ShowFltMessage("内存不足中断游戏，请重新开始", getContext());
		RunGetOut(CmdTool.DRAWVIEW_ID_START, null);
	}

	/**
	 * 关闭视图，注销线程与定时器
	 */
	@Override
	protected void Close()
	{
		// Drawing resumes so a pause is not left behind, then the timer and thread registered by
		// this view are removed and its draw objects released.
		DrawController.ResumeMe();
		if (myOnDrawViewListener != null)
		{
			if (psThreadPtv != null)
				myOnDrawViewListener.onLogoutThread(PSTHREAD_ID, psThreadPtv);
			if (timerPtv != null)
				myOnDrawViewListener.onLogoutTimer(TIMER_ID, timerPtv);
		}
		DrawController.LogoutDrawObject(this);
	}
}
