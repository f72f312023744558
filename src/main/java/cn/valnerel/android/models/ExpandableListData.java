/*
 * Parent rows, each with child rows at the same index.
 */
package cn.valnerel.android.models;

import java.util.List;
import java.util.Map;

public class ExpandableListData {
	public List<Map<String, String>> mainData;
	public List<List<Map<String, String>>> subData;
}
