package cn.valnerel.android.controls;

/**
 * Separate callbacks for end of play and end of move, each with the clip type.
 */
public abstract class OnMovieEventListener
{
    //play execution over
	protected abstract void onPlayOver(MovieClip theMovie,int clipType);
	//move execution over
	protected abstract void onMoveOver(MovieClip theMovie,int clipType);
}
