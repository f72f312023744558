/*
 * A full-screen, portrait-only page that shows a web page whose address and title arrive in the
 * Intent extras "Url" and "Title". A progress dialog stays up until a page finishes loading, links
 * open inside the same WebView, and the exit button or back key closes the page, with AppHelper
 * notified on open and in finish.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.valnerel.android.tools.AppHelper;

public class ShowWebActivity extends BaseActivity {
	private WebView webview;
	private Button ShowEXITbtn;
	private TextView webtitletv;
	private ProgressDialog progressDialog = null;
	private String myUrl;
	private String myTitle;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showweb);
		// 设置activity强制屏幕旋转至指定方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		AppHelper.OnOpenWin(this);
		GetCtr();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			myUrl = b.getString("Url");
			myTitle = b.getString("Title");
		}
		// Each colour part is read from a string resource parsed as a decimal integer, which
		// Color.rgb takes as 0 to 255.
		webview.setBackgroundColor(Color.rgb(
				Integer.valueOf(getString(R.string.WebBgRed)),
				Integer.valueOf(getString(R.string.WebBgGreen)),
				Integer.valueOf(getString(R.string.WebBgBlue))));
		ShowEXITbtn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				GoExit();
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.wait));
		progressDialog.setMessage(getString(R.string.toobtain));
		progressDialog.setIndeterminate(true);
		// Cancel only hides the dialog; the page keeps loading.
		progressDialog.setButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						progressDialog.cancel();
					}
				});
		progressDialog.show();

		initData();

	}

	private void GetCtr() {
		ShowEXITbtn = findViewById(R.id.ShowEXITbtn);
		webview = findViewById(R.id.webview);
		webtitletv = findViewById(R.id.webtitletv);
	}

	private void initData() {
		webtitletv.setText(myTitle);
		webview.setWebViewClient(new MyWebViewClient());

		// 非网络地址时从assets目录加载
		if (myUrl.toLowerCase().indexOf("http://") != 0 && myUrl.toLowerCase().indexOf("https://") != 0)
			myUrl = CmdTool.WEBVIEW_URL_LOCAL + myUrl;
		webview.loadUrl(myUrl);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		// Back closes the page rather than stepping back through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoExit();
			rtn = true;
		} else
			rtn = super.onKeyDown(keyCode, event);
		return rtn;
	}

	private void GoExit() {
		finish();
	}

	@Override
	public void finish() {
		// Both the button and the back key reach here, so AppHelper is told before the activity
		// finishes.
		AppHelper.OnCloseWin(this);
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else {
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load, not just the first.
			progressDialog.cancel();
		}
	}

}
