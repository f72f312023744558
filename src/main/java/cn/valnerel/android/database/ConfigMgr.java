/*
 * Keeps settings in one private shared-preferences file: Init seeds default values once, and
 * GetConfigFile returns that same file for reading.
 */
package cn.valnerel.android.database;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ConfigMgr {
	private static final String PREF_FILE_NAME = "PrefFile";
	
	public static void Init(Activity objActivity){
		SharedPreferences sp = objActivity.getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
		int isSetted = sp.getInt("InitMark", -1);
		// InitMark stays -1 only until the first Init writes 1, so later calls leave FileSavePath
		// and any edited values untouched.
		if(isSetted == -1){
			Editor e = sp.edit();
			e.putInt("InitMark", 1);
			e.putString("FileSavePath", "WorldCupApp");
			e.commit();
		}
	}
	
	public static SharedPreferences GetConfigFile(Activity objActivity){
		return objActivity.getSharedPreferences(PREF_FILE_NAME,
				Activity.MODE_PRIVATE);
	}
	
	
	
}
