/*
 * Pairs an integer id with the PoolTargetEvent to run for it.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

public class PoolTargetView {
	public int Id;
	public PoolTargetEvent Event;

	public PoolTargetView() {
		
	}
	public PoolTargetView(int id, PoolTargetEvent evt) {
		Id = id;
		Event = evt;
	}
}
