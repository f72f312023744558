/*
 * Static helpers shared across the game's screens: DoCmd maps command ids to screen launches, a
 * set of static fields caches the best score and one level's record between database reads, and
 * SetPref/GetPref wrap the default shared preferences. GetCurLevelName, GetBestLevelRecord and
 * GetLevelInfo all load through the same level cache, keyed on SQL_LEVELRECORD_LEVEL.
 * SetGameRecord updates that cache before writing through ResBiz. allowExecSql is a polling gate
 * on the shared dbIsBusy flag, and getWebInfo performs a blocking HTTP GET with short timeouts.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import cn.valnerel.android.OtMoviePuzzle.biz.ResBiz;
import cn.valnerel.android.tools.AppHelper;

import com.wooboo.adlib_android.ImpressionAdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CmdTool {
    // exit app
    public static final String APP_CMD_EXIT = "Exit";
    public static final String WEBVIEW_URL_LOCAL = "file:///android_asset/";

    // cmd id
    public final static int CMD_Exit = 1001;
    public final static int CMD_Home = 1002;
    /**
     * CMD_ShowMain has no case in DoCmd, so passing it makes DoCmd return false.
     */
    public final static int CMD_ShowMain = 1003;
    public final static int CMD_ShowWeb = 1004;
    public final static int CMD_ShowRecord = 1005;

    // cmd dialog id
    public static final int CMD_SHOWDIALOG_VIEWBACK = 6001;
    public static final int CMD_SHOWDIALOG_RESTART = 6002;
    

    // DrawView ID
    public static final int DRAWVIEW_ID_START = 5001;
    public static final int DRAWVIEW_ID_GAMEING = 5002;
    public static final int DRAWVIEW_ID_SELECTLEVEL = 5003;
    public static final int DRAWVIEW_ID_OPTION = 5004;
    
    
    // app PreferenceManager
    private static SharedPreferences mPerferences;
    

    // user id
    public static String strAppUserId = "";
    /**
     * Set to true by allowExecSql when it grants access; nothing in this class sets it back to
     * false.
     */
    public static Boolean dbIsBusy = false;
    public static int APP_ALLLEVELS_COUNT = 0;
    public static Boolean IsShowWoobooAd = false;
    
    public static RelativeLayout showBoxView=null;
    
    public static ImpressionAdView adView=null;
    // cached game and level records
    public static int SQL_GAMERECORD_MAXSCORE = -1;
    /**
     * Digit count of the cached best score, set by GetBestGameRecord; 0 when there is no score.
     */
    public static int SQL_GAMERECORD_MAXSCORELENGTH = 0;
    /**
     * -1 means no level is cached yet, so the first lookup of any other level id goes to ResBiz.
     */
    public static int SQL_LEVELRECORD_LEVEL = -1;
    public static String SQL_LEVELRECORD_NAME = "";
    public static String SQL_LEVELRECORD_NOTE = "";
    /**
     * -1 marks no recorded time for the cached level; SetGameRecord then takes the first timeout
     * as is.
     */
    public static int SQL_LEVELRECORD_TIMEOUT = -1;
    public static int DifficultyVal = 2;
    public static boolean IsAnimation = true;
    public static boolean HasInit = false;
    
    // do start cmd
    public static boolean DoCmd(Context ctx, int cmdId){
    	// The shorter overloads default to no Bundle and an empty key.
    	return DoCmd(ctx, cmdId, null);
    }
    
    public static boolean DoCmd(Context ctx, int cmdId, Bundle b){
    	return DoCmd(ctx, cmdId, b, "");
    }
    
    /**
     * Returns true for every handled id even when ShowWin returns null; only an unknown id gives
     * false.
     */
    public static boolean DoCmd(Context ctx, int cmdId, Bundle b, String key){
    	boolean rtnOk = true;
    	Activity rtnAct = null;
    	
    	switch (cmdId) {
		case CMD_Exit:
			// exit app
			rtnAct = AppHelper.ShowWin(ctx, MainActivity.class, b, true, key);
			// Exit first brings MainActivity forward and then calls its RunExit, swallowing a
			// failed cast or any exception from RunExit.
			if (rtnAct != null){
				try{
					MainActivity mainAct = (MainActivity) rtnAct;
					mainAct.RunExit();
				}catch(Exception ex){
				}
			}
			break;
		case CMD_Home:
			rtnAct = AppHelper.ShowWin(ctx, MainActivity.class, b, true, key);
			break;
		case CMD_ShowWeb:
			rtnAct = AppHelper.ShowWin(ctx, ShowWebActivity.class, b, false, key);
			break;
		case CMD_ShowRecord:
			rtnAct = AppHelper.ShowWin(ctx, RecordActivity.class, b, false, key);
			break;
		default : 
			rtnOk = false;
			break;
    	}
    	
    	return rtnOk;
    }
    
    /**
     * True for null, empty or whitespace-only input, e.g. "  " trims to "".
     */
    public static boolean isBlank(String src){
    	if (src != null){
    		return (src.trim().equals(""));
    	}else{
    		return true;
    	}
    }
    
    /**
     * Returns the response body with lines joined by "\r\n", or "" on any failure, since result is
     * assigned only after the read completes. Connecting times out after 3000 ms and each read
     * waits up to 5000 ms, and the call blocks its thread throughout.
     */
    public static String getWebInfo(String myurl){
	   	String result = "";
	   	HttpClient hc = new DefaultHttpClient();
	   	try {
	    	StringBuilder sb = new StringBuilder();
	        HttpParams params = hc.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 3000);
	        HttpConnectionParams.setSoTimeout(params, 5000);
	        HttpGet get = new HttpGet(myurl);
            HttpResponse response = hc.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
                String line = null;
                
                while ((line = br.readLine()) != null) {
                    // The separator goes in only once sb holds text, so none precedes the first
                    // line, and an empty first line gets none after it.
                    if (!sb.toString().equals("")){
                    	sb.append("\r\n");
                    }
                    sb.append(line);
                }
                br.close();
            }
	        result = sb.toString();
		} catch (Exception e) {
		} finally {
			// Also closes the connection under a reader left open by a failed read.
			hc.getConnectionManager().shutdown();
		}
	   	return result;
    }
    
    /**
     * Query values come from string resources; AppUserId is appended only when appuser is non-null
     * and non-empty.
     */
    public static String GetValnerelUrl(Context cnt, String appuser){
    	String url = "http://www.puzzle-site.example/mobilenet/UseApp.aspx" +
    			"?Key=" + cnt.getString(R.string.StrKEY) +
    			"&AppId=" + cnt.getString(R.string.StrAPPID) +
    			"&SysId=" + cnt.getString(R.string.StrSYSID) +
    			"&BizId=" + cnt.getString(R.string.StrBIZID) +
    			"&LenId=" + cnt.getString(R.string.StrLENID) +
    			"&VerId=" + cnt.getString(R.string.StrVERID) +
    			"&PubsId=" + cnt.getString(R.string.StrPUBSID);
    	if (appuser != null && !appuser.equals("")){
    		url += "&AppUserId=" + appuser;
    	}
    	return url;
    }
    
    /**
     * Polls dbIsBusy every 100 ms up to 100 times, so it gives up with false after roughly 10
     * seconds; an interrupted sleep also gives false. On true the flag stays set until other code
     * clears it.
     */
    public static Boolean allowExecSql(){
    	try {
    		int giveMaxTime = 100;
    		int giveTime = 100;
    		int triedTime = 0;
	    	while(dbIsBusy==true){
	    		if (triedTime >= giveMaxTime){
	    			return false;
	    		}
	    		Thread.sleep(giveTime);
	    		triedTime++;
	    	}
	    	dbIsBusy = true;
	    	return true;
		} catch (Exception e) {
			return false;
		}
    }
    
    /**
     * Strips the dot and simple name from the canonical name, e.g. "a.b.BaseActivity" yields
     * "a.b".
     */
    public static String getAppNamespace(){
    	return BaseActivity.class.getCanonicalName().substring(0, 
    			BaseActivity.class.getCanonicalName().indexOf(BaseActivity.class.getSimpleName())-1);
    }
    
    /**
     * Reads only the cached best score, not the database, and records its digit count, e.g. 1250
     * gives "1250" plus the Score string and a length of 4.
     */
    public static String GetBestGameRecord(Context ctx) {
		// make str
    	String rtnStr = "";
    	if (SQL_GAMERECORD_MAXSCORE != -1){
    		rtnStr += String.valueOf(SQL_GAMERECORD_MAXSCORE) + ctx.getString(R.string.Score);
    		SQL_GAMERECORD_MAXSCORELENGTH = String.valueOf(SQL_GAMERECORD_MAXSCORE).length();
    	}else{
    		rtnStr += ctx.getString(R.string.NoHave);
    		SQL_GAMERECORD_MAXSCORELENGTH = 0;
    	}
		return rtnStr;
    }
    
    /**
     * Refreshes the level cache through GetCurLevelName, then copies the cached fields; any
     * exception, such as a non-numeric Timeout, yields null.
     */
    public static LevelInfo GetLevelInfo(int levelId){
    	LevelInfo lInfo=null;
    	try {
			lInfo = new LevelInfo();
			GetCurLevelName(levelId);
			lInfo.Id = levelId;
			lInfo.Name = SQL_LEVELRECORD_NAME;
			lInfo.Note = SQL_LEVELRECORD_NOTE;
			lInfo.Timeout = SQL_LEVELRECORD_TIMEOUT;
		} catch (Exception e) {
			lInfo = null;
		}
    	return lInfo;
    }
    
    /**
     * Reloads only when currLevel differs from the cached level. A level with no record still
     * becomes the cached level, with empty name and note and timeout -1, so repeated calls for it
     * skip ResBiz. The returned map is new on each call and holds only Name and Note.
     */
    public static HashMap<String, Object> GetCurLevelName(int currLevel){
		HashMap<String, Object> RtnObj=null;
		if (currLevel != SQL_LEVELRECORD_LEVEL){
			// get level info
	    	ResBiz resBiz = new ResBiz();
	    	RtnObj = resBiz.GetLevelRecord(currLevel);
	    	if (RtnObj != null){
	    		SQL_LEVELRECORD_NAME = RtnObj.get("Name").toString();
	    		SQL_LEVELRECORD_NOTE = RtnObj.get("Note").toString();
	    		SQL_LEVELRECORD_TIMEOUT = Integer.valueOf(RtnObj.get("Timeout").toString());
	    	}else{
	    		SQL_LEVELRECORD_NAME = "";
	    		SQL_LEVELRECORD_NOTE = "";
	    		SQL_LEVELRECORD_TIMEOUT = -1;
	    	}
			SQL_LEVELRECORD_LEVEL = currLevel;
		}
    	HashMap<String, Object> rtnObj = new HashMap<String, Object>();
    	rtnObj.put("Name", SQL_LEVELRECORD_NAME);
    	rtnObj.put("Note", SQL_LEVELRECORD_NOTE);
    	return rtnObj;
    }
    
    public static String GetBestLevelRecord(Context ctx, int currLevel) {
		HashMap<String, Object> RtnObj=null;
		// Like GetCurLevelName, this reload fills the whole cache for the new level.
		if (currLevel != SQL_LEVELRECORD_LEVEL){
			// get level info
	    	ResBiz resBiz = new ResBiz();
	    	RtnObj = resBiz.GetLevelRecord(currLevel);
	    	if (RtnObj != null){
	    		SQL_LEVELRECORD_NAME = RtnObj.get("Name").toString();
	    		SQL_LEVELRECORD_NOTE = RtnObj.get("Note").toString();
	    		SQL_LEVELRECORD_TIMEOUT = Integer.valueOf(RtnObj.get("Timeout").toString());
	    	}else{
	    		SQL_LEVELRECORD_NAME = "";
	    		SQL_LEVELRECORD_NOTE = "";
	    		SQL_LEVELRECORD_TIMEOUT = -1;
	    	}
			SQL_LEVELRECORD_LEVEL = currLevel;
		}
		// make str
    	String rtnStr = "";
    	// A cached timeout of 45 yields "45" plus the Seconds string; -1 yields the NoHave string.
    	if (SQL_LEVELRECORD_TIMEOUT != -1){
    		rtnStr = String.valueOf(SQL_LEVELRECORD_TIMEOUT) + ctx.getString(R.string.Seconds);
    	}else{
    		rtnStr = ctx.getString(R.string.NoHave);
    	}
		return rtnStr;
    }
    
    /**
     * Keeps the lower timeout and the higher score in the cache, e.g. a cached 60 and a new 45
     * gives 45. The timeout is cached only if levelId is the cached level, while the score cache
     * changes for any level. Both cache updates run before the >0 checks, so zero or negative
     * values change the cache but are never written through ResBiz.
     */
    public static void SetGameRecord(int levelId, int timeout, int maxScore) {
		if (SQL_LEVELRECORD_LEVEL == levelId){
    		if (SQL_LEVELRECORD_TIMEOUT != -1){
    			if (timeout < SQL_LEVELRECORD_TIMEOUT){
    				SQL_LEVELRECORD_TIMEOUT = timeout;
    			}
    		}else{
    			SQL_LEVELRECORD_TIMEOUT = timeout;
    		}
		}
    	if (SQL_GAMERECORD_MAXSCORE != -1){
    		if (maxScore > SQL_GAMERECORD_MAXSCORE){
    			SQL_GAMERECORD_MAXSCORE = maxScore;
    		}
    	}else{
    		SQL_GAMERECORD_MAXSCORE = maxScore;
    	}
    	// execute update
    	ResBiz resBiz = new ResBiz();
		if (maxScore > 0){
			resBiz.SetGameRecord(levelId, maxScore);
		}
		if (timeout > 0){
			resBiz.SetLevelRecord(levelId, timeout);
		}
    }
    
    
	/**
	 * Each SetPref overload lazily binds mPerferences from the first context seen and writes with
	 * commit, which saves synchronously.
	 */
	public static void SetPref( String keyStr , Integer valInt , Context cnt ) {
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putInt(keyStr, valInt);
		mEditor.commit();
	}
	
	public static void SetPref( String keyStr , Boolean valBool , Context cnt ) {
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putBoolean(keyStr, valBool);
		mEditor.commit();
	}
	
	public static void SetPref(String keyStr, Float valFloat, Context cnt) {
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putFloat(keyStr, valFloat);
		mEditor.commit();
	}
	
	/**
	 * Missing keys read as false here, -1 in GetPrefInt and -1.0f in GetPrefFloat.
	 */
	public static Boolean GetPref( String keyStr, Context cnt ) {
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		
		return mPerferences.getBoolean(keyStr, false);
	}
	
	public static Integer GetPrefInt(String keyStr, Context cnt) {
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		
		return mPerferences.getInt(keyStr, -1);
	}
	
	public static float GetPrefFloat(String keyStr, Context cnt){
		if(mPerferences == null) {
			mPerferences = PreferenceManager.getDefaultSharedPreferences( cnt );
		}
		return mPerferences.getFloat(keyStr, -1.0f);
	}
}
