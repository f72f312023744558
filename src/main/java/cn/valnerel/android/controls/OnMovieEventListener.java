package cn.valnerel.android.controls;

/**
 * Separate callbacks for end of play and end of move, each with the clip and its current frame or move.
 */
public abstract class OnMovieEventListener
{
    //play execution over
	protected abstract void onPlayOver(MovieClip theMovie,int curFrame);
	//move execution over
	protected abstract void onMoveOver(MovieClip theMovie,int curMove);
}
