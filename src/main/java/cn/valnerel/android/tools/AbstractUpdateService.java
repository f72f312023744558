/*
 * Base for a started service that polls for updates on its own thread, started in onCreate. Each
 * cycle waits getCheckInv() minutes, fetches getUpdateUrl() through HttpHelper, passes the text
 * through OnTransData, and hands longer results to OnUpdate. onDestroy and any exception clear
 * isRunning, which ends the loop.
 */
package cn.valnerel.android.tools;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Toast;

public abstract class AbstractUpdateService extends Service {

	private boolean isRunning;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		try {
			Thread thr = new Thread(null, mTask, getServiceName());
			thr.start();
			Toast.makeText(this, getServiceNameCN() + "启动", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDestroy() {
		// The worker checks this only after its current wait returns, so it may keep running for
		// up to one interval after destroy.
		isRunning = false;
		Toast.makeText(this, getServiceNameCN() + "停止", Toast.LENGTH_SHORT).show();
	}

	private final IBinder mBinder = new Binder() {

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			return super.onTransact(code, data, reply, flags);
		}
	};

	/**
	 * 按检查间隔(分钟)循环执行更新,直到服务停止或出现异常
	 */
	Runnable mTask = new Runnable() {
		public void run() {

			isRunning = true;
			while (isRunning) {
				synchronized (mBinder) {
					try {
						// The interval is in minutes: 5 gives 300000 ms. Zero waits until
						// notified, and a negative value throws, which stops the loop.
						mBinder.wait(getCheckInv() * 1000 * 60);

						DoUpdate();
					} catch (Exception ex) {
						// This also catches failures thrown by OnUpdate or OnTransData, so one bad
						// update ends polling and the service stops itself.
						isRunning = false;
					}
				}
			}

			isRunning = false;
			try {
				stopSelf();
			} catch (Exception ex2) {
			}
		}

	};

	private void DoUpdate() {
		String url = getUpdateUrl();
		String strData = HttpHelper.GetHttpResponse(this, url, "");

		strData = OnTransData(strData);

		// A null result, such as no network or a non-200 reply, is skipped, and so is any text of
		// ten characters or fewer.
		if (strData == null || strData.length() <= 10)
			return;
		this.OnUpdate(strData);

	}

	public abstract String getServiceName();

	public abstract String getServiceNameCN();

	public abstract String getUpdateUrl();

	public abstract int getCheckInv();

	public abstract void OnUpdate(String strData);

	public abstract String OnTransData(String strData);

}
