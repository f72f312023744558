/*
 * An ArrayList of string-keyed maps, serializable, for list rows.
 */
package cn.valnerel.android.models;

import java.util.ArrayList;
import java.util.HashMap;

public class ListData extends ArrayList<HashMap<String, Object>> {
	private static final long serialVersionUID = -6947352681973347105L;
}
