package cn.valnerel.android.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.CmdTool;

import java.util.ArrayList;

/**
 * 应用程序配置参数存储辅助类<br/>
 * 记录已打开的页面,用于关闭页面与退出应用程序<br/>
 * 使用SharedPreferences记录程序的使用设置<br/>
 * 
 */
public class AppHelper {
	/**
	 * Every getter and setter below shares this one private preferences file. Failures are
	 * swallowed, so getters then return defVal.
	 */
	private final static String CONFIG_FILE = "configxml";

	/**
	 * 存储字符串对象
	 * 
	 * @param key
	 *            key
	 * @param val
	 *            value
	 */
	public static void PutConfigString(Context ctx, String key, String val) {
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = cfg.edit();
			edt.putString(key, val);
			edt.commit();
		} catch (Exception ex) {
		}
		;
	}

	/**
	 * 存储整形数字对象
	 * 
	 * @param key
	 *            key
	 * @param val
	 *            value
	 */
	public static void PutConfigInt(Context ctx, String key, int val) {
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = cfg.edit();
			edt.putInt(key, val);
			edt.commit();
		} catch (Exception ex) {
		}
		;
	}

	/**
	 * 存储long对象
	 * 
	 * @param key
	 *            key
	 * @param val
	 *            value
	 */
	public static void PutConfigLong(Context ctx, String key, long val) {
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = cfg.edit();
			edt.putLong(key, val);
			edt.commit();
		} catch (Exception ex) {
		}
		;
	}

	/**
	 * 获取配置字符串对象
	 * 
	 * @param key
	 *            key
	 * @param defVal
	 *            默认值
	 * @return value
	 */
	public static String GetConfigString(Context ctx, String key, String defVal) {
		String val = defVal;
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			val = cfg.getString(key, defVal);
		} catch (Exception ex) {
		}
		;
		return val;
	}

	/**
	 * 获取配置整形对象
	 * 
	 * @param key
	 *            key
	 * @param defVal
	 *            默认值
	 * @return value
	 */
	public static int GetConfigInt(Context ctx, String key, int defVal) {
		int val = defVal;
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			val = cfg.getInt(key, defVal);
		} catch (Exception ex) {
		}
		;
		return val;
	}

	/**
	 * 获取配置Long对象
	 * 
	 * @param key
	 *            key
	 * @param defVal
	 *            默认值
	 * @return value
	 */
	public static long GetConfigLong(Context ctx, String key, long defVal) {
		long val = defVal;
		try {
			SharedPreferences cfg = ctx.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
			val = cfg.getLong(key, defVal);
		} catch (Exception ex) {
		}
		;
		return val;
	}

	/**
	 * A stack of opened pages, with the newest at the end. Top() reads the last element.
	 */
	private static ArrayList<WinA> winPool = new ArrayList<WinA>();
	/**
	 * 应用程序根页面
	 */
	private static Activity root;

	public static Activity getRoot() {
		return root;
	}

	public static void setRoot(Activity root) {
		AppHelper.root = root;
	}

	/**
	 * 设置应用程序根页面
	 * 
	 * @param root
	 * @param key
	 *            key
	 */
	public static void setRoot(Activity root, String key) {
		AppHelper.root = root;
		AppHelper.rootKey = key;
	}

	/**
	 * 应用程序根页面的key <br/>
	 * 如无参数可为空
	 */
	private static String rootKey;
	public static String getRootKey() {
		return rootKey;
	}

	public static void setRootKey(String rootKey) {
		AppHelper.rootKey = rootKey;
	}

	private static class WinA {
		public String key;
		public Activity ctx;

		public WinA() {
		};

		public WinA(String key, Activity ctx) {
			this.key = key;
			this.ctx = ctx;
		}
	}

	/**
	 * 入栈
	 * 
	 * @param ctx
	 *            页面对象
	 * @param key
	 *            key
	 */
	private static void Push(Activity ctx, String key) {
		// The scan stops before the last entry, so reopening the current top page adds it again. A
		// blank key matches the same instance under any stored key.
		if (winPool.size() > 0) {
			for (int i = 0; i < winPool.size() - 1; i++) {
				if (winPool.get(i).ctx == ctx) {
					if (CmdTool.isBlank(key) || winPool.get(i).key.equals(key)) {
						return;
					}
				}
			}
		}

		winPool.add(new WinA(key, ctx));
	}

	/**
	 * 从顶部关闭页面,直到遇到同类型页面或根页面.
	 * 
	 * @param ctx
	 *            页面实例
	 * @return 页面实例
	 */
	private static WinA Pop(Activity ctx) {
		return Pop(ctx, "");
	}

	/**
	 * 从顶部关闭页面,直到遇到同类型并且key=传入参数key的页面或根页面.
	 * 
	 * @param ctx
	 *            页面对象
	 * @param key
	 *            key
	 * @return 页面对象
	 */
	private static WinA Pop(Activity ctx, String key) {
		// root must be set and every stored key must be non-null, otherwise this throws. The
		// matching entry or the root entry is returned without being finished. Entries above it
		// are finished.
		if (winPool.size() > 0) {
			for (int i = winPool.size() - 1; i >= 0; i--) {
				WinA wa = winPool.get(i);
				if (wa.ctx.getClass() == root.getClass() && wa.key.equals(rootKey)) {
					return wa;
				}
				if (ctx.getClass() == wa.ctx.getClass() && key.equals(wa.key)) {
					return wa;
				} else {
					wa.ctx.finish();
				}
			}
		}

		return null;
	}

	/**
	 * 从顶部关闭页面,直到遇到该类型页面或根页面.
	 * 
	 * @param appClass
	 *            页面类型对象
	 * @return 页面类型对象
	 */
	private static WinA Pop(Class<?> appClass) {
		return Pop(appClass, "");
	}

	/**
	 * 从顶部关闭页面,直到遇到该类型并且key=传入参数key的页面或根页面.
	 * 
	 * @param appClass
	 *            页面类型对象
	 * @param key
	 *            key
	 * @return 页面类型对象
	 */
	private static WinA Pop(Class<?> appClass, String key) {
		if (winPool.size() > 0) {
			for (int i = winPool.size() - 1; i >= 0; i--) {
				WinA wa = winPool.get(i);
				if (wa.ctx.getClass() == root.getClass() && wa.key.equals(rootKey)) {
					return wa;
				}
				// Exact class equality, so a subclass of appClass does not match.
				if (wa.ctx.getClass() == appClass && wa.key.equals(key)) {
					return wa;
				} else {
					wa.ctx.finish();
				}
			}
		}

		return null;
	}

	/**
	 * 移除并返回顶部页面对象
	 * 
	 * @return 页面对象
	 */
	private static WinA Pop() {
		WinA wa = null;
		if (winPool.size() > 0) {
			int pos = winPool.size() - 1;
			wa = winPool.get(pos);
			winPool.remove(pos);
		}
		return wa;
	}

	/**
	 * 获取顶部页面对象
	 * 
	 * @return 页面
	 */
	public static WinA Top() {
		WinA wa = null;
		if (winPool.size() > 0) {
			int pos = winPool.size() - 1;
			wa = winPool.get(pos);
		}
		return wa;
	}

	/**
	 * 关闭window 页面
	 * 
	 * @param ctx
	 *            页面对象
	 */
	public static void OnCloseWin(Activity ctx) {
		OnCloseWin(ctx, "");
	}

	/**
	 * 关闭window 页面
	 * 
	 * @param ctx
	 *            页面
	 * @param key
	 *            key
	 */
	public static void OnCloseWin(Activity ctx, String key) {
		// Matches by instance identity and key, and removes only the first match.
		for (int i = 0; i < winPool.size(); i++) {
			if (winPool.get(i).ctx == ctx && winPool.get(i).key.equals(key)) {
				winPool.remove(i);
				break;
			}
		}
	}

	/**
	 * 打开window 页面
	 * 
	 * @param ctx
	 *            页面
	 */
	public static void OnOpenWin(Activity ctx) {
		Push(ctx, "");
	}

	/**
	 * 打开window 页面
	 * 
	 * @param ctx
	 *            页面
	 * @param key
	 *            key
	 */
	public static void OnOpenWin(Activity ctx, String key) {
		Push(ctx, key);
	}

	/**
	 * 关闭所有页面,主页面并退出应用程序,与KillApp不同
	 * 
	 * @param ctx
	 *            页面
	 */
	public static void ExitApp(Context ctx) {
		// Finishes the pages above the root entry, then the root page itself, before the process
		// is ended.
		if (root != null) {
			WinA wa = Pop(root.getClass());
			if (wa != null) {
				wa.ctx.finish();
			}
		}

		KillApp(ctx);

		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
		}

		// Reached only if killProcess returned.
		try {
			System.exit(0);
		} catch (Exception ex) {
		}
	}

	/**
	 * 直接删除前台应用程序,并不释放资源,与ExitApp不同
	 * 
	 * @param ctx
	 *            应用上下文
	 */
	public static void KillApp(Context ctx) {
		try {
			ActivityManager am = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
			// Any failure, including a missing service, is ignored.
			am.restartPackage(ctx.getPackageName());
		} catch (Exception ex) {
		}
	}

	/**
	 * 打开window 页面
	 * 
	 * @param ctx
	 *            应用上下文
	 * @param appClass
	 *            跳转的类
	 */
	public static void ShowWin(Context ctx, Class<?> appClass) {
		ShowWin(ctx, appClass, null, false);
	}

	/**
	 * 打开window 页面
	 * 
	 * @param ctx
	 *            应用上下文
	 * @param appClass
	 *            跳转的类
	 * @param b
	 *            bundle 对象
	 */
	public static void ShowWin(Context ctx, Class<?> appClass, Bundle b) {
		ShowWin(ctx, appClass, b, false);
	}

	/**
	 * 打开window 页面
	 * @param ctx 应用上下文
	 * @param appClass 跳转的类
	 * @param b bundle 对象
	 * @param isOne 是否只存活一个对象
	 */
	public static void ShowWin(Context ctx, Class<?> appClass, Bundle b, boolean isOne) {
		ShowWin(ctx, appClass, b, isOne, "");
	}

	/**
	 * 打开window 页面
	 * @param ctx 上下文
	 * @param appClass 跳转的类
	 * @param b bundle 对象
	 * @param isOne 是否只存活一个对象
	 * @param key key
	 */
	public static Activity ShowWin(Context ctx, Class<?> appClass, Bundle b, boolean isOne, String key) {
		Intent aIntent = new Intent(ctx, appClass);
		if (b != null)
			aIntent.putExtras(b);

		// With isOne, pages above a matching page are closed. If only the root entry remains and a
		// different class is requested, the new page is started from the root. The page that was
		// found is returned. In every other case the page is started from ctx and null is
		// returned.
		if (isOne) {
			WinA act = Pop(appClass, key);
			if (act != null) {
				// root must be set whenever isOne is true.
				if (act.ctx.getClass() == root.getClass() && act.key.equals(rootKey)) {
					if (appClass != root.getClass()) {
						act.ctx.startActivity(aIntent);
					}
				}
				return act.ctx;
			} else {
				ctx.startActivity(aIntent);
			}
		} else {
			ctx.startActivity(aIntent);
		}
		return null;
	}
}
