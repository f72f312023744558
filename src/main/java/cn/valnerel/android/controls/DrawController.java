/*
 * Keeps the shared state for animated drawing objects that belong to Android views. Four kinds of
 * clips are queued into add and remove lists, and one background thread is started by the first
 * CtlRun. Every 10 ms that thread moves queued clips into the live lists, advances the movie and
 * number clips, and posts an invalidate to each container view whose clip asked for a redraw.
 * Separately, each view keeps an ordered list of objects registered with RegDrawObject; DrawMe
 * paints them in list order, and the setDepth family reorders that list. Decoded images are cached
 * by path, bitmaps from CreateBmp are tracked, and GCCreatedBmps frees both.
 */
package cn.valnerel.android.controls;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 作画控制器类
 */
public class DrawController {
	/**
	 * The control thread holds this lock while it walks each live list and steps its items.
	 */
	private static Object TheLock = new Object();
	// The queues are Vectors: any thread adds to them while the control thread takes their heads.
	private static Vector<DrawingBoard> addDViewList;
	/**
	 * Each rm queue is created lazily by its Logout method and drained by the control thread after
	 * the matching add queue.
	 */
	private static Vector<DrawingBoard> rmDViewList;
	private static Vector<MovieClip> addMViewList;
	private static Vector<MovieClip> rmMViewList;
	private static Vector<NumberClip> addNViewList;
	private static Vector<NumberClip> rmNViewList;
	private static Vector<TextDrawer> addTViewList;
	private static Vector<TextDrawer> rmTViewList;
	/**
	 * Rebuilt on every tick by the control thread: the distinct container views that get one
	 * postInvalidate in that tick.
	 */
	private static ArrayList<View> needReDrawViews = null;

	/**
	 * While true, both threads skip all work but still sleep each cycle, so queued adds and
	 * removals wait until ResumeMe.
	 */
	private static boolean isPause = false;

	private static Thread ctlThread = null;
	private static Thread psThread = null;
	private static ArrayList<Integer> playSoundList = null;
	private static Context theContext = null;
	/**
	 * Cache for DecodeBmp, keyed by the exact imgPath string; emptied by GCCreatedBmps.
	 */
	private static HashMap<String, GBitmap> createdBmps;

	/**
	 * Every bitmap made by CreateBmp, with a flag saying whether GCCreatedBmps may recycle it.
	 */
	public static ArrayList<CustomCreatedBmpItem> customCreatedBmps;

	/**
	 * The control thread fills these live lists from the add queues and empties them through the
	 * remove queues.
	 */
	public static ArrayList<MovieClip> MViews;
	public static ArrayList<NumberClip> NViews;
	public static ArrayList<TextDrawer> TViews;
	public static ArrayList<DrawingBoard> DViews;

	/**
	 * Canvas的X坐标
	 */
	public static float CanvasTranslateX = 0.0f;
	/**
	 * Canvas的Y坐标
	 */
	public static float CanvasTranslateY = 0.0f;
	/**
	 * Canvas的旋转度数
	 */
	public static float CanvasRotateDegrees = 0.0f;
	/**
	 * 旋转过程的X坐标（支点）
	 */
	public static int CanvasRotateXPoint = 0;
	/**
	 * 旋转过程的Y坐标（支点）
	 */
	public static int CanvasRotateYPoint = 0;
	/**
	 * 资源默认根目录
	 */
	public static String rootPath = "gif";
	/**
	 * 资源默认扩展名
	 */
	public static String defExt = ".gif";
	/**
	 * 引用数字图片模式(0=引用整张图片,1=引用数字单张图片)
	 */
	public static int numImgMode = 0;
	/**
	 * 引用影片切割图片模式(0=引用整张图片,1=引用切割单张图片)
	 */
	public static int movieImgMode = 0;

	/**
	 * Values for numImgMode.
	 */
	public static final int NUMIMG_MODE_WHOLE = 0;
	public static final int NUMIMG_MODE_ALONE = 1;

	/**
	 * Values for movieImgMode.
	 */
	public static final int MOVIEIMG_MODE_WHOLE = 0;
	public static final int MOVIEIMG_MODE_ALONE = 1;

	/**
	 * Tick length in milliseconds. Both threads sleep this long per loop, so there are at most 100
	 * ticks a second, and the same value is handed to every CycleRun call.
	 */
	public static final int CYCLE_Val = 10;

	public static int defDuration = 1000;
	public static int defMoveDuration = 20;
	public static int defMoveSpeed = 15;
	public static int defScrollDuration = 20;
	public static boolean IsBlock = true;
	public static boolean IsAntiAlias = true;
	/**
	 * When false, the control thread still steps the clips but never collects or invalidates
	 * views, and it leaves each needReDraw flag set.
	 */
	public static boolean IsVerticalSync = true;
	public static boolean PlaySoundOn = true;
	public static boolean IsAssetsFile = true;
	/**
	 * Applied only to bitmaps decoded from files, not to asset images.
	 */
	public static int BmpInSampleSize = 1;
	public static int defNumWidth = 28;
	public static int defNumHeight = 48;

	/**
	 * Scratch list that the sound thread reuses on each tick.
	 */
	private static ArrayList<Integer> rmKeys = null;

	/**
	 * Filled the first time an asset image is decoded and reused after that.
	 */
	private static AssetManager am = null;
	/**
	 * Holds the open asset stream only for the span of one DecodeBmp call.
	 */
	private static InputStream is = null;
	private static BitmapFactory.Options bmpOp = null;
	/**
	 * Scratch copy reused by every setDepth call.
	 */
	public static ArrayList<Object> setDepthTmpObjs = null;
	/**
	 * Per view, objects in paint order: index 0 is drawn first, at the bottom, and the last index
	 * is drawn on top.
	 */
	public static HashMap<View, ArrayList<Object>> DrawMeObjects;

	/**
	 * Reused by Screenshots so it does not allocate these on each call.
	 */
	private static Paint ScreenshotsPaint;
	private static Rect ScreenshotsSrcRect;

	/**
	 * 循环计时器类
	 */
	private static class ControllThread implements Runnable {
		/**
		 * On each tick, applies the add and remove queues of all four kinds, then steps the clips
		 * and collects redraws, then sleeps CYCLE_Val ms. Any other exception is swallowed, so the
		 * loop keeps going.
		 */
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					if (!isPause) {
						if (addMViewList != null && MViews != null) {
							// The size is read once, so items queued while this runs stay in the
							// queue for the next tick; only the first addCnt heads are taken off.
							int addCnt = addMViewList.size();
							if (addCnt > 0) {
								for (int i = 0; i < addCnt; i++) {
									// The contains check keeps a clip that was queued twice from
									// being stepped twice per tick.
									if (!MViews.contains(addMViewList.get(i))) {
										MViews.add(addMViewList.get(i));
									}
								}
								for (int i = 0; i < addCnt; i++) {
									addMViewList.remove(0);
								}
							}
						}

						if (rmMViewList != null && MViews != null) {
							int rmCnt = rmMViewList.size();
							if (rmCnt > 0) {
								// Removing an item that is not in MViews does nothing. Adds run
								// before removals in each tick, so a clip queued for both in one
								// tick ends up removed.
								for (int i = 0; i < rmCnt; i++) {
									MViews.remove(rmMViewList.get(i));
								}
								for (int i = 0; i < rmCnt; i++) {
									rmMViewList.remove(0);
								}
							}
						}

						if (addNViewList != null && NViews != null) {
							int addCnt = addNViewList.size();
							if (addCnt > 0) {
								for (int i = 0; i < addCnt; i++) {
									if (!NViews.contains(addNViewList.get(i))) {
										NViews.add(addNViewList.get(i));
									}
								}
								for (int i = 0; i < addCnt; i++) {
									addNViewList.remove(0);
								}
							}
						}

						if (rmNViewList != null && NViews != null) {
							int rmCnt = rmNViewList.size();
							if (rmCnt > 0) {
								for (int i = 0; i < rmCnt; i++) {
									NViews.remove(rmNViewList.get(i));
								}
								for (int i = 0; i < rmCnt; i++) {
									rmNViewList.remove(0);
								}
							}
						}

						if (addTViewList != null && TViews != null) {
							int addCnt = addTViewList.size();
							if (addCnt > 0) {
								for (int i = 0; i < addCnt; i++) {
									if (!TViews.contains(addTViewList.get(i))) {
										TViews.add(addTViewList.get(i));
									}
								}
								for (int i = 0; i < addCnt; i++) {
									addTViewList.remove(0);
								}
							}
						}

						if (rmTViewList != null && TViews != null) {
							int rmCnt = rmTViewList.size();
							if (rmCnt > 0) {
								for (int i = 0; i < rmCnt; i++) {
									TViews.remove(rmTViewList.get(i));
								}
								for (int i = 0; i < rmCnt; i++) {
									rmTViewList.remove(0);
								}
							}
						}

						if (addDViewList != null && DViews != null) {
							int addCnt = addDViewList.size();
							if (addCnt > 0) {
								for (int i = 0; i < addCnt; i++) {
									if (!DViews.contains(addDViewList.get(i))) {
										DViews.add(addDViewList.get(i));
									}
								}
								for (int i = 0; i < addCnt; i++) {
									addDViewList.remove(0);
								}
							}
						}

						if (rmDViewList != null && DViews != null) {
							int rmCnt = rmDViewList.size();
							if (rmCnt > 0) {
								for (int i = 0; i < rmCnt; i++) {
									DViews.remove(rmDViewList.get(i));
								}
								for (int i = 0; i < rmCnt; i++) {
									rmDViewList.remove(0);
								}
							}
						}

						// Reused across ticks rather than allocated again.
						if (needReDrawViews == null) {
							needReDrawViews = new ArrayList<View>();
						} else {
							needReDrawViews.clear();
						}

						if (MViews != null) {
							if (MViews.size() > 0) {
								MovieClip mView = null;
								synchronized (TheLock) {
									int n = MViews.size();
									for (int i = 0; i < n; i++) {
										mView = MViews.get(i);
										if (mView != null) {
											// Only movie and number clips are advanced with
											// CycleRun; text and board objects below are only
											// polled for needReDraw.
											mView.CycleRun(CYCLE_Val);
											if (IsVerticalSync && mView.needReDraw) {
												// Several clips in one container view yield a single
												// postInvalidate for it. Clearing the flag after
												// queuing means the next change has to set it again.
												if (!needReDrawViews.contains(mView.myContainerView)) {
													needReDrawViews.add(mView.myContainerView);
												}
												mView.needReDraw = false;
											}
										}
									}
								}
							}
						}

						if (NViews != null) {
							if (NViews.size() > 0) {
								NumberClip nView = null;
								synchronized (TheLock) {
									int n = NViews.size();
									for (int i = 0; i < n; i++) {
										nView = NViews.get(i);
										if (nView != null) {
											nView.CycleRun(CYCLE_Val);
											if (IsVerticalSync && nView.needReDraw) {
												if (!needReDrawViews.contains(nView.myContainerView)) {
													needReDrawViews.add(nView.myContainerView);
												}
												nView.needReDraw = false;
											}
										}
									}
								}
							}
						}

						if (TViews != null) {
							if (TViews.size() > 0) {
								TextDrawer tView = null;
								synchronized (TheLock) {
									int n = TViews.size();
									for (int i = 0; i < n; i++) {
										tView = TViews.get(i);
										if (tView != null) {
											// TextDrawer gets no CycleRun here; its needReDraw
											// flag is only read and cleared.
											if (IsVerticalSync && tView.needReDraw) {
												if (!needReDrawViews.contains(tView.myContainerView)) {
													needReDrawViews.add(tView.myContainerView);
												}
												tView.needReDraw = false;
											}
										}
									}
								}
							}
						}

						if (DViews != null) {
							if (DViews.size() > 0) {
								DrawingBoard dView = null;
								synchronized (TheLock) {
									int n = DViews.size();
									for (int i = 0; i < n; i++) {
										dView = DViews.get(i);
										if (dView != null) {
											if (IsVerticalSync && dView.needReDraw) {
												if (!needReDrawViews.contains(dView.myContainerView)) {
													needReDrawViews.add(dView.myContainerView);
												}
												dView.needReDraw = false;
											}
										}
									}
								}
							}
						}

						// postInvalidate is used because this is not the UI thread; it schedules
						// the redraw on that thread.
						if (IsVerticalSync && needReDrawViews != null) {
							if (needReDrawViews.size() > 0) {
								View theView = null;
								int n = needReDrawViews.size();
								for (int i = 0; i < n; i++) {
									theView = needReDrawViews.get(i);
									theView.postInvalidate();
								}
							}
						}
					}

					// The sleep runs even while paused, so a paused loop still wakes every 10 ms
					// to check isPause.
					Thread.sleep(CYCLE_Val);
				} catch (InterruptedException e) {
					// Close interrupts this thread, mostly while it sleeps; the interrupt ends it.
					return;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 播放声音线程
	 */
	private static class PlaySoundThread implements Runnable {
		/**
		 * On each tick, plays every queued sound id through ControlTools.PlaySound, then removes
		 * the ids it played.
		 */
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					if (!isPause) {
						if (PlaySoundOn && playSoundList != null) {
							if (playSoundList.size() > 0) {
								// psCnt is taken once, so ids added during playback wait for the
								// next tick.
								int psCnt = playSoundList.size();
								int keyTmp = 0;
								if (rmKeys == null) {
									rmKeys = new ArrayList<Integer>();
								} else {
									rmKeys.clear();
								}
								for (int i = 0; i < psCnt; i++) {
									keyTmp = playSoundList.get(i);
									ControlTools.PlaySound(theContext, keyTmp);
									rmKeys.add(keyTmp);
								}

								int n = rmKeys.size();
								for (int i = 0; i < n; i++) {
									// rmKeys.get(i) is an Integer, so remove(Object) is chosen and
									// removes the first equal value, not the item at that index.
									// For example, list [7,3] with keys 7 and 3 removes 7 and then
									// 3.
									playSoundList.remove(rmKeys.get(i));
								}
							}
						}
					}

					Thread.sleep(CYCLE_Val);
				} catch (InterruptedException e) {
					// Close interrupts this thread too; the interrupt ends it.
					return;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 将影片控制器添加到影片控制列表中
	 * 
	 * @param mView
	 */
	public static void CtlRun(MovieClip mView) {
		// Creates the live list and add queue on first use, queues the clip, and starts the single
		// control thread if none is running. The clip joins MViews on the next tick that is not
		// paused, and exceptions are swallowed.
		try {
			if (MViews == null) {
				MViews = new ArrayList<MovieClip>();
			}
			if (addMViewList == null) {
				addMViewList = new Vector<MovieClip>();
			}
			addMViewList.add(mView);
			// Only Close sets ctlThread back to null, so after Close the next CtlRun starts a
			// fresh thread.
			if (ctlThread == null) {
				ctlThread = new Thread(new ControllThread());
				ctlThread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将数字控制器添加到数字控制列表中
	 * 
	 * @param nView
	 */
	public static void CtlRun(NumberClip nView) {
		// Same steps as the MovieClip overload, for number clips.
		try {
			if (NViews == null) {
				NViews = new ArrayList<NumberClip>();
			}
			if (addNViewList == null) {
				addNViewList = new Vector<NumberClip>();
			}
			addNViewList.add(nView);
			if (ctlThread == null) {
				ctlThread = new Thread(new ControllThread());
				ctlThread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将滚动文字显示器控制器添加到滚动文字显示器控制列表中
	 * 
	 * @param tView
	 */
	public static void CtlRun(TextDrawer tView) {
		// Same steps as the MovieClip overload, for text drawers.
		try {
			if (TViews == null) {
				TViews = new ArrayList<TextDrawer>();
			}
			if (addTViewList == null) {
				addTViewList = new Vector<TextDrawer>();
			}
			addTViewList.add(tView);
			if (ctlThread == null) {
				ctlThread = new Thread(new ControllThread());
				ctlThread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画板控制器添加到画板控制列表中
	 * 
	 * @param dView
	 */
	public static void CtlRun(DrawingBoard dView) {
		// Same steps as the MovieClip overload, for drawing boards.
		try {
			if (DViews == null) {
				DViews = new ArrayList<DrawingBoard>();
			}
			if (addDViewList == null) {
				addDViewList = new Vector<DrawingBoard>();
			}
			addDViewList.add(dView);
			if (ctlThread == null) {
				ctlThread = new Thread(new ControllThread());
				ctlThread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将影片控制器从影片控制列表中剔除
	 * 
	 * @param mView
	 */
	public static void LogoutMView(MovieClip mView) {
		// Only queues the removal; the clip stays in MViews and is still stepped until the control
		// thread's next unpaused tick.
		try {
			if (rmMViewList == null) {
				rmMViewList = new Vector<MovieClip>();
			}
			rmMViewList.add(mView);
		} catch (Exception e) {
		}
	}

	/**
	 * 将数字控制器从数字控制列表中剔除
	 * 
	 * @param nView
	 */
	public static void LogoutNView(NumberClip nView) {
		// Same queuing as LogoutMView.
		try {
			if (rmNViewList == null) {
				rmNViewList = new Vector<NumberClip>();
			}
			rmNViewList.add(nView);
		} catch (Exception e) {
		}
	}

	/**
	 * 将滚动文字显示器控制器从滚动文字显示器控制列表中剔除
	 * 
	 * @param tView
	 */
	public static void LogoutTView(TextDrawer tView) {
		try {
			if (rmTViewList == null) {
				rmTViewList = new Vector<TextDrawer>();
			}
			rmTViewList.add(tView);
		} catch (Exception e) {
		}
	}

	/**
	 * 将画板控制器从画板控制列表中剔除
	 * 
	 * @param dView
	 */
	public static void LogoutDView(DrawingBoard dView) {
		try {
			if (rmDViewList == null) {
				rmDViewList = new Vector<DrawingBoard>();
			}
			rmDViewList.add(dView);
		} catch (Exception e) {
		}
	}

	/**
	 * 暂停作画服务
	 */
	public static void PauseMe() {
		// Neither thread stops; both keep sleeping and skip their work.
		isPause = true;
	}

	/**
	 * 恢复作画服务
	 */
	public static void ResumeMe() {
		isPause = false;
	}

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imgPath
	 * @return
	 */
	public static GBitmap DecodeBmp(Context context, String imgPath) {
		// Passing -1 means the source follows IsAssetsFile.
		return DecodeBmp(context, imgPath, -1);
	}

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imgPath
	 * @param isAssetsFile
	 *            是否图片保存于Asset目录;-1=使用默认设置;0=否;1=是
	 * @return
	 */
	public static GBitmap DecodeBmp(Context context, String imgPath, int isAssetsFile) {
		// Returns the cached GBitmap when one exists for imgPath. Otherwise it reads the image
		// from assets or a file, wraps it, caches it under imgPath and returns it. It returns null
		// on a null context, a blank path or any exception.
		if (context == null) {
			return null;
		}
		if (imgPath == null || imgPath.trim().length() == 0) {
			return null;
		}

		// For example, with IsAssetsFile true, -1 becomes 1 and the image is read from assets.
		if (isAssetsFile == -1) {
			if (IsAssetsFile) {
				isAssetsFile = 1;
			} else {
				isAssetsFile = 0;
			}
		}

		// The cache lookup does not depend on the source flag, so a path already cached from
		// assets is returned even when it is later requested as a file.
		if (createdBmps != null) {
			if (createdBmps.get(imgPath) != null) {
				return createdBmps.get(imgPath);
			}
		}

		// The AssetManager comes from the first context used for an asset decode.
		if (am == null) {
			if (isAssetsFile == 1) {
				am = context.getAssets();
			}
		}

		Bitmap bmp = null;
		try {
			String[] imgArr = null;
			if (isAssetsFile == 1) {
				// GetAssetsImgPath may supply an asset name in element 0 and a number in element 1
				// that is handed to GBitmap. With no result, the path is opened as given.
				imgArr = ControlTools.GetAssetsImgPath(am, imgPath);
				if (imgArr != null && imgArr.length > 0) {
					is = am.open(imgArr[0]);
				} else {
					is = am.open(imgPath);
				}
				// Asset decodes use default options, so BmpInSampleSize does not apply here.
				bmp = BitmapFactory.decodeStream(is);
			} else {
				// If ReadFile yields null, bmp stays null and a GBitmap wrapping null is still
				// cached, so later calls for this path return it.
				byte[] bmpData = ControlTools.ReadFile(context, imgPath);
				if (bmpData != null) {
					if (bmpOp == null) {
						bmpOp = new BitmapFactory.Options();
					}
					// For example, inSampleSize 2 decodes at half the width and half the height,
					// which is a quarter of the pixels.
					bmpOp.inSampleSize = BmpInSampleSize;
					bmp = BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length, bmpOp);
				}
			}

			if (createdBmps == null) {
				createdBmps = new HashMap<String, GBitmap>();
			}
			// Float.valueOf throws on a non-numeric element 1; that lands in the catch, which
			// returns null without caching anything.
			if (isAssetsFile == 1 && imgArr != null && imgArr.length > 1 && !ControlTools.IsBlank(imgArr[1])) {
				createdBmps.put(imgPath, new GBitmap(bmp, Float.valueOf(imgArr[1])));
			} else {
				createdBmps.put(imgPath, new GBitmap(bmp));
			}

			return createdBmps.get(imgPath);
		} catch (Exception e) {
			return null;
		} finally {
			// The shared stream field is closed and cleared whether decoding worked or not.
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 创建Bitmap
	 * 
	 * @param width
	 * @param height
	 * @param cfg
	 * @return
	 */
	public static Bitmap CreateBmp(int width, int height, Bitmap.Config cfg) {
		// needRecycle defaults to true, so GCCreatedBmps will recycle this bitmap.
		return CreateBmp(width, height, cfg, true);
	}

	/**
	 * 创建Bitmap
	 * 
	 * @param width
	 * @param height
	 * @param cfg
	 * @param needRecycle
	 *            是否需要回收
	 * @return
	 */
	public static Bitmap CreateBmp(int width, int height, Bitmap.Config cfg, boolean needRecycle) {
		// Every bitmap is tracked, even with needRecycle false; the flag only decides whether
		// GCCreatedBmps recycles it before the list is cleared.
		Bitmap bmp = Bitmap.createBitmap(width, height, cfg);
		if (customCreatedBmps == null) {
			customCreatedBmps = new ArrayList<CustomCreatedBmpItem>();
		}
		customCreatedBmps.add(new CustomCreatedBmpItem(bmp, needRecycle));
		return bmp;
	}

	/**
	 * 注册DrawMe对象
	 * 
	 * @param v
	 * @param obj
	 */
	public static void RegDrawObject(View v, Object obj) {
		// Appends obj to the end of v's list, so it draws above objects registered earlier.
		// Registering the same object twice puts it in the list twice, and it is drawn twice.
		try {
			if (DrawMeObjects == null) {
				DrawMeObjects = new HashMap<View, ArrayList<Object>>();
			}
			if (DrawMeObjects.containsKey(v)) {
				DrawMeObjects.get(v).add(obj);
			} else {
				ArrayList<Object> objs = new ArrayList<Object>();
				objs.add(obj);
				DrawMeObjects.put(v, objs);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 注销DrawMe对象
	 * 
	 * @param obj
	 */
	public static void LogoutDrawMeCtl(Object obj) {
		// Removes obj from every view's list without closing it; ArrayList.remove drops only the
		// first occurrence in each list.
		try {
			if (DrawMeObjects != null) {
				for (ArrayList<Object> dMeCtls : DrawMeObjects.values()) {
					dMeCtls.remove(obj);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 注销DrawMe对象
	 * 
	 * @param v
	 */
	public static void LogoutDrawObject(View v) {
		// Closes each clip, text drawer or board of v with Close(false), then forgets v's whole
		// list. Objects of other kinds are removed without being closed.
		try {
			if (DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					int n = DrawMeObjects.get(v).size();
					Object dObj = null;
					for (int i = 0; i < n; i++) {
						dObj = DrawMeObjects.get(v).get(i);
						if (dObj instanceof MovieClip) {
							((MovieClip) dObj).Close(false);
						} else if (dObj instanceof NumberClip) {
							((NumberClip) dObj).Close(false);
						} else if (dObj instanceof TextDrawer) {
							((TextDrawer) dObj).Close(false);
						} else if (dObj instanceof DrawingBoard) {
							((DrawingBoard) dObj).Close(false);
						}
					}

					DrawMeObjects.remove(v);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 作画
	 * 
	 * @param v
	 * @param canvas
	 */
	public static void DrawMe(View v, Canvas canvas) {
		// Paints v's objects in list order onto canvas, so later entries cover earlier ones.
		// Fixed-position objects are wrapped in ReviseCanvas and RestoreCanvas; a movie clip also
		// needs isCanvasMove to be false. Any exception silently stops painting the rest.
		try {
			if (DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					int n = DrawMeObjects.get(v).size();
					Object dObj = null;
					for (int i = 0; i < n; i++) {
						dObj = DrawMeObjects.get(v).get(i);
						if (dObj instanceof MovieClip) {
							// The same condition is tested before and after each draw, so every
							// ReviseCanvas is matched by one RestoreCanvas and the next object
							// sees the usual transform.
							if (!((MovieClip) dObj).isCanvasMove && ((MovieClip) dObj).isFixedXY) {
								ReviseCanvas(canvas);
							}
							((MovieClip) dObj).DrawMe(canvas);
							if (!((MovieClip) dObj).isCanvasMove && ((MovieClip) dObj).isFixedXY) {
								RestoreCanvas(canvas);
							}
						} else if (dObj instanceof NumberClip) {
							if (((NumberClip) dObj).isFixedXY) {
								ReviseCanvas(canvas);
							}
							((NumberClip) dObj).DrawMe(canvas);
							if (((NumberClip) dObj).isFixedXY) {
								RestoreCanvas(canvas);
							}
						} else if (dObj instanceof TextDrawer) {
							if (((TextDrawer) dObj).isFixedXY) {
								ReviseCanvas(canvas);
							}
							((TextDrawer) dObj).DrawMe(canvas);
							if (((TextDrawer) dObj).isFixedXY) {
								RestoreCanvas(canvas);
							}
						} else if (dObj instanceof DrawingBoard) {
							if (((DrawingBoard) dObj).isFixedXY) {
								ReviseCanvas(canvas);
							}
							((DrawingBoard) dObj).DrawMe(canvas);
							if (((DrawingBoard) dObj).isFixedXY) {
								RestoreCanvas(canvas);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置Canvas附加属性
	 * 
	 * @param canvas
	 */
	private static void ReviseCanvas(Canvas canvas) {
		// Cancels CanvasTranslateX/Y and CanvasRotateDegrees for one object. RestoreCanvas applies
		// them again afterwards.
		// The clip translated and then rotated the canvas, so the rotation is undone first.
		canvas.rotate(-CanvasRotateDegrees, CanvasRotateXPoint, CanvasRotateYPoint);
		canvas.translate(-CanvasTranslateX, -CanvasTranslateY);
	}

	/**
	 * 还原Canvas附加属性
	 * 
	 * @param canvas
	 */
	private static void RestoreCanvas(Canvas canvas) {
		// Undoes ReviseCanvas in reverse order, translating back first and then rotating, which
		// returns the canvas to its prior transform.
		canvas.translate(CanvasTranslateX, CanvasTranslateY);
		canvas.rotate(CanvasRotateDegrees, CanvasRotateXPoint, CanvasRotateYPoint);
	}

	/**
	 * 将画图对象深度加1
	 * 
	 * @param v
	 * @param obj
	 */
	public static void setDepthUp(View v, Object obj) {
		// isMainThread defaults to true, so the view is invalidated directly.
		setDepthUp(v, obj, true);
	}

	/**
	 * 将画图对象深度加1
	 * 
	 * @param v
	 * @param obj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthUp(View v, Object obj, boolean isMainThread) {
		// For example, in [A,B,C], A at 0 gets newIdx 1, so setDepth builds [B,A,C]. An obj not in
		// the list gets -1+1=0 and is inserted at the bottom.
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					int oldIdx = DrawMeObjects.get(v).indexOf(obj);
					int newIdx = oldIdx + 1;
					setDepth(v, obj, newIdx, isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画图对象深度减1
	 * 
	 * @param v
	 * @param obj
	 */
	public static void setDepthDown(View v, Object obj) {
		setDepthDown(v, obj, true);
	}

	/**
	 * 将画图对象深度减1
	 * 
	 * @param v
	 * @param obj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthDown(View v, Object obj, boolean isMainThread) {
		// For example, in [A,B,C], C at 2 gets 1, giving [A,C,B]. An object already at the bottom
		// gets -1, which is clamped to 0, so it stays put. An unregistered obj gets -2 and is
		// inserted at the bottom.
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					int oldIdx = DrawMeObjects.get(v).indexOf(obj);
					int newIdx = oldIdx - 1;
					setDepth(v, obj, newIdx, isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画图对象深度最高
	 * 
	 * @param v
	 * @param obj
	 */
	public static void setDepthTop(View v, Object obj) {
		setDepthTop(v, obj, true);
	}

	/**
	 * 将画图对象深度最高
	 * 
	 * @param v
	 * @param obj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthTop(View v, Object obj, boolean isMainThread) {
		// size() is one past the last index of the list without obj, so setDepth clamps it and
		// puts obj last, on top. For example, [A,B,C] with A gives [B,C,A].
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					setDepth(v, obj, DrawMeObjects.get(v).size(), isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画图对象深度最低
	 * 
	 * @param v
	 * @param obj
	 */
	public static void setDepthBottom(View v, Object obj) {
		setDepthBottom(v, obj, true);
	}

	/**
	 * 将画图对象深度最低
	 * 
	 * @param v
	 * @param obj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthBottom(View v, Object obj, boolean isMainThread) {
		// Index 0 is drawn first, so obj ends up beneath all the others.
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					setDepth(v, obj, 0, isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画图对象深度设定为比指定对象高一级
	 * 
	 * @param v
	 * @param obj
	 * @param targetObj
	 */
	public static void setDepthUpByObj(View v, Object obj, Object targetObj) {
		setDepthUpByObj(v, obj, targetObj, true);
	}

	/**
	 * 将画图对象深度设定为比指定对象高一级
	 * 
	 * @param v
	 * @param obj
	 * @param targetObj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthUpByObj(View v, Object obj, Object targetObj, boolean isMainThread) {
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					// setDepth takes obj out first, which moves a target above obj down by one. If
					// the target is missing, this gives -1+1=0, the bottom.
					int oldIdx = DrawMeObjects.get(v).indexOf(targetObj);
					int objIdx = DrawMeObjects.get(v).indexOf(obj);
					// For example, moving A above C in [A,B,C]: oldIdx is 2, objIdx 0 lowers it to
					// 1, newIdx is 2, and setDepth builds [B,C,A].
					if (objIdx != -1 && objIdx < oldIdx) oldIdx--;
					int newIdx = oldIdx + 1;
					setDepth(v, obj, newIdx, isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将画图对象深度设定为比指定对象低一级
	 * 
	 * @param v
	 * @param obj
	 * @param targetObj
	 */
	public static void setDepthDownByObj(View v, Object obj, Object targetObj) {
		setDepthDownByObj(v, obj, targetObj, true);
	}

	/**
	 * 将画图对象深度设定为比指定对象低一级
	 * 
	 * @param v
	 * @param obj
	 * @param targetObj
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepthDownByObj(View v, Object obj, Object targetObj, boolean isMainThread) {
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					// obj takes the target's index in the list without obj, which pushes the target
					// above it. If the target is missing, -1 is clamped to 0 by setDepth.
					int oldIdx = DrawMeObjects.get(v).indexOf(targetObj);
					int objIdx = DrawMeObjects.get(v).indexOf(obj);
					// For example, moving C below A in [A,B,C]: oldIdx is 0 and objIdx 2 is not
					// below it, so depth 0 gives [C,A,B].
					if (objIdx != -1 && objIdx < oldIdx) oldIdx--;
					setDepth(v, obj, oldIdx, isMainThread);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置画图对象深度
	 * 
	 * @param v
	 * @param obj
	 * @param depth
	 */
	public static void setDepth(View v, Object obj, int depth) {
		setDepth(v, obj, depth, true);
	}

	/**
	 * 设置画图对象深度
	 * 
	 * @param v
	 * @param obj
	 * @param depth
	 * @param isMainThread
	 *            是否在主线程中执行
	 */
	public static void setDepth(View v, Object obj, int depth, boolean isMainThread) {
		// Rebuilds v's list with obj at index depth. It copies the list without obj, clamps depth
		// to the range 0 to the copy's size, then refills the original list. obj is inserted even
		// if it was never registered.
		try {
			if (obj != null && DrawMeObjects != null) {
				if (DrawMeObjects.get(v) != null) {
					if (setDepthTmpObjs == null) {
						setDepthTmpObjs = new ArrayList<Object>();
					} else {
						setDepthTmpObjs.clear();
					}
					// The copy is needed because the original list is cleared and refilled in
					// place, which keeps the same list object in DrawMeObjects.
					setDepthTmpObjs.addAll(DrawMeObjects.get(v));
					// remove(Object) drops only the first occurrence, so a second entry of obj
					// stays in the copy.
					setDepthTmpObjs.remove(obj);
					DrawMeObjects.get(v).clear();

					if (depth < 0) {
						depth = 0;
					}
					if (depth > setDepthTmpObjs.size()) {
						depth = setDepthTmpObjs.size();
					}

					int offset = 0;
					// The loop runs one more time than the copy has items. The slot at depth takes
					// obj, and from then on offset 1 reads the copy one index back. For example,
					// copy [B,C] with depth 1: i=0 adds B, i=1 adds obj, i=2 adds C, giving
					// [B,obj,C].
					for (int i = 0; i <= setDepthTmpObjs.size(); i++) {
						if (i != depth) {
							DrawMeObjects.get(v).add(setDepthTmpObjs.get(i - offset));
						} else {
							offset = 1;
							DrawMeObjects.get(v).add(obj);
						}
					}

					// invalidate has to run on the UI thread; callers on other threads pass false
					// so postInvalidate is used.
					if (isMainThread) {
						v.invalidate();
					} else {
						v.postInvalidate();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 截图
	 * 
	 * @param v
	 * @param saveImgName
	 *            保存图片名称
	 * @return
	 */
	public static Bitmap Screenshots(View v, String saveImgName) {
		// Passes no target rect, so the full-size image is saved and returned.
		return Screenshots(v, saveImgName, null);
	}

	/**
	 * 截图
	 * 
	 * @param v
	 * @param saveImgName
	 *            保存图片名称
	 * @param dstRect
	 *            输出的截图范围
	 * @return
	 */
	public static Bitmap Screenshots(View v, String saveImgName, Rect dstRect) {
		// Paints only v's registered objects, through DrawMe, into a new bitmap of v's size, not
		// the view's own content. It can scale the result into dstRect, saves it when a name is
		// given, and returns the bitmap. It returns null on any exception, such as a zero-sized
		// view.
		try {
			// Made through CreateBmp, so it is tracked; a returned bitmap becomes unusable once
			// GCCreatedBmps recycles it.
			Bitmap bmp = CreateBmp(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);

			DrawMe(v, canvas);

			if (dstRect != null) {
				// The output is dstRect.right by dstRect.bottom, so it covers dstRect from the
				// origin. For example, dstRect (10,10,110,60) gives a 110x60 bitmap with the shot
				// scaled into the 100x50 area at 10,10.
				Bitmap bmp2 = CreateBmp(dstRect.right, dstRect.bottom, Bitmap.Config.ARGB_8888);
				Canvas canvas2 = new Canvas(bmp2);

				if (ScreenshotsPaint == null) {
					ScreenshotsPaint = new Paint();
				}
				// Filtering smooths the scaled copy; with IsAntiAlias false the scaling uses
				// nearest pixels.
				if (IsAntiAlias) {
					ScreenshotsPaint.setAntiAlias(true);
					ScreenshotsPaint.setFilterBitmap(true);
				} else {
					ScreenshotsPaint.setAntiAlias(false);
					ScreenshotsPaint.setFilterBitmap(false);
				}

				if (ScreenshotsSrcRect == null) {
					ScreenshotsSrcRect = new Rect();
				}
				ScreenshotsSrcRect.left = 0;
				ScreenshotsSrcRect.top = 0;
				ScreenshotsSrcRect.right = bmp.getWidth();
				ScreenshotsSrcRect.bottom = bmp.getHeight();
				// The source is the whole first bitmap, so drawBitmap stretches it to fit dstRect.
				canvas2.drawBitmap(bmp, ScreenshotsSrcRect, dstRect, ScreenshotsPaint);

				SaveBmpToPhone(v.getContext(), bmp2, saveImgName);

				return bmp2;
			} else {
				SaveBmpToPhone(v.getContext(), bmp, saveImgName);

				return bmp;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param context
	 * @param bmp
	 * @param saveImgName
	 * @return
	 */
	public static boolean SaveBmpToPhone(Context context, Bitmap bmp, String saveImgName) {
		try {
			// A blank name skips saving and returns false, as does a failed write.
			if (!ControlTools.IsBlank(saveImgName)) {
				// The bytes come from BitmapToBytes, so the file holds JPEG data whatever
				// extension the name has.
				return ControlTools.SaveFile(context, saveImgName, BitmapToBytes(bmp));
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 将图片转化为byte[]
	 * 
	 * @param bm
	 * @return
	 */
	public static byte[] BitmapToBytes(Bitmap bm) {
		// Encodes as JPEG at quality 100. JPEG has no alpha, so transparent pixels lose their
		// transparency. Returns null on failure, for example for a null or recycled bitmap.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (baos != null) {
					// The bytes were already copied out by toByteArray, so flushing and closing
					// only tidy up.
					baos.flush();
					baos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 将byte[]转化为图片
	 * 
	 * @param b
	 * @return
	 */
	public static Bitmap BytesToBimap(byte[] b) {
		// A null array throws inside the try and ends at null, as does an empty one;
		// decodeByteArray itself returns null for data it cannot decode.
		try {
			if (b.length != 0) {
				return BitmapFactory.decodeByteArray(b, 0, b.length);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 自动回收GBitmap和Bitmap对象
	 */
	public static void GCCreatedBmps() {
		// Closes every cached GBitmap and empties the cache, so the next DecodeBmp for any path
		// decodes it again.
		if (createdBmps != null) {
			if (createdBmps.values() != null) {
				for (GBitmap gBmp : createdBmps.values()) {
					gBmp.Close();
				}
				createdBmps.clear();
			}
		}

		if (customCreatedBmps != null) {
			CustomCreatedBmpItem cBmp = null;
			int n = customCreatedBmps.size();
			for (int i = 0; i < n; i++) {
				cBmp = customCreatedBmps.get(i);
				if (cBmp != null) {
					// Bitmaps made with needRecycle false are left alive but are still dropped
					// from the list below, so they are no longer tracked.
					if (cBmp.NeedRecycle) {
						if (!cBmp.Bmp.isRecycled()) {
							cBmp.Bmp.recycle();
							cBmp.Bmp = null;

							customCreatedBmps.set(i, null);
						}
					}
				}
			}
			customCreatedBmps.clear();
		}

		// System.gc only requests a collection; it does not force one.
		System.gc();
	}

	/**
	 * 关闭服务
	 */
	public static void Close() {
		// Forces both threads to be interrupted.
		Close(true);
	}

	/**
	 * 关闭服务
	 * 
	 * @param forceClose
	 */
	public static void Close(boolean forceClose) {
		try {
			// With forceClose false, the threads are interrupted only if the calling thread's own
			// interrupt flag was set; Thread.interrupted also clears that flag. The lists are
			// dropped in either case.
			if (forceClose || (!forceClose && Thread.interrupted())) {
				if (ctlThread != null) {
					ctlThread.interrupt();
					// Setting the field to null lets the next CtlRun start a new control thread.
					ctlThread = null;
				}
				if (psThread != null) {
					psThread.interrupt();
					psThread = null;
				}
			}

			// All view lists and queues that exist are dropped. Later CtlRun calls create them again.
			if (MViews != null) MViews.clear();
			MViews = null;
			if (NViews != null) NViews.clear();
			NViews = null;
			if (TViews != null) TViews.clear();
			TViews = null;
			if (DViews != null) DViews.clear();
			DViews = null;
			if (addMViewList != null) addMViewList.clear();
			addMViewList = null;
			if (rmMViewList != null) rmMViewList.clear();
			rmMViewList = null;
			if (addNViewList != null) addNViewList.clear();
			addNViewList = null;
			if (rmNViewList != null) rmNViewList.clear();
			rmNViewList = null;
			if (addTViewList != null) addTViewList.clear();
			addTViewList = null;
			if (rmTViewList != null) rmTViewList.clear();
			rmTViewList = null;
			if (addDViewList != null) addDViewList.clear();
			addDViewList = null;
			if (rmDViewList != null) rmDViewList.clear();
			rmDViewList = null;
		} catch (Exception e) {
		}
	}
}
