/*
 * Base for a SQLite store whose subclasses supply the log tag, database name, version, and the SQL
 * lists that create or upgrade the schema. open builds a SQLiteOpenHelper on the MyRes.theAct
 * context. Getting a writable database makes that helper run the create or upgrade list in a
 * transaction and record the outcome in mInitOK, which open returns. The other methods use the
 * handle kept in mDb for statement runs, explicit transactions, paged queries mapped into DataBean
 * objects, and inserts or updates built from a bean's typed fields. A Handler given to SetDispProg
 * receives progress messages while statement lists run.
 */
package cn.valnerel.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.valnerel.android.OtMoviePuzzle_9fhgz_Free.MyRes;
import cn.valnerel.android.database.DataBean.FieldType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AbstractDatabaseHelper {
	protected abstract String getTag();
	protected abstract String getDatabaseName();
	protected abstract int getDatabaseVersion();
	protected abstract java.util.List<java.lang.String> createDBTables(Context mCtx) ;
	protected abstract java.util.List<java.lang.String> updateDBTables(Context mCtx) ;
	protected SQLiteDatabase mDb = null;
	protected CreateDBHelper mDbHelper = null;
	
	/**
	 * Returns mInitOK, which starts true and changes only when the helper creates or upgrades the
	 * file. An existing database at the current version therefore reports success, and any
	 * exception while opening yields false.
	 */
	public boolean open() {
		try {
			Log.i(getTag(), "Open database '" + getDatabaseName() + "'");
			mDbHelper = new CreateDBHelper(MyRes.theAct);
			mDb = mDbHelper.getWritableDatabase();
			return mInitOK;
		} catch (Exception ex) {
			return false;
		}
	}
	
	public void close() {
		if (mDbHelper != null) {
			Log.i(getTag(), "Close database '" + getDatabaseName() + "'");
			mDbHelper.close();
		}
	}
	
	/**
	 * Stops at the first failing statement and returns false. Earlier statements stay applied
	 * unless the caller wrapped the batch in begin and Commit.
	 */
	public boolean executeBatch(String sqls[]){
		try {	
			if (sqls != null && mDb != null) {
				int len=sqls.length;
				for (int i=0;i<len;i++) {
					mDb.execSQL(sqls[i]);
					if(mhandler!=null){
						Message msg=new Message();
						msg.what=1;
						// Progress after statement i is weight*i/len. With weight 100 and four
						// statements, the messages carry 0, 25, 50 and 75.
						msg.getData().putInt("Process", (mweight*i)/len);
						mhandler.sendMessage(msg);
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			Log.e(getTag(), ex.getMessage(), ex);
			return false;
		}
	}
	
	public boolean executeSQL(String SQL){
		try {
			if (SQL != null && !SQL.equals("") && mDb != null) {
				mDb.execSQL(SQL);
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			Log.e(getTag(), ex.getMessage(), ex);
			return false;
		}
	}

	
	public void begin(){
		if (mDb != null) {
			mDb.beginTransaction(); 
		}
	}
	
	/**
	 * Marks the transaction opened by begin as successful and ends it, which keeps its changes.
	 */
	public void Commit(){
		if (mDb != null) {
			mDb.setTransactionSuccessful(); 
			mDb.endTransaction();  
		}
	}
	
	/**
	 * Ending without setTransactionSuccessful discards every change made since begin.
	 */
	public void Rollback(){
		if (mDb != null) {
			mDb.endTransaction();  
		}
	}
	
	/**
	 * Returns a QryResult with the rows of the requested page and corrected paging values, or null
	 * if any step throws. The query is first wrapped in a COUNT(*) subquery and then rerun with
	 * LIMIT and OFFSET. Only columns named in dataDefi's fields that also appear in the result are
	 * copied into each row's bean.
	 */
	public QryResult PageQuery(String qryStr,String orderSQL,PageInfo pageInfo,DataBean dataDefi)
	{
		try {
			QryResult qryReult = new QryResult();
			qryReult.resultData = new ArrayList<DataBean>();
			
			// 先取得记录数
			String strSQL = "SELECT COUNT(*) AS theRowCount FROM ("
					+ qryStr + ") AS theRowSum ";
			Cursor orgCursor = this.mDb.rawQuery(strSQL, null);
			if (orgCursor != null) {
				MyRes.theAct.startManagingCursor(orgCursor);
				orgCursor.moveToFirst();
				Integer recordCnt = new Integer(orgCursor.getInt(orgCursor.getColumnIndex("theRowCount")));
				// 设置返回分页信息
				int pageSize = (pageInfo.pageSize <= 0) ? 20 : pageInfo.pageSize;
				// Example: 45 rows at page size 20 give pageCnt (44/20)+1 = 3, and a requested
				// page 5 is clamped to 3. With no rows, (-1/20)+1 is 1, because Java integer
				// division truncates toward zero.
				int pageCnt = ((recordCnt - 1) / pageSize) + 1;
				int pageNo = (pageInfo.pageNo <= 0) ? 1 : pageInfo.pageNo;
				pageNo = (pageNo > pageCnt ? pageCnt : pageNo);
				pageInfo.dataCnt = recordCnt;
				pageInfo.pageCnt = pageCnt;
				pageInfo.pageSize = pageSize;
				pageInfo.pageNo = pageNo;
				
				qryReult.pageInfo = pageInfo;

				// For page 3 at size 20 this gives row 41, which becomes offset 40 below. The
				// step-back branch can fire only with zero rows: start 1 becomes -18, is clamped
				// to 1, and gives offset 0.
				int pageBegin = ((pageNo - 1) * pageSize) + 1;
				pageBegin = (pageBegin > recordCnt) ? pageBegin - pageSize
						+ 1 : pageBegin;
				pageBegin = (pageBegin < 1) ? 1 : pageBegin;
				pageBegin = pageBegin - 1;						
				// With no rows the page query is skipped, and resultData stays empty.
				if (recordCnt > 0) {
					// 再取得页数据
					if (orderSQL!=null && !orderSQL.equals("")){
						qryStr=qryStr+" "+orderSQL;
					}
					Cursor cur = this.mDb.rawQuery(qryStr + " LIMIT "
							+ pageSize + " OFFSET " + String.valueOf(pageBegin), null);

					if (cur != null) {
						MyRes.theAct.startManagingCursor(cur);
						cur.moveToFirst();
						do {
							HashMap<String, FieldType> fields = dataDefi.GetAllField();
							if(fields!=null){
								DataBean valueBean = new DataBean();
								Set<String> keys=fields.keySet();
								Iterator<String> it=keys.iterator();
								while(it.hasNext()){
									String key=it.next();
									FieldType type=fields.get(key);

									// Fields missing from the result set are left out of the bean
									// rather than set to null.
									int col=cur.getColumnIndex(key);
									if(col==-1)continue;
									
									valueBean.SetFieldDefi(key, type);
									if(type==FieldType.TEXT){
										valueBean.SetValue(key,cur.getString(col));
									}else if(type==FieldType.REAL){
										valueBean.SetValue(key,new Double(cur.getDouble(col)));
									}else if(type==FieldType.INTEGER){
										valueBean.SetValue(key,new Integer(cur.getInt(col)));
									}else if(type==FieldType.BLOB){
										valueBean.SetValue(key,cur.getBlob(col));
									}
								}
								qryReult.resultData.add(valueBean);
							}
						} while (cur.moveToNext());
					}
				}
			}
			return qryReult;
		} catch (Exception e) {
			Log.i(getTag(), "执行分页查询异常" + e.getMessage()+";SQL:"+qryStr);
			return null;
		}
	}
	
	/**
	 * 添加数据
	 * @param dataObj(添加数据Bean)
	 * @param tbName(表名)
	 * @param fieldLst(字段名列表)
	 * @return
	 */
	public boolean AddBean(DataBean dataObj,String tbName,java.util.List<String> fieldLst){
		try {
			// Only keys in fieldLst are written, each as the type the bean declares for it; a key
			// with no declared type is skipped. A value of another class throws and yields false.
			// Success means insert returned a row id above zero, since insert returns -1 on
			// failure.
			if(dataObj==null || fieldLst==null){
				Log.e(getTag(), "执行数据添加失败,参数不足");
				return false;
			}	
			
			ContentValues cv = new ContentValues(); 
			for(int i=0;i<fieldLst.size();i++){
				String key=fieldLst.get(i);	

				HashMap<String, FieldType>fieldDefi=dataObj.GetAllField();
				FieldType type=fieldDefi.get(key);
				if(type==FieldType.BLOB){
					byte[] value=(byte[])dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.INTEGER){
					Integer value=(Integer)dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.REAL){
					Double value=(Double)dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.TEXT){
					String value=(String)dataObj.GetValue(key);
					cv.put(key, value);
				}
			}
			return mDb.insert(tbName, null, cv)>0;
		}catch(Exception e){
			Log.e(getTag(), "执行数据添加异常"+e.getMessage());
			return false;
		}
	}

	/**
	 * 保存数据
	 * @param dataObj(保存数据Bean)
	 * @param tbName(表名)
	 * @param whereSQL(更新条件)
	 * @param fieldLst(字段名列表)
	 * @return
	 */
	public boolean SaveBean(DataBean dataObj,String tbName,String whereSQL,java.util.List<String> fieldLst){
		try {
			// Fields are gathered as in AddBean. whereSQL is used as written with no bound
			// arguments, and the result is true even when no row matches.
			if(dataObj==null || fieldLst==null){
				Log.e(getTag(), "执行数据保存失败,参数不足");
				return false;
			}	
			
			ContentValues cv = new ContentValues(); 
			for(int i=0;i<fieldLst.size();i++){
				String key=fieldLst.get(i);	

				HashMap<String, FieldType>fieldDefi=dataObj.GetAllField();
				FieldType type=fieldDefi.get(key);
				if(type==FieldType.BLOB){
					byte[] value=(byte[])dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.INTEGER){
					Integer value=(Integer)dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.REAL){
					Double value=(Double)dataObj.GetValue(key);
					cv.put(key, value);
				}else if(type==FieldType.TEXT){
					String value=(String)dataObj.GetValue(key);
					cv.put(key, value);
				}
			}
			mDb.update(tbName,cv, whereSQL, null);
			return true;
		}catch(Exception e){
			Log.e(getTag(), "执行数据添加异常"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * Set by the helper's create and upgrade callbacks and read by open.
	 */
	protected boolean mInitOK=true;
	protected Handler mhandler=null;
	protected int mweight=0;
	/**
	 * weight scales the progress values sent during executeBatch and the helper's script runs;
	 * EndDispProg stops the messages.
	 */
	public void SetDispProg(Handler handler,int weight){
		this.mhandler=handler;
		this.mweight=weight;
	}
	public void EndDispProg(){
		this.mhandler=null;
	}
	
	private class CreateDBHelper extends SQLiteOpenHelper {
		private Context mctx;
		
		public CreateDBHelper(Context ctx) {
			super(ctx, AbstractDatabaseHelper.this.getDatabaseName(), null,
					AbstractDatabaseHelper.this.getDatabaseVersion());
			mctx = ctx;
	
		}
	
		/**
		 * Runs the create list in one transaction. A failure rolls it back and sets mInitOK to
		 * false, which open then returns.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try{
				db.beginTransaction();
				CreaDBExec(AbstractDatabaseHelper.this.createDBTables(mctx),db);
				db.setTransactionSuccessful();
				db.endTransaction();
				AbstractDatabaseHelper.this.mInitOK=true;
			}catch(Exception e){
				db.endTransaction();
				AbstractDatabaseHelper.this.mInitOK=false;
			}
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try{
				Log.w(AbstractDatabaseHelper.this.getTag(), "Upgrading database '"
						+ AbstractDatabaseHelper.this.getDatabaseName() + "' from version " + oldVersion
						+ " to " + newVersion);
				if(newVersion!=oldVersion){
					db.beginTransaction();
					CreaDBExec(AbstractDatabaseHelper.this.updateDBTables(mctx),db);
					onCreate(db);
					// onCreate keeps its own failure in mInitOK; the upgrade must not commit it.
					if(!AbstractDatabaseHelper.this.mInitOK)
						throw new android.database.SQLException("create failed");
					db.setTransactionSuccessful();
					db.endTransaction();
					AbstractDatabaseHelper.this.mInitOK=true;
				}
			}catch(Exception e){
				db.endTransaction();
				AbstractDatabaseHelper.this.mInitOK=false;
			}
		}
		
		/**
		 * A failing statement is logged and stops the rest of the list; it is thrown on, so the
		 * caller rolls back and sets mInitOK to false.
		 */
		private void CreaDBExec(java.util.List<String> SQLList,SQLiteDatabase db) {
			// A null list runs nothing and counts as success.
			if (SQLList == null) {
				return;
			}
			try{
				int len=SQLList.size();
				for (int i=0;i<len;i++) {
					db.execSQL(SQLList.get(i));
					if(AbstractDatabaseHelper.this.mhandler!=null){
						Message msg=new Message();
						msg.what=1;
						msg.getData().putInt("Process", (AbstractDatabaseHelper.this.mweight*i)/len);
						AbstractDatabaseHelper.this.mhandler.sendMessage(msg);
					}
				}
			}catch(Exception ex){
				Log.e(AbstractDatabaseHelper.this.getTag(), ex.getMessage(), ex);
				throw ex;
			}
			
		}
	}
}
