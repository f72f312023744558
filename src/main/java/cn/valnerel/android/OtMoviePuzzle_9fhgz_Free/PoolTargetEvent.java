package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

/**
 * Action run on each tick with the elapsed step in milliseconds; subclasses supply it.
 */
public abstract class PoolTargetEvent {
	protected abstract void Run(int cycleVal);
}
