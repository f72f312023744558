/*
 * Supplies the database name, version, log tag and SQL scripts to the AbstractDatabaseHelper base.
 * Until InitIt runs, the name stays DB and the version 1; InitIt prefixes the name and tag with
 * the package name and reads the version from the first line of the optional raw resource
 * dbupdate. createDBTables returns every line of the raw resource dbinit as one statement, and
 * updateDBTables returns the lines of dbupdate after that version line. Both return null when
 * their resource is missing or reading fails.
 */
package cn.valnerel.android.database;

import android.content.Context;

import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.MyRes;
import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OtMoviePuzzleDBHelper extends AbstractDatabaseHelper {
	/**
	 * 数据库名称
	 */
	private static String DBName = "DB";
	/**
	 * 当前数据库版本号
	 */
	private static int VersionNum = 1;
	/**
	 * 应用标签
	 */
	private static String AppTag = "DBTool";
	private static String DBUpdateSqlName = "dbupdate";

	public static void InitIt() {
		// 初始化数据库名称
		try {
			// Each call prepends the package name to the current value, e.g. package a.b turns DB
			// into a.bDB, and a second call would give a.ba.bDB.
			DBName = MyRes.theAct.getPackageName() + DBName;
			AppTag = MyRes.theAct.getPackageName() + AppTag;
			// 初始化数据库版本
			VersionNum = getDbVersion();
		} catch (Exception ex) {
		}

	}

	private static int getDbVersion() {
		// Starts from the current version, so a missing resource, a first line without VER= or a
		// number that fails to parse leaves it unchanged.
		int rtnValue = VersionNum;

		InputStream is = null;
		BufferedReader reader = null;
		String line;
		try {
			int dbUpdateId = MyRes.theAct.getResources().getIdentifier(
					DBUpdateSqlName, "raw", MyRes.theAct.getPackageName());
			// getIdentifier gives 0 when no raw resource of that name exists, which skips the read
			// and keeps the default.
			if (dbUpdateId > 0) {
				is = MyRes.theAct.getResources().openRawResource(dbUpdateId);
				reader = new BufferedReader(new InputStreamReader(is));
				line = reader.readLine();
				if (line != null && line != "") {
					int verIndex = line.indexOf("VER=");
					if (verIndex != -1) {
						// Everything after VER= must parse as an integer, e.g. a first line VER=3
						// gives 3, while VER=3 plus trailing text throws and falls back to the
						// default.
						rtnValue = Integer.valueOf(line.substring(verIndex + 4));
					}
				}

				is.close();
				reader.close();
			}

		} catch (Exception ex) {
			try {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception sub_ex) {

			}

			rtnValue = VersionNum;
		}

		return rtnValue;
	}

	@Override
	protected String getDatabaseName() {
		return DBName;
	}

	@Override
	protected int getDatabaseVersion() {
		return VersionNum;
	}

	@Override
	protected String getTag() {
		return AppTag;
	}

	@Override
	protected List<String> createDBTables(Context ctx) {
		List<String> rtnValue = null;
		List<String> sqlList = new ArrayList<String>();

		InputStream is = null;
		BufferedReader reader = null;
		String line;
		try {
			is = ctx.getResources().openRawResource(R.raw.dbinit);
			reader = new BufferedReader(new InputStreamReader(is));
			line = reader.readLine();
			while (line != null) {
				sqlList.add(line);
				line = reader.readLine();
			}

			is.close();
			reader.close();
			rtnValue = sqlList;
		} catch (Exception ex) {
			try {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception sub_ex) {

			}
			rtnValue = null;
		}

		return rtnValue;
	}

	@Override
	protected List<String> updateDBTables(Context ctx) {
		List<String> rtnValue = null;
		List<String> sqlList = new ArrayList<String>();

		InputStream is = null;
		BufferedReader reader = null;
		String line;
		try {
			// Looks up dbupdate through MyRes.theAct but opens it through ctx; with no such
			// resource the method returns null rather than an empty list.
			int dbUpdateId = MyRes.theAct.getResources().getIdentifier(
					DBUpdateSqlName, "raw", MyRes.theAct.getPackageName());
			if (dbUpdateId > 0) {
				is = ctx.getResources().openRawResource(dbUpdateId);
				reader = new BufferedReader(new InputStreamReader(is));
				line = reader.readLine();
				// 第一行为版本信息，跳过
				boolean isFirstLinePass = true;
				while (line != null) {
					if (isFirstLinePass) {
						isFirstLinePass = false;
					} else {
						sqlList.add(line);
					}
					line = reader.readLine();
				}

				is.close();
				reader.close();
				rtnValue = sqlList;
			}

		} catch (Exception ex) {
			try {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception sub_ex) {

			}
			rtnValue = null;
		}

		return rtnValue;
	}
}
