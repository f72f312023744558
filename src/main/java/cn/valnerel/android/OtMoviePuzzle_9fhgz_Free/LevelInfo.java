/*
 * Plain holder for one level's id, name, note and best timeout, filled by CmdTool.GetLevelInfo.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

public class LevelInfo {
	public int Id;
	public String Name;
	public String Note;
	public int Timeout;
}
