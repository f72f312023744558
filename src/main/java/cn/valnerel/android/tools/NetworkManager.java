package cn.valnerel.android.tools;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络下载辅助类
 * 
 */
public class NetworkManager {
	public NetworkManager(Context ctx) {
	}

	/**
	 * 下载url内容到文件
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            下载地址
	 * @param filename
	 *            保存文件的绝对路径
	 * @return true only when the status is 200 and the whole body was written; no UI is shown, so
	 *         this may run on a worker thread
	 */
	public boolean urlDownloadToFile(Context ctx, String url, String filename) {
		FileOutputStream out = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			HttpEntity entity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() != 200 || entity == null) {
				Log.e("ConnTool", "下载文件失败,状态:" + httpResponse.getStatusLine().getStatusCode());
				return false;
			}
			// Like HttpHelper: the body is read whole first; a body cut short throws, so nothing
			// is reported as written.
			byte[] getByte = EntityUtils.toByteArray(entity);
			out = new FileOutputStream(filename);
			out.write(getByte);
			out.flush();
			return true;
		} catch (Exception ex) {
			Log.e("ConnTool", "下载文件时异常:" + ex.getMessage());
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
			httpClient.getConnectionManager().shutdown();
		}
	}
}
