/*
 * Hosts the game's single ShowBoxView in a fullscreen landscape window and turns its commands into
 * confirmation dialogs. The view's listener maps exit, back-to-menu and restart commands to
 * managed dialogs whose OK buttons call back into the view. Lifecycle events (pause, resume,
 * destroy, finish) are forwarded to the view. It is also published through CmdTool.showBoxView,
 * and RunExit is the hook CmdTool.DoCmd uses to quit the app.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.tools.AppHelper;

import com.wooboo.adlib_android.AdListener;

public class MainActivity extends BaseActivity implements AdListener{
	private ShowBoxView showBoxView;
	private static final int DIALOG_YES_NO_Exit = 1;
	private static final int DIALOG_YES_NO_RESTART = 2;
	private static final int DIALOG_YES_NO_BACK = 3;
	/**
	 * Progress through the key sequence handled in onKeyDown; reset to empty on any unmatched key.
	 */
	private String curKeys="";
	
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, as Android requires. MyRes.Init
        // runs the one-time database setup, and GetCtr must precede both the listener registration
        // and InitMe, which dereference showBoxView.
        super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏模式
		MyRes.Init(this);
		GetCtr();
		// init & check
		AppHelper.setRoot(this, "");
		AppHelper.OnOpenWin(this);
		ControlTools.STANDARD_DISPLAY_WIDTH = 480f; // standard width
		ControlTools.ASSETS_IMGPATH_FIXED = true;
		showBoxView.setOnShowBoxListener(new OnShowBoxListener(){
			@Override
			protected void onExecCmd(int cmdId) {
				switch (cmdId){
					case CmdTool.CMD_Exit:
						GoExit();
						break;
					case CmdTool.CMD_SHOWDIALOG_VIEWBACK:
						GoBack();
						break;
					case CmdTool.CMD_SHOWDIALOG_RESTART:
						ReStart();
						break;
				}
			}
		});
		CmdTool.showBoxView=showBoxView;
			InitMe();
}
	public void onReceiveAd(Object ad) {
	}
   
    public void onFailedToReceiveAd(Object ad) {
    }
    /**
     * Passes the real screen size to ControlTools before showBoxView.InitIt runs.
     */
    private void InitMe(){
		// init value
		Display display = getWindowManager().getDefaultDisplay();
		ControlTools.setSysDisplay(display, display.getWidth(), display.getHeight());
		
		showBoxView.InitIt();
    }
    
    private void GetCtr(){
    	showBoxView = findViewById(R.id.showBoxBox);
    }
    
	/**
	 * Back is always consumed and asks the view for GotoBack(false). The sequence letters, and the
	 * equals key, which pauses the view, are consumed without reaching the superclass. Pressing O
	 * at any point restarts the sequence at "o". Any other key clears the sequence and falls
	 * through to default handling, as do all non-Back keys while showBoxView is null.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){  
            // do event
        	if (showBoxView != null){
        		showBoxView.GotoBack(false);
        	}
        	result = true;
        }
        else{
        	if (showBoxView != null){
        		// typing "otlive" skips to the next level
        		if (keyCode == KeyEvent.KEYCODE_O){
        			curKeys = "o";
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_T && curKeys == "o"){
        			curKeys = "ot";
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_L && curKeys == "ot"){
        			curKeys = "otl";
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_I && curKeys == "otl"){
        			curKeys = "otli";
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_V && curKeys == "otli"){
        			curKeys = "otliv";
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_E && curKeys == "otliv"){
        			curKeys = "";
        			showBoxView.ForceGotoNextLevel();
        			return true;
        		}
        		else if(keyCode == KeyEvent.KEYCODE_EQUALS){
        			showBoxView.onPause();
        			return true;
        		}
        		else{
        			curKeys = "";
        		}
        	}
            result = super.onKeyDown(keyCode, event);
        }
        return result;
	}
	/**
	 * GoExit, GoBack and ReStart only open dialogs; the action happens in the OK handlers built in
	 * onCreateDialog.
	 */
	private void GoExit(){
		showDialog(DIALOG_YES_NO_Exit);
	}
	private void GoBack(){
		showDialog(DIALOG_YES_NO_BACK);
	}
	private void ReStart(){
		showDialog(DIALOG_YES_NO_RESTART);
	}
	
	/**
	 * The dialog framework builds each id once and reuses it. Each OK button checks showBoxView
	 * for null because Close may already have cleared it; Cancel just dismisses.
	 */
	@Override
	 protected Dialog onCreateDialog(int id) {
	 Dialog dialog;
	 switch(id) {
	 case DIALOG_YES_NO_Exit:
	  dialog = new AlertDialog.Builder(MainActivity.this)
	   .setTitle(getString(R.string.isexeit))
	   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) { 
	     if (showBoxView != null){
	    	 showBoxView.BeforeExit(); 
	     }
	    }})
	   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {}
	   })
	   .create();
	  break;
	 case DIALOG_YES_NO_RESTART:
		  dialog = new AlertDialog.Builder(MainActivity.this)
		   .setTitle(getString(R.string.ReStartGame))
		   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) { 
			     if (showBoxView != null){
			    	 showBoxView.ReStart(); 
			     }
		    }})
		   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {}
		   })
		   .create();
		  break;
	 case DIALOG_YES_NO_BACK:
		  dialog = new AlertDialog.Builder(MainActivity.this)
		   .setTitle(getString(R.string.GotoMenu))
		   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) { 
			     if (showBoxView != null){
			    	 showBoxView.GotoBack(true); 
			     }
		    }})
		   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {}
		   })
		   .create();
		  break;
	 default:
	  dialog = null;
	 }
	 return dialog;
	 }
	 /**
	  * Nulling the field makes a second call a no-op, which matters because both finish and
	  * onDestroy call Close.
	  */
	 private void Close(){
			if (showBoxView != null){
				showBoxView.Close();
				showBoxView = null;
			}
	 }
	 /**
	  * Pause and resume reach the view after the superclass call.
	  */
	 @Override  
	 protected void onPause() {
		 super.onPause();
		 if (showBoxView != null){
    		showBoxView.onPause();
		 }
	 }
	  
	@Override  
	protected void onResume() {  
		 super.onResume();
		 if (showBoxView != null){
			 showBoxView.onResume();
		}
	}
	/**
	 * Closes the static ad view shared through CmdTool before releasing the game view.
	 */
	@Override  
	protected void onDestroy() {
		 super.onDestroy();
		 if(CmdTool.adView!=null){
			 CmdTool.adView.close();
		 }
		 Close();
	 }
	
	/**
	 * Releases the view and clears the AppHelper root at finish time rather than waiting for
	 * onDestroy.
	 */
	@Override
	public void finish(){
		Close();
		AppHelper.setRoot(null, "");
		AppHelper.OnCloseWin(this,"");
		super.finish();
	}
	
	/** 关闭应用程序 */
	public void RunExit(){
		// Invoked by CmdTool.DoCmd for CMD_Exit after it brings this activity forward.
		AppHelper.ExitApp(this);
	}
	/** 配置信息改变 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

     
}
