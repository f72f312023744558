package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

public class GameRecordInfo {
	public int CurLevel;
	public boolean PracticeMode=false;
	public GameRecordInfo(){
	}
	public GameRecordInfo(int curLevel){
		CurLevel=curLevel;
	}
	/**
	 * in_Continue sets PracticeMode; the other constructors leave it false.
	 */
	public GameRecordInfo(int curLevel,boolean in_Continue){
		CurLevel=curLevel;
		PracticeMode=in_Continue;
	}
}
