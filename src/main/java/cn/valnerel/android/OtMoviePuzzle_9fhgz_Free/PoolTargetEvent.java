package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

/**
 * Action run with a tag; subclasses supply it.
 */
public abstract class PoolTargetEvent {
	protected abstract void Run(int Tag);
}
