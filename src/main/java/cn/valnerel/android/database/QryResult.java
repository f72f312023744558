/*
 * Holds one query's page of DataBean rows with its paging details.
 */
package cn.valnerel.android.database;

import java.util.List;

public class QryResult {
	/**
	 * 分页信息
	 */
	public PageInfo pageInfo;
	/**
	 * 结果数据
	 */
	public List<DataBean> resultData;
}
