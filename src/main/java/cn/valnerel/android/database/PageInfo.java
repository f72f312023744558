package cn.valnerel.android.database;

/**
 * Holder for paging state; nothing here derives pageCnt from dataCnt and pageSize.
 */
public class PageInfo {
	/**
	 * 页码目标
	 */
	public int pageNo;
	/**
	 * 每页大小
	 */
	public int pageSize;
	/**
	 * 满足条件的记录数
	 */
	public int dataCnt;
	/**
	 * 满足条件的页数
	 */
	public int pageCnt;
	/**
	 * 其它信息
	 */
	public DataBean othInfo;
}
