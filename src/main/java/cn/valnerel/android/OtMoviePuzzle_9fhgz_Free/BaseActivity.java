/*
 * Sends each options-menu choice to CmdTool.DoCmd and defers to Activity only when DoCmd returns
 * false; it always reports the item as handled.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.app.Activity;
import android.view.MenuItem;

public class BaseActivity extends Activity {

	// 当菜单被选择时
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (CmdTool.DoCmd(this, item.getItemId()) == false) {
			super.onOptionsItemSelected(item);
		}
		return true;
	}
}
