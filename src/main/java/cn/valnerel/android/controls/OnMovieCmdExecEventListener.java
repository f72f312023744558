package cn.valnerel.android.controls;

/**
 * Receives the clip and command details each time a movie command executes.
 */
public abstract class OnMovieCmdExecEventListener
{
    //movie clip command execution
	protected abstract void onExecCurrentMovieCmd(MovieClip theMovie,int nCmd,int execPart,int usePart,Object attachVal);
}
