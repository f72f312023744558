package cn.valnerel.android.controls;

/**
 * Implement to be notified of low memory; no arguments are passed.
 */
public abstract class OnLowMemoryWarningListener
{
    //Low memory warning
	protected abstract void onLowMemoryWarning();
}
