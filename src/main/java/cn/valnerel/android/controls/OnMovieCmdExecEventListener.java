/*
 * Receives a MovieClip command's type, two int arguments and an object.
 */
package cn.valnerel.android.controls;

public abstract class OnMovieCmdExecEventListener
{
    //movie clip command execution
	protected abstract void onExecCurrentMovieCmd(MovieClip theMovie,int cmdType,int arg1,int arg2,Object obj);
}
