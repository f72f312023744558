package cn.valnerel.android.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息辅助类
 * 
 */
public class MessageHelper {

	/**
	 * 显示浮动提示信息; the Toast is posted to the main thread, so any thread may call this.
	 * 
	 * @param msg
	 *            提示内容
	 * @param ctx
	 *            上下文
	 */
	public static void ShowFltMessage(final String msg, final Context ctx) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
