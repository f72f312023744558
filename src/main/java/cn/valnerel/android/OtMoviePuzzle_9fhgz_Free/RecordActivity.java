/*
 * Shows game records in a full-screen portrait list. onCreate shows a cancellable wait dialog and
 * starts a thread that loads records into mData through ResBiz. That thread then posts
 * MSG_TYPE_BINDDATA to inithandler, which refreshes the list and closes the dialog. MyListAdapter
 * reads mData on each call, so the load and the refresh share that field. The back key and the
 * exit button both leave through finish.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.models.ListData;
import cn.valnerel.android.tools.AppHelper;
import cn.valnerel.android.tools.MessageHelper;

public class RecordActivity extends BaseActivity {
	private static final int MSG_TYPE_BINDDATA = 1;
	private MyListAdapter myListAdapter;
	private Button ShowEXITbtn;
	private ProgressDialog progressDialog = null;
	private ListView itemListV;
	private ListData mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AppHelper.OnOpenWin(this);

		// Finds the views, so it must come before the listener setup that uses ShowEXITbtn.
		GetCtr();

		ShowEXITbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoExit();
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.wait));
		progressDialog.setMessage(getString(R.string.toobtain));
		progressDialog.setIndeterminate(true);
		progressDialog.setButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						progressDialog.cancel();
					}
				});

		progressDialog.show();
		
		// 绑定列表后在后台线程读取记录
		initData();
		new Thread() {
			@Override
			public void run() {
				GetMyData();
				// Sent whether or not the load worked, so the wait dialog always closes.
				Message msg_listData = new Message();
				msg_listData.what = MSG_TYPE_BINDDATA;
				inithandler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * Created in a field initializer on the UI thread, so handleMessage and the adapter refresh
	 * run there.
	 */
	final Handler inithandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TYPE_BINDDATA:
				myListAdapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void GetCtr() {
		ShowEXITbtn = findViewById(R.id.ShowEXITbtn);
		itemListV = findViewById(R.id.ItemListView);
	}

	private void initData() {
		if (myListAdapter == null) {
			myListAdapter = new MyListAdapter(this);
		}
		itemListV.setAdapter(myListAdapter);
	}

	private void GetMyData() {
		// An exception leaves mData null on the first load, which the check below reports.
		try {
			ResBiz resBiz = new ResBiz();
			mData = resBiz.GetGameRecordList();
		} catch (Exception ex) {

		}
		// GetGameRecordList gives null on a database error; no records yet give an empty list.
		if (mData == null)
			MessageHelper.ShowFltMessage("读取记录失败", this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back is consumed and closes the screen just like the exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoExit();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	private void GoExit() {
		this.finish();
	}

	/**
	 * Paired with AppHelper.OnOpenWin in onCreate; every close path ends here.
	 */
	public void finish() {
		AppHelper.OnCloseWin(this);
		super.finish();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context theContext;

		public MyListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.theContext = context;
		}

		/**
		 * Zero rows while mData is null, so getView is only asked for rows that exist.
		 */
		public int getCount() {
			if (mData != null)
				return mData.size();
			else
				return 0;
		}

		/**
		 * Returns the position, not the record; rows read mData directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, and the ViewHolder kept in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_recordlist, null);
				holder = new ViewHolder();
				holder.ItemListLevelCnt = convertView
						.findViewById(R.id.itemListLevelCnt);
				holder.ItemListScore = convertView
						.findViewById(R.id.itemListScore);
				holder.ItemListDate = convertView
						.findViewById(R.id.itemListDate);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each record must hold LevelCnt and Score, since toString is called on them; a
			// LevelCnt of 5 shows as the Pass text, then 5, then the Level text.
			holder.ItemListLevelCnt.setText(theContext.getString(R.string.Pass)
					+ mData.get(position).get("LevelCnt").toString()
					+ theContext.getString(R.string.Level));
			holder.ItemListScore.setText(mData.get(position).get("Score")
					.toString()
					+ theContext.getString(R.string.Score));
			// CreateDate must be a CharSequence, or the cast throws.
			holder.ItemListDate.setText((CharSequence) mData.get(position).get("CreateDate"));

			return convertView;
		}

		class ViewHolder {
			TextView ItemListLevelCnt;
			TextView ItemListScore;
			TextView ItemListDate;
		}
	}
}
