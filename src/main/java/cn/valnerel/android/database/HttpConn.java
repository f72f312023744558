/*
 * Wraps network checks and HTTP POST calls. CheckConn reports whether an active network exists,
 * and SetManualConn shows a dialog that can open the wireless settings screen. Each request posts
 * a single UTF-8 form field named para carrying the caller's string. GetHttpResponse returns the
 * body as text, while the two Save methods fetch raw bytes through the private GetHttpResonse and
 * write them either under external storage or to a private app file. Failures are logged under the
 * ConnTool tag and returned as null or false instead of being thrown.
 */
package cn.valnerel.android.database;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpConn {

	/**
	 * 创建一个自动跳转到设置界面的对话框
	 * 
	 * @param activity
	 */
	public static void SetManualConn(final Activity activity) {
		// Any failure while building or showing the dialog is only logged, so the caller gets no
		// signal that nothing appeared.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The action passed here is replaced by the setAction call below; the
							// explicit component decides which settings screen opens.
							Intent mIntent = new Intent("/");
							ComponentName comp = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							mIntent.setComponent(comp);
							mIntent.setAction("android.intent.action.VIEW");
							activity.startActivity(mIntent);
						}
					}).setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					}).create();
			// 创建一个AlertDialog并且显示出来
			builder.show();
		} catch (Exception ex) {
			Log.e("ConnTool", "手动创建连接时异常,描述:" + ex.getMessage());
		}
	}

	/**
	 * 检测是否有可用的网络
	 * 
	 * @param activity
	 */
	public static boolean CheckConn(Activity activity) {
		// Stays false when the connectivity lookup throws, so an error reads the same as having no
		// network.
		boolean rtnResult = false;
		try {
			// 判断网络连接是否有效
			ConnectivityManager manager = (ConnectivityManager) activity
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// No active network and an active network reported as unavailable both count as not
			// connected.
			if (info == null || !info.isAvailable()) {
				rtnResult = false;
			} else {
				rtnResult = true;
			}
		} catch (Exception ex) {
			Log.e("ConnTool", "检测接时异常,描述:" + ex.getMessage());
		}

		return rtnResult;
	}

	/**
	 * 访问HTTP并返回返回字符串
	 * 
	 * @param urlPath
	 *            访问地址
	 * @param objJsonStr
	 *            传递的参数
	 * @return 返回的字符串，如为空，则表示访问失败
	 */
	public static String GetHttpResponse(String urlPath, String objJsonStr) {
		// Result meaning: null on an exception or a non-200 status, an empty string if the body
		// converted to null, otherwise the body text.
		String rtnResult = null;
		HttpPost httpRequest = new HttpPost(urlPath);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The whole payload travels as one url-encoded form field, e.g. objJsonStr {"a":1} is sent
		// as para=%7B%22a%22%3A1%7D.
		params.add(new BasicNameValuePair("para", objJsonStr));
		HttpClient httpClinet = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A new client is created for every call and shut down after it; nothing is shared.
			HttpResponse httpResponse = httpClinet.execute(httpRequest);
			// Only status 200 reads the body; any other code falls through and leaves the result
			// null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// A body whose type names no charset is read as UTF-8, as the request is sent.
				String strResult = EntityUtils.toString(httpResponse
						.getEntity(), "UTF-8");
				if (strResult == null) {
					rtnResult = "";
				} else {
					rtnResult = strResult;
				}
			}

		} catch (Exception e) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + e.getMessage());
			rtnResult = null;
		} finally {
			// Runs on success and failure alike, releasing this call's connections.
			httpClinet.getConnectionManager().shutdown();
		}

		return rtnResult;
	}

	/**
	 * 访问Http并保存访问到的文件
	 * 
	 * @param urlPath
	 *            访问的地址
	 * @param jsonStr
	 *            访问传递的参数
	 * @param sdPath
	 *            保存到的文件路径，如:"/AppPath/ImgCache/13.png"
	 * @return 是否执行成功，如成功，则其本地文件存在
	 */
	public static boolean SaveHttpResponseToSDFile(String urlPath,
			String jsonStr, String sdPath) {
		boolean rtnResult = false;
		try {
			// 判断SD卡是否存在
			String status = Environment.getExternalStorageState();
			// Only the mounted state is accepted; in any other state the method returns false
			// without contacting the server.
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				Log.e("ConnTool", "执行HTTP访问时异常,SD卡不存在,无法保存到SD卡上");
				rtnResult = false;
			} else {
				// This call throws when the status is not 200 or the request fails, and the outer
				// catch turns that into false.
				byte[] getByte = GetHttpResonse(urlPath, jsonStr);
				if (getByte == null) {
					rtnResult = false;
				} else {
					// sdPath is appended directly to the storage root, so it needs its own leading
					// slash, as in the /AppPath/ImgCache/13.png form; parent folders are not
					// created here.
					String ssFile = Environment.getExternalStorageDirectory()
							.toString() + sdPath;
					try (FileOutputStream out = new FileOutputStream(ssFile)) {
						out.write(getByte);
						out.flush();
					}

					// Reached only after the stream wrote, flushed and closed without an
					// exception.
					rtnResult = true;
				}
			}

		} catch (Exception e) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + e.getMessage());
		}

		return rtnResult;
	}

	/**
	 * Http访问并获取结果保存到指定手机文件中
	 */
	public static boolean SaveHttpResponseToRomFile(String urlPath,
			String jsonStr, Activity act, String fileName) {
		boolean rtnResult = false;
		try {
			byte[] getByte = GetHttpResonse(urlPath, jsonStr);
			if (getByte == null) {
				rtnResult = false;
			} else {
				// MODE_PRIVATE replaces any existing file of that name in the app's private
				// storage.
				try (FileOutputStream out = act.openFileOutput(fileName,
						Context.MODE_PRIVATE)) {
					out.write(getByte);
					out.flush();
				}
				rtnResult = true;
			}
		} catch (Exception e) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + e.getMessage());
		}

		return rtnResult;
	}

	/**
	 * Unlike GetHttpResponse, it signals failure by throwing and turns a non-200 status into an
	 * exception; the error is logged here before being rethrown.
	 */
	private static byte[] GetHttpResonse(String urlPath, String jsonStr)
			throws Exception {
		HttpPost httpRequest = new HttpPost(urlPath);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("para", jsonStr));
		byte[] getByte;
		HttpClient httpClinet = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClinet.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The entire body is read into memory before anything is written to a file.
				getByte = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				throw new Exception("URL无法访问");
			}

		} catch (Exception e) {
			Log.e("ConnTool", "执行HTTP访问时异常:" + e.getMessage());
			throw e;
		} finally {
			httpClinet.getConnectionManager().shutdown();
		}

		return getByte;
	}

}
