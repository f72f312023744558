/*
 * Plain data for one movie script command. Type chooses stop, move, play or both, and PlayType,
 * MoveType and EndType choose variants from the constant groups below. Frame numbers or flags,
 * move targets and a list of MoveScript steps carry the arguments.
 */
package cn.valnerel.android.controls;

import java.util.ArrayList;

/**
 * 影片脚本类
 */
public class MovieScript {
	/**
	 * The Type codes do not follow declaration order: play-and-move is 1, play 2, move 3 and stop
	 * 0, which is also Type's default.
	 */
	public static final int TYPE_STOP = 0;
	public static final int TYPE_MOVE = 3;
	public static final int TYPE_PLAY = 2;
	public static final int TYPE_PLAYANDMOVE = 1;
	
	/** 一次性播放 */
	public static final int PLAY_TYPE_ONESHOTPLAY = 1;
	/** 循环播放 */
	public static final int PLAY_TYPE_PLAY = 2;
	/** 在指定帧停播 */
	public static final int PLAY_TYPE_GOTOANDSTOP = 3;
	/** 直接移动到帧后一次性播放 */
	public static final int PLAY_TYPE_ONESHOTGOTOANDPLAY = 4;
	/** 直接移动并循环起播 */
	public static final int PLAY_TYPE_GOTOANDPLAY = 5;
	
	/** 直接移动到帧后一次性播到指定帧停播 */
	public static final int PLAY_TYPE_ONESHOTGOTOANDPLAYTO = 6;
	/** 直接移动到帧后循环起播到指定帧停播 */
	public static final int PLAY_TYPE_GOTOANDPLAYTO = 7;
	
	/** 一次性脚本动画 */
	public static final int MOVE_TYPE_ONESHOTBYSCRIPT = 1;
	/** 脚本动画 */
	public static final int MOVE_TYPE_BYSCRIPT = 2;
	/** 直接移动到指定位置 */
	public static final int MOVE_TYPE_MOVETO = 3;
	/** 移动到指定位置(移动过去的线段) */
	public static final int MOVE_TYPE_AMOVETOB = 4;
	
	/** 播放并动画后直接Play */
	public static final int ENDTYPE_PLAYANDMOVEOVER = 1;
	/** 播放后直接Play */
	public static final int ENDTYPE_PLAYOVER = 2;
	/** 动画后直接Play */
	public static final int ENDTYPE_MOVEOVER = 3;
	
	/**
	 * Fields that no constructor sets keep Java defaults: 0 for the ints, null for Flag, Flag2 and
	 * MoveScripts, while Speed starts at -1.
	 */
	public int Type = 0;
	public int PlayType;
	public int MoveType;
	public int EndType;
	public int FrameNum;
	public int FrameNum2; //在指定帧停播PlayTo方法 用到的
	public String Flag;
	public String Flag2; //在指定帧停播PlayTo方法 用到的
	public ArrayList<MoveScript> MoveScripts;
	public int MoveX;
	public int MoveY;
	public int MoveX2; //在指定帧停播PlayTo方法 用到的
	public int MoveY2; //在指定帧停播PlayTo方法 用到的
	/** -1直接到目标位置，大于0缓慢移动 */
	public int Speed = -1;
	
	public MovieScript() {
		
	}
	/** 脚本类型 */
	public MovieScript(int type) {
		this.Type = type;
	}
	/** 脚本类型，结束类型 */
	public MovieScript(int type, int endType) {
		this.Type = type;
		this.EndType = endType;
	}
	/** 脚本类型，结束类型，播放类型，移动类型 */
	public MovieScript(int type, int endType, int playType, int moveType) {
		this.Type = type;
		this.EndType = endType;
		this.PlayType = playType;
		this.MoveType = moveType;
	}
}
