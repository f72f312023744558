/*
 * Callbacks a drawing view uses to load other views by id, switch between them, run commands, and
 * register or unregister named threads and timers held as PoolTargetView.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import android.view.View;

public abstract class OnDrawViewListener{
	
	protected abstract View LoadDrawView(int viewId);
	protected abstract View LoadDrawView(int viewId, Object data);
	protected abstract void onSwitchView(int orgViewId, int targetViewId);
	protected abstract void onSwitchView(int orgViewId, int targetViewId, Object loadData);
	protected abstract void onSwitchView(int targetViewId, View targetView);
	protected abstract void onExecCmd(int viewId, int cmdId);
	protected abstract void onRegThread(String key, PoolTargetView v);
	protected abstract void onLogoutThread(String key, PoolTargetView v);
	protected abstract void onRegTimer(String key, PoolTargetView v);
	protected abstract void onLogoutTimer(String key, PoolTargetView v);
}
