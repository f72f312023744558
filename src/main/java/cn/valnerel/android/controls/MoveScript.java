/*
 * Plain data for one step of a move script: a duration, a target X and Y, scale, alpha, and a
 * rotation angle with its centre point.
 */
package cn.valnerel.android.controls;

public class MoveScript {
	/**
	 * Constructors set only their leading fields; the rest keep 1000, position 0, scale 1.0, alpha
	 * 255 and no rotation.
	 */
	public int Duration = 1000;
	public int X, Y;
	public float Scale = 1.0f;
	/** 目标Alpha值 */
	public int Alpha = 255;
	/** 旋转角度 */
	public float Degrees = 0f;
	/** 旋转X中心点 */
	public int RotateXPoint = 0;
	/** 旋转Y中心点 */
	public int RotateYPoint = 0;
	public MoveScript() {}
	public MoveScript(int duration, int x, int y) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
	}
	public MoveScript(int duration, int x, int y, float scale) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
		this.Scale = scale;
	}
	/**
	 * An int fourth argument picks this overload and sets Alpha, while a float picks the Scale
	 * one, so 128 sets alpha and 1.5f sets scale.
	 */
	public MoveScript(int duration, int x, int y, int alpha) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
		this.Alpha = alpha;
	}
	public MoveScript(int duration, int x, int y, float scale, int alpha) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
		this.Scale = scale;
		this.Alpha = alpha;
	}
	public MoveScript(int duration, int x, int y, float scale, int alpha
			, float degrees) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
		this.Scale = scale;
		this.Alpha = alpha;
		this.Degrees = degrees;
	}
	public MoveScript(int duration, int x, int y, float scale, int alpha
			, float degrees, int rotateXPoint, int rotateYPoint) {
		this.Duration = duration;
		this.X = x;
		this.Y = y;
		this.Scale = scale;
		this.Alpha = alpha;
		this.Degrees = degrees;
		this.RotateXPoint = rotateXPoint;
		this.RotateYPoint = rotateYPoint;
	}
}
