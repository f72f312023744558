package cn.valnerel.android.controls;

/**
 * Called with the clip and script type when script execution finishes.
 */
public abstract class OnMovieScriptEventListener
{
    //script execution over
	protected abstract void onExecMovieScriptOver(MovieClip theMovie,int scrptType);
}
