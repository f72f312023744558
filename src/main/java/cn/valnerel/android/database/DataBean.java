package cn.valnerel.android.database;

import java.util.HashMap;

/**
 * Holds values keyed by field name; a field must be declared through SetFieldDefi before SetValue
 * accepts a value for it.
 */
public class DataBean {
	/**
	 * 所有字段对应的值
	 */
	private HashMap valueMap;
	/**
	 * 所有字段对应的配置信息
	 */
	private HashMap fieldMap;

	public DataBean() {
		valueMap = new HashMap();
		fieldMap = new HashMap();
	}

	/**
	 * 设置指定字段的值
	 * 
	 * @param fieldName
	 *            字段名称
	 * @param fieldValue
	 *            字段的值
	 * @throws Exception
	 *             字段未定义时抛出
	 */
	public <T> void SetValue(String fieldName, T fieldValue) throws Exception {
		try {
			if (fieldMap.containsKey(fieldName) == false)
				throw new Exception("指定的字段未定义");
			valueMap.put(fieldName, fieldValue);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 获取字段的值
	 * 
	 * @param fieldName
	 *            字段名称
	 * @return 字段的值，请自已进行类型转换
	 * @throws Exception
	 *             异常
	 */
	public <T> T GetValue(String fieldName) throws Exception {
		T rtnValue;
		try {
			// The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
			// Unset or undeclared names give null.
			rtnValue = (T) valueMap.get(fieldName);
		} catch (Exception ex) {
			throw ex;
		}

		return rtnValue;
	}

	/**
	 * 定义字段的类型
	 * 
	 * @param fieldName
	 *            字段名称
	 * @param fieldType
	 *            字段的类型
	 * @throws Exception
	 *             异常
	 */
	public void SetFieldDefi(String fieldName, FieldType fieldType)
			throws Exception {
		try {
			fieldMap.put(fieldName, fieldType);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 取得整个字段的定义的map
	 * 
	 * @return 字段名称对应字段的类型map
	 */
	public HashMap GetAllField() {
		// Returns the live map, so changes made by callers alter this bean's field definitions.
		return fieldMap;
	}

	public enum FieldType {
		INTEGER, REAL, TEXT, BLOB
	}
}
