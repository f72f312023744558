/*
 * Sends form-encoded POST requests carrying a single "para" field and returns the body, either as
 * a UTF-8 string or as bytes saved to external storage or an app-private file. The string call
 * first checks the active network and, if there is none, shows a dialog that opens wireless
 * settings. The file calls skip that check. Each request builds its own DefaultHttpClient and
 * shuts it down afterwards. Failures are logged under "ConnTool"; the string call reports them as
 * null and the file calls as false.
 */
package cn.valnerel.android.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http通讯辅助类
 * 
 */
public class HttpHelper {

	/**
	 * 手动设置网络
	 * 
	 * @param ac
	 *            上下文
	 */
	public static void SetManualConn(final Context ac) {
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(ac).setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// The component is set explicitly below, so the "/" action given here is
					// replaced by setAction.
					Intent mIntent = new Intent("/");
					ComponentName comp = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					mIntent.setComponent(comp);
					mIntent.setAction("android.intent.action.VIEW");
					ac.startActivity(mIntent);
				}

			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			}).create();
			;
			// show() returns at once; the dialog stays up while the caller goes on.
			b.show();
		} catch (Exception ex) {
			Log.e("ConnTool", "手动创建连接时异常,描述:" + ex.getMessage());
		}
	}

	/**
	 * 监测网络
	 * 
	 * @param ac
	 *            上下文
	 * @return true/false 是否有网络
	 */
	public static boolean CheckConn(Context ac) {
		boolean hasCon = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) ac
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			// A present but unavailable network counts as no connection, the same as none at all.
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				hasCon = false;
			} else {
				hasCon = true;
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "检测接时异常,描述:" + ex.getMessage());
			hasCon = false;
		}

		return hasCon;

	}

	/**
	 * 获取Http响应内容
	 * 
	 * @param urlStr
	 *            url
	 * @param paraJsonStr
	 *            参数
	 * @return 响应字符串
	 */

	public static String GetHttpResponse(Context ctx, String urlStr, String paraJsonStr) {
		// The dialog does not block, so the second check usually sees the same state and returns
		// null while the dialog is still open.
		boolean hasCon = CheckConn(ctx);
		if (!hasCon) {
			SetManualConn(ctx);
		}

		if (!CheckConn(ctx))
			return null;

		HttpPost httpRequest = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The parameter is sent even when empty: "" gives the body "para=".
		params.add(new BasicNameValuePair("para", paraJsonStr));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only exactly 200 counts as success; any other code, such as 204 or 302, gives null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// A body whose type names no charset is read as UTF-8, as the request is sent.
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// A successful reply therefore never returns null, which keeps it apart from the
				// null returned on failure.
				if (strResult == null)
					strResult = "";
				return strResult;
			} else {
				return null;
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + ex.getMessage());
			return null;
		} finally {
			// This runs on every path, after the body has already been read into memory, and frees
			// the client's connections.
			httpClient.getConnectionManager().shutdown();
		}

	}

	/**
	 * 保存http响应内容到sd卡文件中
	 * 
	 * @param urlStr
	 *            url
	 * @param paraJsonStr
	 *            参数
	 * @param filePath
	 *            文件名
	 * @return true/false
	 */
	public static boolean SaveHttpResponseToSDFile(String urlStr, String paraJsonStr,
			String filePath) {

		try {
			// 判断SD卡是否已挂载
			String storageState = Environment.getExternalStorageState();
			// Only a mounted, writable card is accepted; read-only media are refused.
			if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
				Log.e("ConnTool", "执行HTTP访问时异常,SD卡不存在,无法保存到SD卡上");
				return false;
			}

			byte[] getByte = GetHttpResonse(urlStr, paraJsonStr);
			if (getByte == null)
				return false;
			// The path is joined without a separator, so filePath must begin with "/": "/a.txt"
			// gives "<storage root>/a.txt".
			String sdFilePath = Environment.getExternalStorageDirectory().toString() + filePath;
			// An existing file is overwritten, and the stream is closed even if the write throws.
			try (FileOutputStream out = new FileOutputStream(sdFilePath)) {
				out.write(getByte);
				out.flush();
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + ex.getMessage());
			return false;
		}
		return true;

	}

	/**
	 * 保存http响应内容到Rom文件中
	 * 
	 * @param urlStr
	 *            url
	 * @param paraJsonStr
	 *            参数
	 * @param ac
	 *            页面
	 * @param fileName
	 *            文件名
	 * @return true/false
	 */
	public static boolean SaveHttpResponseToRomFile(String urlStr, String paraJsonStr, Activity ac,
			String fileName) {

		try {
			byte[] getByte = GetHttpResonse(urlStr, paraJsonStr);
			if (getByte == null)
				return false;
			// With MODE_PRIVATE, any earlier content of the file is replaced.
			try (FileOutputStream out = ac.openFileOutput(fileName, Context.MODE_PRIVATE)) {
				out.write(getByte);
				out.flush();
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + ex.getMessage());
			return false;
		}
		return true;

	}

	/**
	 * Unlike GetHttpResponse, this reads raw bytes, does not check the network, and throws instead
	 * of returning null.
	 */
	private static byte[] GetHttpResonse(String urlStr, String paraJsonStr) throws Exception {

		HttpPost httpRequest = new HttpPost(urlStr);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("para", paraJsonStr));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				// A non-200 reply surfaces as an exception, and each save caller turns it into
				// false.
				throw new Exception("URL无法访问");
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + ex.getMessage());
			throw ex;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}
}
