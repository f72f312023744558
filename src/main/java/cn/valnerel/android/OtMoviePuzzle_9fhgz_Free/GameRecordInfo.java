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
	 * practiceMode sets PracticeMode; the other constructors leave it false.
	 */
	public GameRecordInfo(int curLevel,boolean practiceMode){
		CurLevel=curLevel;
		PracticeMode=practiceMode;
	}
}
