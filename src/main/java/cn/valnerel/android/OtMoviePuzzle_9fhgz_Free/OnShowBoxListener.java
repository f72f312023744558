/*
 * Callback through which the box view hands command ids to its host activity.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

public abstract class OnShowBoxListener{
	protected abstract void onExecCmd(int cmdId);
}
