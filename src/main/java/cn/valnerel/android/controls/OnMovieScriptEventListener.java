package cn.valnerel.android.controls;

/**
 * Called with the clip and the script index when script execution finishes.
 */
public abstract class OnMovieScriptEventListener
{
    //script execution over
	protected abstract void onExecMovieScriptOver(MovieClip theMovie,int msIndex);
}
