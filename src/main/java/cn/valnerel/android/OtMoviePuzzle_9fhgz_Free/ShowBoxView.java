/*
 * A RelativeLayout that shows one screen at a time out of a start, game, level-select and option
 * screen. It builds each screen only when first asked for and caches it in a map keyed by screen
 * id. Screens report back through a listener made by GetOnDrawViewListener. A switch detaches the
 * old screen and attaches the new one, and dialog commands are passed on to an outer
 * OnShowBoxListener. Screens can also register periodic events under a key: each key gets one
 * background thread ticking every 10 ms or one daemon Timer ticking every second, and every tick
 * runs that key's events under a static lock. Lifecycle and back calls go to the screen whose id
 * is current.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.controls.DrawController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ShowBoxView extends RelativeLayout {
	/**
	 * Size handed to each newly built screen: InitIt starts from the ControlTools values, and
	 * InitBaseDrawView replaces them with this layout's own size once it has been laid out.
	 */
	private int MyWidth; // 宽度
	private int MyHeight; // 高度

	/**
	 * Cached screens keyed by screen id; RemoveDrawView drops an entry, so the next getViewById
	 * for that id builds a fresh screen.
	 */
	private HashMap<Integer, View> myViews;
	/**
	 * One running thread per key, started by the first registration for that key and kept until
	 * Close, even after every target for the key has logged out.
	 */
	private HashMap<String, Thread> myThreadPool;
	/**
	 * Events ticked by each key's thread, with no two entries sharing both Id and Event.
	 */
	private HashMap<String, ArrayList<PoolTargetView>> myThreadTargetViews;
	/**
	 * One Timer per key, started by the first timer registration for that key and kept until
	 * Close.
	 */
	private HashMap<String, Timer> myTimerPool;
	private HashMap<String, ArrayList<PoolTargetView>> myTimerTargetViews;
	/**
	 * Also passed to each thread event as the elapsed milliseconds of one tick.
	 */
	private final int CYCLE_Val = 10;// 线程执行周期，单位：毫秒
	/**
	 * Static, so it is shared by every instance; thread ticks and timer ticks never run their
	 * target events at the same time, and targets are registered and logged out under it.
	 */
	private static Object TheLock = new Object();// 资源锁
	/**
	 * Set only when every step of InitIt finished without an exception; it is cleared on failure,
	 * so a later call tries again.
	 */
	private boolean hasInit = false;
	/**
	 * Set by AddDrawView and LoadDrawView; GotoBack, onPause, onResume and LowMemoryWarning act on
	 * this screen.
	 */
	private int curShowViewId = 0;
	/**
	 * Id of the screen that last raised an exit, back or restart dialog command; BeforeExit and
	 * ReStart act on that screen, not on the current one.
	 */
	private int curCmdDialogViewId = 0;
	private OnShowBoxListener myOnShowBoxListener;

	public ShowBoxView(Context context) {
		super(context);

	}

	public ShowBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ShowBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * 初始化数据
	 */
	public void InitIt() {
		if (!hasInit) {
			try {
				MyWidth = ControlTools.MyWidth;
				MyHeight = ControlTools.MyHeight;
				// 显示广告时减去广告区域的高度
				if (CmdTool.IsShowWoobooAd)
					MyHeight = MyHeight
							- (int) (73 * ControlTools.GetSysScale());
				// These DrawController settings are static, so they apply to every screen that
				// draws through it.
				DrawController.defExt = ".png";
				DrawController.IsBlock = false;// 默认不用分块
				DrawController.movieImgMode = 1;
				DrawController.defNumWidth = 21; // 默认数字宽度
				DrawController.defNumHeight = 36; // 默认数字高度

				CmdTool.DifficultyVal = CmdTool.GetPrefInt("DIFFICULTYVAL",
						getContext());
				// Any stored difficulty other than 2, 3 or 4 falls back to 2.
				if (CmdTool.DifficultyVal != 2
						&& CmdTool.DifficultyVal != 3
						&& CmdTool.DifficultyVal != 4)
					CmdTool.DifficultyVal = 2;

				myViews = new HashMap<Integer, View>();
				InitBaseDrawView(CmdTool.DRAWVIEW_ID_START);
				AddDrawView(CmdTool.DRAWVIEW_ID_START);
				// AddDrawView swallows its own exceptions, so only a failure in the earlier steps
				// leaves hasInit false.
				hasInit = true;
			} catch (Exception e) {
				hasInit = false;
			}
		}
	}

	/**
	 * Builds the screen for the id only if none is cached; an id outside the four known screens
	 * adds nothing, so getViewById returns null for it.
	 */
	private void InitBaseDrawView(int id) {
		int ctlWidth = this.getWidth();
		int ctlHeight = this.getHeight();
		// getWidth and getHeight are 0 before the first layout, and then the sizes from InitIt are
		// kept.
		if (ctlWidth != 0 && ctlHeight != 0) {
			MyWidth = ctlWidth;
			MyHeight = ctlHeight;
		}
		if (myViews == null)
			myViews = new HashMap<Integer, View>();
		// A cached screen is reused as it is, and its sizes are not updated.
		if (myViews.get(id) == null) {
			switch (id) {
			case CmdTool.DRAWVIEW_ID_START:
				StartView startView = new StartView(getContext());
				startView.setOnDrawViewListener(GetOnDrawViewListener());
				startView.MyWidth = MyWidth;
				startView.MyHeight = MyHeight;
				myViews.put(id, startView);
				break;
			case CmdTool.DRAWVIEW_ID_GAMEING:
				ShowGameView showGameView = new ShowGameView(getContext());
				showGameView.setOnDrawViewListener(GetOnDrawViewListener());
				showGameView.MyWidth = MyWidth;
				showGameView.MyHeight = MyHeight;
				myViews.put(id, showGameView);
				break;
			case CmdTool.DRAWVIEW_ID_SELECTLEVEL:
				SelectLevelView selectLevelView = new SelectLevelView(
						getContext());
				selectLevelView.setOnDrawViewListener(GetOnDrawViewListener());
				selectLevelView.MyWidth = MyWidth;
				selectLevelView.MyHeight = MyHeight;
				myViews.put(id, selectLevelView);
				break;
			case CmdTool.DRAWVIEW_ID_OPTION:
				OptionView optionView = new OptionView(getContext());
				optionView.setOnDrawViewListener(GetOnDrawViewListener());
				optionView.MyWidth = MyWidth;
				optionView.MyHeight = MyHeight;
				myViews.put(id, optionView);
				break;
			}
		}
	}

	private void AddDrawView(int id) {
		AddDrawView(id, null);
	}

	private void AddDrawView(int id, Object arg) {
		try {
			View dView = getViewById(id);
			// MyArg is set after the screen is attached but before Getin, so Getin can read it.
			this.addView(dView);
			if (dView instanceof BaseDrawView) {
				((BaseDrawView) dView).MyArg = arg;
				((BaseDrawView) dView).Getin();
			} else if (dView instanceof BaseRelativeLayout) {
				((BaseRelativeLayout) dView).MyArg = arg;
				((BaseRelativeLayout) dView).Getin();
			}
			// Reached only if nothing above threw, so a failed add leaves the previous id current.
			curShowViewId = id;
		} catch (Exception e) {
		}
	}

	/**
	 * Attaches a view that is already built, such as one returned by LoadDrawView. It leaves
	 * curShowViewId alone, because LoadDrawView has already set it.
	 */
	private void AddDrawView(View dView) {
		try {
			if (dView != null) {
				this.addView(dView);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).Getin();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).Getin();
			}
		} catch (Exception e) {
		}
	}

	private void RemoveDrawView(int id) {
		try {
			View dView = getViewById(id);
			this.removeView(dView);
			if (dView instanceof BaseDrawView) {
				BaseDrawView bdv = ((BaseDrawView) dView);
				// Close runs only when the screen allows it, but the cache entry is removed either
				// way, so returning to this id builds a new screen.
				if (bdv.AllowToNull)
					bdv.Close();
			} else if (dView instanceof BaseRelativeLayout) {
				BaseRelativeLayout brl = ((BaseRelativeLayout) dView);
				if (brl.AllowToNull)
					brl.Close();
			}
			myViews.remove(id);
		} catch (Exception e) {
		}
	}

	private View getViewById(int id) {
		InitBaseDrawView(id);
		return myViews.get(id);
	}

	/**
	 * Every call returns a new listener, but all of them share this layout's maps, lock and
	 * current ids.
	 */
	private OnDrawViewListener GetOnDrawViewListener() {
		OnDrawViewListener rtnOnDrawViewListener = new OnDrawViewListener() {

			@Override
			protected void onSwitchView(int fromViewId, int toViewId) {
				onSwitchView(fromViewId, toViewId, null);
			}

			@Override
			protected void onSwitchView(int fromViewId, int toViewId, Object arg) {
				// The old screen is detached and uncached before the new one is built and
				// attached; curShowViewId becomes toViewId.
				RemoveDrawView(fromViewId);
				AddDrawView(toViewId, arg);
			}

			@Override
			protected void onSwitchView(int fromViewId, View toView) {
				RemoveDrawView(fromViewId);
				AddDrawView(toView);
			}

			@Override
			protected View LoadDrawView(int id) {
				return LoadDrawView(id, null);

			}

			@Override
			protected View LoadDrawView(int id, Object arg) {
				try {
					View dView = getViewById(id);
					if (dView instanceof BaseDrawView) {
						((BaseDrawView) dView).MyArg = arg;
						((BaseDrawView) dView).InitIt();
					} else if (dView instanceof BaseRelativeLayout) {
						((BaseRelativeLayout) dView).MyArg = arg;
						((BaseRelativeLayout) dView).InitIt();
					}
					curShowViewId = id;
					return dView;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onExecCmd(int viewId, int cmdId) {
				// Only these three commands record the calling screen and are passed on; any other
				// command id is ignored.
				switch (cmdId) {
				case CmdTool.CMD_Exit:
					curCmdDialogViewId = viewId;
					if (myOnShowBoxListener != null)
						myOnShowBoxListener.onExecCmd(cmdId);
					break;
				case CmdTool.CMD_SHOWDIALOG_VIEWBACK:
					curCmdDialogViewId = viewId;
					if (myOnShowBoxListener != null)
						myOnShowBoxListener.onExecCmd(cmdId);
					break;
				case CmdTool.CMD_SHOWDIALOG_RESTART:
					curCmdDialogViewId = viewId;
					if (myOnShowBoxListener != null)
						myOnShowBoxListener.onExecCmd(cmdId);
					break;
				}
			}

			@Override
			protected void onRegThread(String threadKey,
					PoolTargetView poolTargetView) {
				synchronized (TheLock) {
					if (myThreadTargetViews == null)
						myThreadTargetViews = new HashMap<String, ArrayList<PoolTargetView>>();
					// A target with the same Id and an equal Event as an existing entry is not
					// added twice.
					if (myThreadTargetViews.containsKey(threadKey)) {
						boolean isHas = false;
						for (int i = 0, n = myThreadTargetViews.get(threadKey)
								.size(); i < n; i++) {
							PoolTargetView ptv = myThreadTargetViews.get(threadKey)
									.get(i);
							if (ptv.Id == poolTargetView.Id
									&& ptv.Event.equals(poolTargetView.Event)) {
								isHas = true;
								break;
							}
						}
						if (!isHas)
							myThreadTargetViews.get(threadKey).add(poolTargetView);
					} else {
						ArrayList<PoolTargetView> poolTargetViews = new ArrayList<PoolTargetView>();
						poolTargetViews.add(poolTargetView);
						myThreadTargetViews.put(threadKey, poolTargetViews);
					}
					if (myThreadPool == null)
						myThreadPool = new HashMap<String, Thread>();
					// Example: registering two screens under the same key starts one thread, which
					// then runs both events every tick.
					if (!myThreadPool.containsKey(threadKey)) {
						Thread theThread = new Thread(new myThread(threadKey));
						theThread.start();
						myThreadPool.put(threadKey, theThread);
					}
				}
			}

			@Override
			protected void onLogoutThread(String threadKey,
					PoolTargetView poolTargetView) {
				synchronized (TheLock) {
					if (myThreadTargetViews == null
							|| myThreadTargetViews.get(threadKey) == null)
						return;
					int reIndex = -1;
					// Only the first matching entry is removed; the key and its thread stay in
					// place.
					for (int i = 0, n = myThreadTargetViews.get(threadKey).size(); i < n; i++) {
						PoolTargetView ptv = myThreadTargetViews.get(threadKey)
								.get(i);
						if (ptv.Id == poolTargetView.Id
								&& ptv.Event.equals(poolTargetView.Event)) {
							reIndex = i;
							break;
						}
					}
					if (reIndex != -1)
						myThreadTargetViews.get(threadKey).remove(reIndex);
				}
			}

			@Override
			protected void onRegTimer(String timerKey,
					PoolTargetView poolTargetView) {
				synchronized (TheLock) {
					if (myTimerTargetViews == null)
						myTimerTargetViews = new HashMap<String, ArrayList<PoolTargetView>>();
					if (myTimerTargetViews.containsKey(timerKey)) {
						boolean isHas = false;
						for (int i = 0, n = myTimerTargetViews.get(timerKey).size(); i < n; i++) {
							PoolTargetView ptv = myTimerTargetViews.get(timerKey)
									.get(i);
							if (ptv.Id == poolTargetView.Id
									&& ptv.Event.equals(poolTargetView.Event)) {
								isHas = true;
								break;
							}
						}
						if (!isHas)
							myTimerTargetViews.get(timerKey).add(poolTargetView);
					} else {
						ArrayList<PoolTargetView> poolTargetViews = new ArrayList<PoolTargetView>();
						poolTargetViews.add(poolTargetView);
						myTimerTargetViews.put(timerKey, poolTargetViews);
					}
					if (myTimerPool == null)
						myTimerPool = new HashMap<String, Timer>();
					if (!myTimerPool.containsKey(timerKey)) {
						// Daemon timer whose first run is immediate (delay 0), then one every 1000
						// ms.
						Timer theTimer = new Timer(true);
						theTimer.schedule(new myTimeTask(timerKey), 0, 1000);// 定时器, 1秒
						myTimerPool.put(timerKey, theTimer);
					}
				}
			}

			@Override
			protected void onLogoutTimer(String timerKey,
					PoolTargetView poolTargetView) {
				synchronized (TheLock) {
					if (myTimerTargetViews == null
							|| myTimerTargetViews.get(timerKey) == null)
						return;
					int reIndex = -1;
					for (int i = 0, n = myTimerTargetViews.get(timerKey).size(); i < n; i++) {
						PoolTargetView ptv = myTimerTargetViews.get(timerKey).get(i);
						if (ptv.Id == poolTargetView.Id
								&& ptv.Event.equals(poolTargetView.Event)) {
							reIndex = i;
							break;
						}
					}
					if (reIndex != -1)
						myTimerTargetViews.get(timerKey).remove(reIndex);
				}
			}
		};
		return rtnOnDrawViewListener;
	}

	/**
	 * 加载事件
	 * 
	 * @param showBoxListener
	 */
	public void setOnShowBoxListener(OnShowBoxListener showBoxListener) {
		// When this is null, forwarded commands are dropped.
		myOnShowBoxListener = showBoxListener;
	}

	/**
	 * 强制render下一关
	 */
	public void ForceGotoNextLevel() {
		try {
			// Acts only if the game screen is cached.
			if (myViews != null && myViews.get(CmdTool.DRAWVIEW_ID_GAMEING) != null)
				((ShowGameView) myViews.get(CmdTool.DRAWVIEW_ID_GAMEING))
						.ForceGotoNextLevel();
		} catch (Exception e) {
		}
	}

	/**
	 * 退出之前
	 */
	public void BeforeExit() {
		try {
			if (myViews != null && myViews.get(curCmdDialogViewId) != null) {
				View dView = myViews.get(curCmdDialogViewId);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).BeforeExit();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).BeforeExit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 重新开始
	 */
	public void ReStart() {
		try {
			if (myViews != null && myViews.get(curCmdDialogViewId) != null) {
				View dView = myViews.get(curCmdDialogViewId);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).ReStart();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).ReStart();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 后退
	 * 
	 * @param forceBack
	 *            直接后退
	 */
	public void GotoBack(boolean forceBack) {
		try {
			if (myViews != null && myViews.get(curShowViewId) != null) {
				View dView = myViews.get(curShowViewId);
				if (dView instanceof BaseDrawView) {
					// Unless forceBack is set, the screen goes back only when GotoBackPrompt
					// returns false.
					if (forceBack || !((BaseDrawView) dView).GotoBackPrompt())
						((BaseDrawView) dView).GotoBack();
				} else if (dView instanceof BaseRelativeLayout) {
					if (forceBack
							|| !((BaseRelativeLayout) dView).GotoBackPrompt())
						((BaseRelativeLayout) dView).GotoBack();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 警报内存
	 */
	@SuppressWarnings("unused")
	private void LowMemoryWarning() {
		try {
			if (myViews != null && myViews.get(curShowViewId) != null) {
				View dView = myViews.get(curShowViewId);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).LowMemoryWarning();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).LowMemoryWarning();
			}
		} catch (Exception e) {
		}
	}

	public void onPause() {
		try {
			if (myViews != null && myViews.get(curShowViewId) != null) {
				View dView = myViews.get(curShowViewId);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).onPause();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).onPause();
			}
		} catch (Exception e) {
		}
	}

	public void onResume() {
		try {
			if (myViews != null && myViews.get(curShowViewId) != null) {
				View dView = myViews.get(curShowViewId);
				if (dView instanceof BaseDrawView)
					((BaseDrawView) dView).onResume();
				else if (dView instanceof BaseRelativeLayout)
					((BaseRelativeLayout) dView).onResume();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 释放图
	 */
	public void Close() {
		// Threads are interrupted and timers cancelled, but the target lists and cached screens
		// stay; a later registration builds new pools and starts new threads, because the pools
		// are set to null here.
		DrawController.Close(true);
		if (myThreadPool != null && myThreadPool.values() != null) {
			for (Thread t : myThreadPool.values())
				t.interrupt();
			myThreadPool.clear();
			myThreadPool = null;
		}
		if (myTimerPool != null && myTimerPool.values() != null) {
			for (Timer t : myTimerPool.values())
				t.cancel();
			myTimerPool.clear();
			myTimerPool = null;
		}
	}

	private class myThread implements Runnable {

		private String myKey;

		public myThread(String key) {
			myKey = key;
		}

		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// The sleep comes first, so the first tick runs 10 ms after the start; each
					// cycle lasts 10 ms plus the time the events take.
					Thread.sleep(CYCLE_Val);

					// While events run under the static lock, registrations and timer ticks from
					// other threads wait until this tick ends.
					synchronized (TheLock) {
						if (myThreadTargetViews != null
								&& myThreadTargetViews.get(myKey) != null) {
							if (myViews != null) {
								ArrayList<PoolTargetView> ptvs = myThreadTargetViews
										.get(myKey);
								for (int i = 0, n = ptvs.size(); i < n; i++) {
									PoolTargetView ptv = ptvs.get(i);
									if (ptv.Event != null)
										ptv.Event.Run(CYCLE_Val);
								}
							}
						}
					}

				} catch (InterruptedException e) {
					// Close interrupts this thread, mostly while it sleeps; the interrupt ends it.
					return;
				} catch (Exception e) {
				}
			}
		}

	}

	private class myTimeTask extends TimerTask {

		private String myKey;

		public myTimeTask(String key) {
			myKey = key;
		}

		public void run() {
			synchronized (TheLock) {
				if (myTimerTargetViews != null
						&& myTimerTargetViews.get(myKey) != null) {
					if (myViews != null) {
						ArrayList<PoolTargetView> ptvs = myTimerTargetViews
								.get(myKey);
						for (int i = 0, n = ptvs.size(); i < n; i++) {
							PoolTargetView ptv = ptvs.get(i);
							if (ptv.Event != null)
								ptv.Event.Run(1000);
						}
					}
				}
			}
		}

	}

}
