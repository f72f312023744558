/*
 * Stores and reads game scores, per-level best times and an app user id through the
 * OtMoviePuzzleDBHelper opened in the constructor. Every public method first asks
 * CmdTool.allowExecSql and, when refused, returns its default (-1, 0, null, false or an empty
 * string) without touching the database. Otherwise it runs its SQL and sets CmdTool.dbIsBusy back
 * to false on both the success and the exception path. Writes run between begin and Commit, with
 * Rollback when an exception occurs. Queries read typed fields by the names registered on a
 * DataBean.
 */
package cn.valnerel.android.OtMoviePuzzle.biz;

import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.CmdTool;
import cn.valnerel.android.database.DataBean;
import cn.valnerel.android.database.OtMoviePuzzleDBHelper;
import cn.valnerel.android.database.PageInfo;
import cn.valnerel.android.database.QryResult;
import cn.valnerel.android.models.ListData;

import java.util.ArrayList;
import java.util.HashMap;

public class ResBiz {
	/**
	 * Each ResBiz opens its own helper, which its finalizer closes.
	 */
	OtMoviePuzzleDBHelper dbTool;
	public ResBiz(){
		dbTool=new OtMoviePuzzleDBHelper();
		dbTool.open();
	}
	@Override
	public void finalize() {
		// Any Throwable from closing the helper or from the superclass finalizer is swallowed, so
		// finalization never propagates an error.
		try{
			dbTool.close();
			super.finalize();
		}catch(Throwable t){
			
		}
	}
	
	public int GetGameRecord() {
		// -1 stays the result when SQL is refused or the query throws.
		int max = -1;
		try {
			PageInfo vPage = new PageInfo(); // 实例化分页对象
			vPage.pageNo = 1;
			vPage.pageSize = 1;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			// The DataBean lists the columns to read and their types, so the MaxScore alias in the
			// SQL must match this name.
			dataDefi.SetFieldDefi("MaxScore", DataBean.FieldType.INTEGER);
			if(CmdTool.allowExecSql()==false){
				return max;
			}
			
			QryResult vQryResult = dbTool.PageQuery(
					"SELECT MAX(Score) AS MaxScore FROM GameRecord", "", vPage,
					dataDefi);
			CmdTool.dbIsBusy=false;
			if (vQryResult != null) {
				// The aggregate yields one row, whose Integer value the cast unboxes.
				max = (int) vQryResult.resultData.get(0).GetValue("MaxScore");
			}
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
		}
		return max;
	}
	
	public ListData GetGameRecordList() {
		ListData rtnRecords = null;
		try {
			rtnRecords = new ListData();
			PageInfo vPage = new PageInfo(); // 实例化分页对象
			vPage.pageNo = 1;
			// Five rows, ordered by highest Score first and, among equal scores, by newest
			// CreateDate; the ORDER BY goes to PageQuery as a separate argument.
			vPage.pageSize = 5;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			dataDefi.SetFieldDefi("LevelCnt", DataBean.FieldType.INTEGER);
			dataDefi.SetFieldDefi("Score", DataBean.FieldType.INTEGER);
			dataDefi.SetFieldDefi("CreateDate", DataBean.FieldType.TEXT);
			if(CmdTool.allowExecSql()==false){
				// A refused query gives null, while a query that finds no rows gives an empty
				// list.
				return null;
			}
			
			QryResult vQryResult = dbTool.PageQuery("SELECT * FROM GameRecord",
					"ORDER BY Score DESC, CreateDate DESC", vPage, dataDefi);
			CmdTool.dbIsBusy=false;
			if (vQryResult != null) {
				if (vQryResult.resultData != null
						&& vQryResult.resultData.size() > 0) {
					for (int i = 0; i < vQryResult.resultData.size(); i++) {
						HashMap<String, Object> rtnObj = new HashMap<String, Object>();
						rtnObj.put("LevelCnt",
								vQryResult.resultData.get(i).GetValue("LevelCnt"));
						rtnObj.put("Score",
								vQryResult.resultData.get(i).GetValue("Score"));
						rtnObj.put("CreateDate",
								vQryResult.resultData.get(i).GetValue("CreateDate"));
						rtnRecords.add(rtnObj);
					} 
				}
			}
		} catch (Exception ex) {
			// Any failure discards the rows already collected and returns null.
			rtnRecords = null;
			CmdTool.dbIsBusy=false;
		}
		return rtnRecords;
	}
	
	public HashMap<String, Object> GetLevelRecord(int level) {
		HashMap<String, Object> rtnObj = null;
		try {
			rtnObj =  new HashMap<String, Object>();
			PageInfo vPage = new PageInfo(); // 实例化分页对象
			vPage.pageNo = 1;
			vPage.pageSize = 1;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			dataDefi.SetFieldDefi("Name", DataBean.FieldType.TEXT);
			dataDefi.SetFieldDefi("Note", DataBean.FieldType.TEXT);
			dataDefi.SetFieldDefi("Timeout", DataBean.FieldType.INTEGER);
			if(CmdTool.allowExecSql()==false){
				return null;
			}
			
			// level is an int, so the concatenated WHERE clause holds only digits.
			String SQL = "SELECT Name, Note, Timeout FROM LevelRecord WHERE Level = " + level;
			QryResult vQryResult = dbTool.PageQuery(SQL, "", vPage,
					dataDefi);
			CmdTool.dbIsBusy=false;
			if (vQryResult != null) {
					rtnObj.put("Name",
							vQryResult.resultData.get(0).GetValue("Name"));
					rtnObj.put("Note",
							vQryResult.resultData.get(0).GetValue("Note"));
					rtnObj.put("Timeout",
							vQryResult.resultData.get(0).GetValue("Timeout"));
			}else{
				// No result means null, the same as refusal or an exception.
				rtnObj = null;
			}
		} catch (Exception ex) {
			rtnObj = null;
			CmdTool.dbIsBusy=false;
		}
		return rtnObj;
	}
	
	public int GetLevelCnt() {
		// 0 stays the count when SQL is refused or the query fails.
		int cnt = 0;
		try {
			PageInfo vPage = new PageInfo(); // 实例化分页对象
			vPage.pageNo = 1;
			vPage.pageSize = 1;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			dataDefi.SetFieldDefi("LevelCnt", DataBean.FieldType.INTEGER);
			if(CmdTool.allowExecSql()==false){
				return cnt;
			}
			
			QryResult vQryResult = dbTool.PageQuery(
					"SELECT COUNT(*) AS LevelCnt FROM LevelRecord", "", vPage,
					dataDefi);
			CmdTool.dbIsBusy=false;
			if (vQryResult != null) {
				cnt = (int) vQryResult.resultData.get(0).GetValue("LevelCnt");
			}
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
		}
		return cnt;
	}
	
	public boolean SetGameRecord(int levelCnt, int score) {
		boolean isOK=false;
		try {
			if(CmdTool.allowExecSql()==false){
				return false;
			}
			
			// The insert, read-back, clear and reinsert all run in one transaction, so a throw
			// before Commit is rolled back instead of leaving the table emptied.
			dbTool.begin();
			// 插入一条记录
			dbTool.executeSQL("INSERT INTO GameRecord(LevelCnt, Score, CreateDate) VALUES("
					+ levelCnt
					+ ","
					+ score
					+ ", datetime('now','localtime'))");

			// 查询进行排序, 截取最集最多保存5条记录
			PageInfo vPage = new PageInfo(); // 实例化分页对象
			vPage.pageNo = 1;
			vPage.pageSize = 5;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			dataDefi.SetFieldDefi("LevelCnt", DataBean.FieldType.INTEGER);
			dataDefi.SetFieldDefi("Score", DataBean.FieldType.INTEGER);
			dataDefi.SetFieldDefi("CreateDate", DataBean.FieldType.TEXT);
			
			// The read includes the row just inserted, so the new score competes with the stored
			// ones. For example, stored scores 90, 80, 70, 60 and 50 plus a new 65 give 90, 80,
			// 70, 65 and 60, and 50 is dropped.
			QryResult vQryResult = dbTool.PageQuery("SELECT * FROM GameRecord",
					"ORDER BY Score DESC, CreateDate DESC", vPage, dataDefi);
			ArrayList<HashMap<String, Object>> topRecords = new ArrayList<HashMap<String, Object>>();
			if (vQryResult != null) {
					if (vQryResult.resultData != null
							&& vQryResult.resultData.size() > 0) {
						for (int i = 0; i < vQryResult.resultData.size(); i++) {
							HashMap<String, Object> rtnObj = new HashMap<String, Object>();
							rtnObj.put("LevelCnt",
									vQryResult.resultData.get(i).GetValue("LevelCnt"));
							rtnObj.put("Score",
									vQryResult.resultData.get(i).GetValue("Score"));
							rtnObj.put("CreateDate",
									vQryResult.resultData.get(i).GetValue("CreateDate"));
							topRecords.add(rtnObj);
						}
					}
			}
			// isOK ends as the result of the last statement run: this DELETE when no rows were
			// kept, otherwise the final INSERT.
			isOK=dbTool.executeSQL("DELETE FROM GameRecord");
			// 插入前五条记录
			if (topRecords.size() > 0) {
				for (int i = 0; i < topRecords.size(); i++) {
					HashMap<String, Object> r = topRecords.get(i);
					// CreateDate is reinserted as its stored text, which keeps the original time
					// rather than taking a new datetime.
					isOK=dbTool.executeSQL("INSERT INTO GameRecord(LevelCnt, Score, CreateDate) VALUES("
									+ r.get("LevelCnt").toString()
									+ ","
									+ r.get("Score").toString()
									+ ",'"
									+ r.get("CreateDate").toString()
									+ "')");
				}
			}
			dbTool.Commit();
			CmdTool.dbIsBusy=false;
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
			try{
				dbTool.Rollback();
			}catch(Exception e){
				
			}
			isOK=false;
		}
		return isOK;
	}
	
	public boolean SetLevelRecord(int level, int timeout) {
		boolean isOK=false;
		try {
			// The current best is read before begin(). GetLevelRecord makes its own allowExecSql
			// check and clears dbIsBusy, and a null result (no row, refusal or failure) leaves
			// curMaxTimeout at -1.
			HashMap<String, Object> curMaxTimeoutObj = this.GetLevelRecord(level);
			int curMaxTimeout = -1;
			if (curMaxTimeoutObj != null) {
				curMaxTimeout = Integer.valueOf(curMaxTimeoutObj.get("Timeout")
						.toString());
			}
			
			if(CmdTool.allowExecSql()==false){
				return false;
			}
			
			dbTool.begin();
			isOK=true;
			// A smaller Timeout is the better result. With 40 stored, a new 35 updates the row; a
			// new 45 leaves it unchanged and still returns true after Commit.
			if (curMaxTimeout == -1 || timeout < curMaxTimeout) {
				// 更新记录
				isOK=dbTool.executeSQL("UPDATE LevelRecord SET Timeout = " + timeout
						+ " WHERE Level = " + level);
			}
			dbTool.Commit();
			CmdTool.dbIsBusy=false;
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
			isOK=false;
			dbTool.Rollback();
		}
		return isOK;
	}
	
	public String GetAppUserId() {
		// An empty string is returned when SQL is refused, no AppUser row exists, or reading Id
		// fails.
		String appUserId="";
		try {
			PageInfo pageInfo = new PageInfo(); // 实例化分页对象
			pageInfo.pageNo = 1;
			pageInfo.pageSize = 1;
			DataBean dataDefi = new DataBean(); // 实例化字段定义对象
			try{
				dataDefi.SetFieldDefi("Id", DataBean.FieldType.TEXT);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if(CmdTool.allowExecSql()==false){
				return appUserId;
			}
			
			// Only the first AppUser row is used.
			QryResult vQryResult = dbTool.PageQuery("SELECT * FROM AppUser ","", pageInfo, dataDefi);
			CmdTool.dbIsBusy=false;
			if (vQryResult != null&&vQryResult.resultData.size()>0) {
				DataBean rtnObj = vQryResult.resultData.get(0);
				try{
					appUserId = rtnObj.GetValue("Id").toString();
					return appUserId;
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
		}
		return appUserId;	
	}
	
	public boolean SetAppUserId(String appuserid) {
		boolean isOK=false;
		try {
			if(CmdTool.allowExecSql()==false){
				return false;
			}
			
			// 插入一条记录
			dbTool.begin();
			// Single quotes in the id are doubled, so the value stays one SQL string literal.
			isOK=dbTool.executeSQL("INSERT INTO AppUser(Id) VALUES('"
					+ (appuserid == null ? null : appuserid.replace("'", "''"))
					+ "')");
			dbTool.Commit();
			CmdTool.dbIsBusy=false;
		} catch (Exception ex) {
			CmdTool.dbIsBusy=false;
			isOK=false;
			try{
				dbTool.Rollback();
			}catch(Exception e){
				
			}
		}
		return isOK;
	}
}
