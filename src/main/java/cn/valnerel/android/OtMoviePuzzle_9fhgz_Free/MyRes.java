/*
 * Runs one-time app setup and keeps the first activity for static access.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.Activity;

import cn.valnerel.android.database.OtMoviePuzzleDBHelper;

public class MyRes {
	public static boolean isDebug = false;
	private static boolean hasInit = false;
	public static Activity theAct = null;
	
	/**
	 * Later calls are ignored, so theAct stays the first activity passed in.
	 */
	public static void Init(Activity act){
		if (!hasInit){
	    	theAct = act;
	    	OtMoviePuzzleDBHelper.InitIt();
	    	hasInit = true;
		}
	}
}
