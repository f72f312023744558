/*
 * Static helpers for an Android app: private-file reading and writing, sound playback through a
 * shared SoundPool and a cache of MediaPlayers, decimal digit extraction, Handler Message building
 * with a pooled argument holder, display scaling with lookup of size-specific asset paths, and an
 * app self-update flow. Much of it keeps process-wide static state: the Context stored by
 * setOnLowMemoryWarningListener or CheckApkUpdate, the display set by setSysDisplay, and the
 * cached display width and asset listings. The update flow does its network work on background
 * threads and posts results to sysCtlHandler. That handler closes the progress dialog and opens
 * the download or install prompt, so the steps run check, then download, then install
 * confirmation.
 */
package cn.valnerel.android.controls;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.Toast;

import cn.valnerel.android.tools.HttpHelper;
import cn.valnerel.android.tools.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ControlTools {
	/**
	 * Character codes used by the digit helpers; NUMBERS[d] is the character for digit d, so
	 * NUMBERS[7] is '7'.
	 */
	public static class Chars {
		public final static char NUL = 0;
		public final static char DOT = 46;
		public final static char SPC = 32;
		public final static char ADD = 43;
		public final static char SUB = 45;
		public final static char MUL = 42;
		public final static char DIV = 47;
		public final static char[] NUMBERS = new char[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };
	}

	/**
	 * True for null and for text that is empty or only whitespace once trimmed; "  a " is not
	 * blank.
	 */
	public static boolean IsBlank(String chkStr) {
		if (chkStr != null) {
			return chkStr.trim().equals("");
		}
		return true;
	}

	/**
	 * Saves the bytes as a private file of the app; false when the file could not be written.
	 */
	public static boolean SaveFile(Context theContext, String filePath, byte[] saveBytes) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, and openFileOutput rejects
			// names containing a path separator, which ends up as false here.
			fos = theContext.openFileOutput(filePath, Context.MODE_PRIVATE);
			fos.write(saveBytes);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Errors from flush and close are swallowed, so a true result only means the write
			// call returned.
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Reads a whole private file into memory in 1 KB chunks; returns null when the file is missing
	 * or a read fails, and an empty array for an empty file.
	 */
	public static byte[] ReadFile(Context theContext, String filePath) {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		int len = 0;
		try {
			fis = theContext.openFileInput(filePath);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The loop ends on the -1 end-of-stream result.
			while ((len = fis.read(buffer)) > 0) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Deletes a private file by name; false when no such file existed or deletion threw.
	 */
	public static boolean DelFile(Context theContext, String fileName) {
		try {
			return theContext.deleteFile(fileName);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Pool settings are read only when LoadSound first creates the shared SoundPool, so changing
	 * them afterwards has no effect.
	 */
	public static int SndPoolMaxStreams = 10;
	public static int SndPoolSrcQuality = 5;
	private static SoundPool sndPool;
	/**
	 * Maps a resource id to the sample id that SoundPool.load returned, so each resource is loaded
	 * only once.
	 */
	private static HashMap<Integer, Integer> soundKeys;
	// The stream each sound last played on, which pause, stop and volume changes act on.
	private static HashMap<Integer, Integer> soundStreams = new HashMap<Integer, Integer>();

	/**
	 * Lazily creates the pool on the system stream and loads the resource the first time it is
	 * requested, then returns the cached sample id on later calls; returns -1 when creation or
	 * loading throws.
	 */
	public static int LoadSound(Context theContext, int soundId) {
		int outID = -1;
		try {
			if (sndPool == null) {
				sndPool = new SoundPool(SndPoolMaxStreams, AudioManager.STREAM_SYSTEM, SndPoolSrcQuality);
			}
			if (soundKeys == null) {
				soundKeys = new HashMap<Integer, Integer>();
			}
			if (soundKeys.containsKey(soundId)) {
				outID = soundKeys.get(soundId);
			} else {
				outID = sndPool.load(theContext, soundId, 0);
				soundKeys.put(soundId, outID);
			}
		} catch (Exception e) {
			outID = -1;
		}
		return outID;
	}

	/**
	 * Plays at full volume, priority 0, once, at normal rate.
	 */
	public static int PlaySound(Context theContext, int soundId) {
		return PlaySound(theContext, soundId, 1f, 1f, 0, 0, 1f);
	}

	/**
	 * loop follows SoundPool: 0 plays once, -1 repeats forever, n repeats n more times.
	 */
	public static int PlaySound(Context theContext, int soundId, int loop) {
		return PlaySound(theContext, soundId, 1f, 1f, 0, loop, 1f);
	}

	public static int PlaySound(Context theContext, int soundId, float leftVolume, float rightVolume) {
		return PlaySound(theContext, soundId, leftVolume, rightVolume, 0, 0, 1f);
	}

	public static int PlaySound(Context theContext, int soundId, float leftVolume, float rightVolume, int loop) {
		return PlaySound(theContext, soundId, leftVolume, rightVolume, 0, loop, 1f);
	}

	/**
	 * Loads if needed, then plays and records the stream id under the resource id so that later
	 * pause, stop and volume calls reach it. Returns 0 when loading failed or an exception
	 * occurred, the same value SoundPool.play gives for a failed play.
	 */
	public static int PlaySound(Context theContext, int soundId, float leftVolume, float rightVolume, int priority,
			int loop, float rate) {
		try {
			int soundID = LoadSound(theContext, soundId);
			if (soundID != -1) {
				if (sndPool != null) {
					int streamID = sndPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
					soundStreams.put(soundId, streamID);
					return streamID;
				}
				return 0;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Acts only on the latest stream of that resource, because each play overwrites the entry;
	 * earlier overlapping streams of the same sound keep playing.
	 */
	public static void PauseSound(int soundId) {
		try {
			if (soundStreams.containsKey(soundId)) {
				if (sndPool != null) {
					sndPool.pause(soundStreams.get(soundId));
				}
			}
		} catch (Exception e) {
		}
	}

	public static void StopSound(int soundId) {
		try {
			if (soundStreams.containsKey(soundId)) {
				if (sndPool != null) {
					sndPool.stop(soundStreams.get(soundId));
				}
			}
		} catch (Exception e) {
		}
	}

	public static void SetSoundVolume(int soundId, float leftVolume, float rightVolume) {
		try {
			if (soundStreams.containsKey(soundId)) {
				if (sndPool != null) {
					sndPool.setVolume(soundStreams.get(soundId), leftVolume, rightVolume);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reaches only players cached by the non-post PlayMedia path; one-shot players are not
	 * tracked.
	 */
	public static void SetMediaVolume(int soundId, float leftVolume, float rightVolume) {
		try {
			if (mediaPlayers != null && mediaPlayers.containsKey(soundId)) {
				mediaPlayers.get(soundId).setVolume(leftVolume, rightVolume);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Releases one-shot players when they finish; cached players never get this listener, so they
	 * are kept for replay.
	 */
	private static MediaPlayer.OnCompletionListener myPlayMediaCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			try {
				player.release();
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Resource id to its reusable MediaPlayer; StopMedia is the only place an entry is removed.
	 */
	private static HashMap<Integer, MediaPlayer> mediaPlayers;

	/**
	 * Plays once at full volume through the cached player.
	 */
	public static void PlayMedia(Context theContext, int soundId) {
		PlayMedia(theContext, soundId, false, 1f, 1f, false);
	}

	public static void PlayMedia(Context theContext, int soundId, float leftVolume, float rightVolume) {
		PlayMedia(theContext, soundId, false, leftVolume, rightVolume, false);
	}

	public static void PlayMedia(Context theContext, int soundId, boolean loop) {
		PlayMedia(theContext, soundId, false, 1f, 1f, loop);
	}

	public static void PlayMedia(Context theContext, int soundId, float leftVolume, float rightVolume, boolean loop) {
		PlayMedia(theContext, soundId, false, leftVolume, rightVolume, loop);
	}

	/**
	 * Sets looping and volume on every call, then starts the player only if it is not already
	 * playing. Calling this again while a cached sound plays just updates its settings without
	 * restarting it.
	 */
	public static void PlayMedia(Context theContext, int soundId, boolean postMode, float leftVolume, float rightVolume,
			boolean loop) {
		MediaPlayer player = null;
		try {
			// postMode: one-shot player released on completion; otherwise cached per soundId
			if (postMode) {
				player = MediaPlayer.create(theContext, soundId);
				player.setOnCompletionListener(myPlayMediaCompletionListener);
			} else {
				if (mediaPlayers == null) {
					mediaPlayers = new HashMap<Integer, MediaPlayer>();
				}
				if (mediaPlayers.containsKey(soundId)) {
					player = mediaPlayers.get(soundId);
				} else {
					player = MediaPlayer.create(theContext, soundId);
					mediaPlayers.put(soundId, player);
				}
			}
			player.setLooping(loop);
			player.setVolume(leftVolume, rightVolume);
			// A paused cached player resumes from where it paused, because start continues a
			// paused MediaPlayer.
			if (!player.isPlaying()) {
				player.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pauses a cached player in place; the next PlayMedia for the same id resumes it.
	 */
	public static void PauseMedia(int soundId) {
		try {
			if (mediaPlayers != null && mediaPlayers.containsKey(soundId)) {
				mediaPlayers.get(soundId).pause();
			}
		} catch (Exception e) {
		}
	}

	public static void StopMedia(int soundId) {
		try {
			if (mediaPlayers != null && mediaPlayers.containsKey(soundId)) {
				// A stopped player cannot start again, so it leaves the cache and the next
				// PlayMedia creates a new one.
				MediaPlayer player = mediaPlayers.remove(soundId);
				player.stop();
				player.release();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts a send activity for a JPEG in the app's files directory, adding the address, subject
	 * and body extras only when they are not blank; any failure, such as no matching activity, is
	 * ignored.
	 */
	public static void SendMMS(Activity theActivity, String imgName, String phnumber, String subject, String sms_body) {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!IsBlank(phnumber)) {
				it.putExtra("address", phnumber);
			}
			if (!IsBlank(subject)) {
				it.putExtra("subject", subject);
			}
			if (!IsBlank(sms_body)) {
				it.putExtra("sms_body", sms_body);
			}
			it.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file:///data/data/" + theActivity.getPackageName() + "/files/" + imgName));
			it.setType("image/jpeg");
			theActivity.startActivity(it);
		} catch (Exception e) {

		}
	}

	/**
	 * Threshold for the counter in RunCheckLowMemory; with the default 5000 and calls that add
	 * 1000 each, memory is queried on every fifth call.
	 */
	public static int CHECKLOWMEMORY_CYCLE_Val = 5000;
	private static int checkLowMemoryIndex = 0;
	private static OnLowMemoryWarningListener myOnLowMemoryWarningListener;

	/**
	 * Throttles memory checks by adding InValue to a running counter. Once counter plus InValue
	 * reaches the threshold, it resets the counter to zero without adding that call's value and
	 * queries the system; the listener fires only when lowMemory is set. Nothing happens until
	 * setOnLowMemoryWarningListener has stored a listener and the Context used for the query.
	 */
	public static void RunCheckLowMemory(int InValue) {
		if (myOnLowMemoryWarningListener != null) {
			if (checkLowMemoryIndex + InValue >= CHECKLOWMEMORY_CYCLE_Val) {
				checkLowMemoryIndex = 0;
				boolean isLowM = CheckLowMemory(theContext);
				if (isLowM) {
					myOnLowMemoryWarningListener.onLowMemoryWarning();
				}
			} else {
				checkLowMemoryIndex += InValue;
			}
		}
	}

	/**
	 * Cached service and one reusable info object that each check refills.
	 */
	private static ActivityManager actm;
	private static ActivityManager.MemoryInfo memoryInfo;

	/**
	 * Returns the system's lowMemory flag as of this call; false for a null context.
	 */
	public static boolean CheckLowMemory(Context theContext) {
		if (theContext != null) {
			if (actm == null) {
				actm = (ActivityManager) theContext.getSystemService(Context.ACTIVITY_SERVICE);
			}
			if (memoryInfo == null) {
				memoryInfo = new ActivityManager.MemoryInfo();
			}
			actm.getMemoryInfo(memoryInfo);
			if (memoryInfo != null) {
				return memoryInfo.lowMemory;
			}
		}
		return false;
	}

	/**
	 * Writes the same shared context field that CheckApkUpdate assigns, so whichever ran last
	 * decides the context both features use.
	 */
	public static void setOnLowMemoryWarningListener(Context _Context,
			OnLowMemoryWarningListener _OnLowMemoryWarningListener) {
		theContext = _Context;
		myOnLowMemoryWarningListener = _OnLowMemoryWarningListener;
	}

	/**
	 * Returns the digit character at position curArea, counting from the units at 0; any curArea
	 * outside 0 to 8 selects the billions digit. Example: ivalue 4719 with curArea 2 gives
	 * (4719/100)%10 = 7, so '7'. A negative ivalue produces a negative remainder and so a negative
	 * array index, so ivalue must be non-negative.
	 */
	public static char getIntChar(int ivalue, int curArea) {
		if (curArea == 0) {
			return Chars.NUMBERS[(ivalue / 1) % 10];
		} else if (curArea == 1) {
			return Chars.NUMBERS[(ivalue / 10) % 10];
		} else if (curArea == 2) {
			return Chars.NUMBERS[(ivalue / 100) % 10];
		} else if (curArea == 3) {
			return Chars.NUMBERS[(ivalue / 1000) % 10];
		} else if (curArea == 4) {
			return Chars.NUMBERS[(ivalue / 10000) % 10];
		} else if (curArea == 5) {
			return Chars.NUMBERS[(ivalue / 100000) % 10];
		} else if (curArea == 6) {
			return Chars.NUMBERS[(ivalue / 1000000) % 10];
		} else if (curArea == 7) {
			return Chars.NUMBERS[(ivalue / 10000000) % 10];
		} else if (curArea == 8) {
			return Chars.NUMBERS[(ivalue / 100000000) % 10];
		} else {
			return Chars.NUMBERS[(ivalue / 1000000000) % 10];
		}
	}

	/**
	 * Same digit selection as getIntChar but returns the number: 4719 with curArea 0 gives 9, and
	 * -42 with curArea 0 gives -2.
	 */
	public static int getIntInt(int ivalue, int curArea) {
		if (curArea == 0) {
			return (ivalue / 1) % 10;
		} else if (curArea == 1) {
			return (ivalue / 10) % 10;
		} else if (curArea == 2) {
			return (ivalue / 100) % 10;
		} else if (curArea == 3) {
			return (ivalue / 1000) % 10;
		} else if (curArea == 4) {
			return (ivalue / 10000) % 10;
		} else if (curArea == 5) {
			return (ivalue / 100000) % 10;
		} else if (curArea == 6) {
			return (ivalue / 1000000) % 10;
		} else if (curArea == 7) {
			return (ivalue / 10000000) % 10;
		} else if (curArea == 8) {
			return (ivalue / 100000000) % 10;
		} else {
			return (ivalue / 1000000000) % 10;
		}
	}

	/**
	 * Number of decimal digits of a non-negative value, e.g. 4719 gives 4 and 0 gives 1; any
	 * negative value also gives 1 because it is below 10. An int has at most ten digits, hence the
	 * final case.
	 */
	public static int getIntLen(int argValue) {
		if (argValue < 10) {
			return 1;
		} else if (argValue < 100) {
			return 2;
		} else if (argValue < 1000) {
			return 3;
		} else if (argValue < 10000) {
			return 4;
		} else if (argValue < 100000) {
			return 5;
		} else if (argValue < 1000000) {
			return 6;
		} else if (argValue < 10000000) {
			return 7;
		} else if (argValue < 100000000) {
			return 8;
		} else if (argValue < 1000000000) {
			return 9;
		} else {
			return 10;
		}
	}

	/**
	 * Builds a Message with only what set; the other fields are zero or null.
	 */
	public static Message GetMsg(int what) {
		return GetMsg(what, 0, 0, null, false, 0, 0, null);
	}

	public static Message GetMsg(int what, int arg1) {
		return GetMsg(what, arg1, 0, null, false, 0, 0, null);
	}

	public static Message GetMsg(int what, int arg1, int arg2) {
		return GetMsg(what, arg1, arg2, null, false, 0, 0, null);
	}

	public static Message GetMsg(int what, int arg1, int arg2, Object obj) {
		return GetMsg(what, arg1, arg2, obj, false, 0, 0, null);
	}

	/**
	 * The overloads taking eArg values wrap them in a pooled ExecCmdArgs stored in obj instead of
	 * a caller object.
	 */
	public static Message GetMsg(int what, int arg1, int arg2, int eArg1) {
		return GetMsg(what, arg1, arg2, null, true, eArg1, 0, null);
	}

	public static Message GetMsg(int what, int arg1, int arg2, int eArg1, int eArg2) {
		return GetMsg(what, arg1, arg2, null, true, eArg1, eArg2, null);
	}

	public static Message GetMsg(int what, int arg1, int arg2, int eArg1, int eArg2, Object eObj) {
		return GetMsg(what, arg1, arg2, null, true, eArg1, eArg2, eObj);
	}

	/**
	 * Shared pool of argument holders, created with 500 slots on first use; a slot's holder is
	 * reused only when its isBusy is false.
	 */
	public static ExecCmdArgs[] ExecCmdArgsList = null;
	/**
	 * Scan position of the last pooled lookup, left on the slot where the scan stopped.
	 */
	public static int ExecCmdArgsIndex = 0;

	private static Message GetMsg(int what, int arg1, int arg2, Object obj, boolean isExecCmdArgs, int eArg1,
			int eArg2, Object eObj) {
		try {
			Message retMsg = new Message();
			retMsg.what = what;
			retMsg.arg1 = arg1;
			retMsg.arg2 = arg2;
			retMsg.obj = obj;
			if (isExecCmdArgs) {
				// reuse a free pooled ExecCmdArgs, or create one and store it in the first empty slot
				ExecCmdArgs tmpObj = null;
				if (ExecCmdArgsList == null) {
					ExecCmdArgsList = new ExecCmdArgs[500];
				}
				ExecCmdArgsIndex = 0;
				// New holders go only into the first empty slot and slots are never emptied, so
				// filled slots form a prefix and the first null ends the search.
				for (ExecCmdArgsIndex = 0; ExecCmdArgsIndex < ExecCmdArgsList.length; ExecCmdArgsIndex++) {
					if (ExecCmdArgsList[ExecCmdArgsIndex] == null) {
						break;
					}
					if (ExecCmdArgsList[ExecCmdArgsIndex].isBusy) {
						continue;
					} else {
						tmpObj = ExecCmdArgsList[ExecCmdArgsIndex];
						tmpObj.Arg1 = eArg1;
						tmpObj.Arg2 = eArg2;
						tmpObj.Obj = eObj;
						tmpObj.isBusy = true;
						break;
					}
				}
				// Reached when every filled slot was busy. The new holder goes into the empty slot
				// where the scan stopped; when all 500 slots are full it is returned without being
				// pooled.
				if (tmpObj == null) {
					tmpObj = new ExecCmdArgs(eArg1, eArg2, eObj);
					if (ExecCmdArgsIndex < ExecCmdArgsList.length) {
						if (ExecCmdArgsList[ExecCmdArgsIndex] == null) {
							ExecCmdArgsList[ExecCmdArgsIndex] = tmpObj;
						}
					}
				}
				retMsg.obj = tmpObj;
			}
			return retMsg;
		} catch (Exception e) {
		}
		// Null only if building the message threw.
		return null;
	}

	/**
	 * Class-load time in milliseconds, the zero point for getTime and curTime.
	 */
	private static long mStartTime = System.currentTimeMillis();

	public static long getStartTime() {
		return mStartTime;
	}

	/**
	 * Milliseconds since that zero point, cast to int, so results wrap after 2^31 ms, about 24.8
	 * days.
	 */
	public static int getTime(long curTime) {
		return (int) (curTime - mStartTime);
	}

	public static int curTime() {
		return (int) (System.currentTimeMillis() - mStartTime);
	}

	/**
	 * Reference width that GetSysScale divides by; below this width, asset paths get a size
	 * folder.
	 */
	public static float STANDARD_DISPLAY_WIDTH = 640f;
	/**
	 * When true, GetAssetsImgPath inserts the size folder without checking that the assets contain
	 * it.
	 */
	public static boolean ASSETS_IMGPATH_FIXED = false;
	public static Display sysDisplay = null;
	/**
	 * Shorter side of sysDisplay, cached on first use by any of the scaling or asset-path methods;
	 * later display changes do not refresh it.
	 */
	private static float sysDisplayWidth = 0f;
	private static float sysScale = 0f;

	/**
	 * Scale of the display's shorter side against the reference width, computed once and cached: a
	 * 720x1280 display gives 720 / 640 = 1.125. Returns 1 without caching anything while no
	 * display is set.
	 */
	public static float GetSysScale() {
		try {
			if (sysScale == 0f) {
				if (sysDisplay != null) {
					if (sysDisplayWidth == 0f) {
						sysDisplayWidth = sysDisplay.getWidth();
						// Taking the smaller dimension gives the same result in portrait and
						// landscape.
						if (sysDisplayWidth > sysDisplay.getHeight()) {
							sysDisplayWidth = sysDisplay.getHeight();
						}
					}
					sysScale = sysDisplayWidth / STANDARD_DISPLAY_WIDTH;
				} else {
					return 1f;
				}
			}
			return sysScale;
		} catch (Exception e) {
		}
		return 1f;
	}

	/**
	 * Shorter side divided by the given value, recomputed on each call; 1 when no display is set
	 * or dpi is 0. Example: a 480-wide display with dpi 240 gives 2.
	 */
	public static float GetRelativeScale(float dpi) {
		try {
			if (sysDisplay != null) {
				if (dpi != 0f) {
					if (sysDisplayWidth == 0f) {
						sysDisplayWidth = sysDisplay.getWidth();
						if (sysDisplayWidth > sysDisplay.getHeight()) {
							sysDisplayWidth = sysDisplay.getHeight();
						}
					}
					return sysDisplayWidth / dpi;
				}
				return 1f;
			}
		} catch (Exception e) {
		}
		return 1f;
	}

	/**
	 * Asset directory path to its file listing, filled by LoadAmFileLists and by GetAssetsImgPath
	 * lookups.
	 */
	private static HashMap<String, String[]> AmFileLists;

	/**
	 * Walks the asset tree breadth first from the root and stores each directory's listing. It
	 * does not descend into names containing a dot, the folders 240, 320, 480 and 640 that getDpi
	 * chooses between, or the top-level sounds and webkit folders. Any exception ends the walk,
	 * keeping what was cached so far.
	 */
	public static void LoadAmFileLists(Context theContext) {
		if (theContext != null) {
			try {
				AssetManager am = theContext.getAssets();
				if (am != null) {
					String[] tmpStrArray;
					if (AmFileLists == null) {
						AmFileLists = new HashMap<String, String[]>();
					} else {
						AmFileLists.clear();
					}
					ArrayList<String> tmpStrList = new ArrayList<String>();
					tmpStrList.add("");
					ArrayList<String> tmpStrList2 = null;
					while (tmpStrList != null && tmpStrList.size() > 0) {
						if (tmpStrList2 == null) {
							tmpStrList2 = new ArrayList<String>();
						} else {
							tmpStrList2.clear();
						}
						for (int i = 0; i < tmpStrList.size(); i++) {
							String tmpStr = tmpStrList.get(i);
							String tmpStr2 = "";
							tmpStrArray = am.list(tmpStr);
							AmFileLists.put(tmpStr, tmpStrArray);
							if (tmpStrArray != null) {
								for (int j = 0; j < tmpStrArray.length; j++) {
									tmpStr2 = tmpStrArray[j];
									if (tmpStr2.indexOf(".") == -1 && !tmpStr2.equals("240") && !tmpStr2.equals("320")
											&& !tmpStr2.equals("480") && !tmpStr2.equals("640")) {
										if ((!tmpStr.equals(""))
												|| (tmpStr.equals("") && !tmpStr2.equals("sounds") && !tmpStr2
														.equals("webkit"))) {
											if (!tmpStr.equals("")) {
												// Child paths are joined with a slash except at the
												// root, so entries read like dir/sub.
												tmpStr2 = tmpStr + "/" + tmpStr2;
											}
											tmpStrList2.add(tmpStr2);
										}
									}
								}
							}
						}
						// The next level replaces the current one; the loop ends once a level
						// yields no subfolders.
						tmpStrList.clear();
						tmpStrList.addAll(tmpStrList2);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Picks the folder name from the cached shorter side: up to 280 gives 240, up to 400 gives
	 * 320, up to 560 gives 480, and up to 640 gives 640; wider displays get no folder. Example: a
	 * side of 360 gives 320.
	 */
	private static String getDpi() {
		String dpi = "";
		if (sysDisplayWidth <= 280) {
			dpi = "240";
		} else if (sysDisplayWidth <= 400) {
			dpi = "320";
		} else if (sysDisplayWidth <= 560) {
			dpi = "480";
		} else if (sysDisplayWidth <= 640) {
			dpi = "640";
		}
		return dpi;
	}

	/**
	 * getDpi result remembered for the fixed-path mode.
	 */
	private static String FixedDpiStr = null;

	/**
	 * Returns {path, folder}. For a path with a slash on a display narrower than the reference
	 * width, the chosen size folder goes before the file name: img/a.png on a 360-wide display
	 * becomes img/320/a.png with folder 320. In all other cases, or on any error, the path comes
	 * back unchanged with no folder.
	 */
	public static String[] GetAssetsImgPath(AssetManager am, String theStr) {
		String tmpStr = theStr;
		String dpi = "";
		String[] tmpStrs = new String[] { tmpStr, dpi };
		try {
			if (!IsBlank(theStr)) {
				if (theStr.indexOf("/") != -1) {
					if (sysDisplay != null) {
						String dirStr = theStr.substring(0, theStr.lastIndexOf("/"));
						// fileStr keeps its leading slash, so appending it after the folder needs
						// no extra separator.
						String fileStr = theStr.substring(theStr.lastIndexOf("/"));
						if (sysDisplayWidth == 0f) {
							sysDisplayWidth = sysDisplay.getWidth();
							if (sysDisplayWidth > sysDisplay.getHeight()) {
								sysDisplayWidth = sysDisplay.getHeight();
							}
						}
						if (sysDisplayWidth < STANDARD_DISPLAY_WIDTH) {
							if (ASSETS_IMGPATH_FIXED) {
								if (FixedDpiStr == null) {
									FixedDpiStr = getDpi();
								}
								if (!IsBlank(FixedDpiStr)) {
									tmpStr = dirStr + "/" + FixedDpiStr + fileStr;
									dpi = FixedDpiStr;
									tmpStrs = new String[] { tmpStr, dpi };
								}
							} else {
								// In checking mode, the folder is used only if the directory's
								// listing contains it.
								if (AmFileLists == null) {
									AmFileLists = new HashMap<String, String[]>();
								}
								String[] tmpStrArray;
								if (AmFileLists.containsKey(dirStr)) {
									tmpStrArray = AmFileLists.get(dirStr);
								} else {
									tmpStrArray = am.list(dirStr);
									AmFileLists.put(dirStr, tmpStrArray);
								}
								if (tmpStrArray != null) {
									if (tmpStrArray.length > 0) {
										dpi = getDpi();
										if (!dpi.equals("")) {
											boolean find = false;
											for (int i = 0; i < tmpStrArray.length; i++) {
												if (tmpStrArray[i].equals(dpi)) {
													find = true;
													break;
												}
											}
											if (find) {
												tmpStr = dirStr + "/" + dpi + fileStr;
												tmpStrs = new String[] { tmpStr, dpi };
												// Once the folder is found, the cached listing
												// shrinks to just that folder, so later lookups in
												// this directory scan one entry.
												if (tmpStrArray.length > 1) {
													AmFileLists.remove(dirStr);
													AmFileLists.put(dirStr, new String[] { dpi });
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return tmpStrs;
	}

	/**
	 * Must be called before the scaling and asset-path methods can use the display; width and
	 * height go into MyWidth and MyHeight, which those methods do not read.
	 */
	public static void setSysDisplay(Display _Display, int width, int height) {
		sysDisplay = _Display;
		MyWidth = width;
		MyHeight = height;
	}

	public static int MyWidth = 0;
	public static int MyHeight = 0;
	// Message 常量.
	private static final int CONFIRM_DOWNLOADAPK = 1;
	private static final int CONFIRM_INSTALLAPK = 2;
	private static final int PROGRESS_CLOSE = 3;
	private static final int TOAST_SHOW = 4;

	/**
	 * Starts the update check by storing the context, setting the download target in the cache
	 * directory, and showing a progress dialog. A background thread then asks the server for
	 * version text for this package. The thread posts one message: the download prompt, the
	 * install prompt, a toast, or just a progress close.
	 */
	public static void CheckApkUpdate(Context context) {
		try {
			theContext = context;
			NEWAPK_TMP_FILENAME = theContext.getCacheDir().getAbsolutePath() + "/updateTmp.apk";
			mProgress = showProgress(theContext, null, "正在检查软件版本更新", false, true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 获取当前程序的package 信息
						PackageManager pm = theContext.getPackageManager();
						PackageInfo pkInfo = pm.getPackageInfo(theContext.getPackageName(), 0);
						NewApkInfo = HttpHelper.GetHttpResponse(theContext, URL_UPDATE_BASE + pkInfo.packageName + "/",
								"");
						// The reply counts only if it is longer than six characters and characters
						// 3 to 5 are "ot;"; everything from index 6 onward is taken as the
						// server's version name.
						if (!IsBlank(NewApkInfo) && NewApkInfo.length() > 6
								&& NewApkInfo.substring(3, 6).equals("ot;")) {
							String curVer = NewApkInfo.substring(6);
							// Any difference from the installed versionName, older or newer,
							// prompts an update, because the comparison is plain string equality.
							if (!pkInfo.versionName.equals(curVer)) {
								Message msg = new Message();
								msg.what = CONFIRM_DOWNLOADAPK;
								File tmpFile = new File(NEWAPK_TMP_FILENAME);
								// A leftover download goes straight to the install prompt when it
								// has the server's version and the installed app's package and
								// signatures; otherwise the user is asked to download again.
								if (tmpFile.exists()) {
									PackageInfo tmpPkInfo = getApkInfo(theContext, NEWAPK_TMP_FILENAME);
									if (tmpPkInfo != null) {
										if (tmpPkInfo.versionName.equals(curVer)
												&& isSignedLikeInstalledApp(theContext, NEWAPK_TMP_FILENAME))
											msg.what = CONFIRM_INSTALLAPK;
									}
								}
								sysCtlHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = TOAST_SHOW;
								msg.obj = "当前使用版本已经是最新版本";
								sysCtlHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = TOAST_SHOW;
							msg.obj = "服务器数据有误，操作失败!";
							sysCtlHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// Any failure, including a network error, only closes the progress dialog.
						Message msg = new Message();
						msg.what = PROGRESS_CLOSE;
						sysCtlHandler.sendMessage(msg);
					}
				}
			}).start();
		} catch (Exception e) {
			closeProgress();
		}
	}

	private static final String URL_UPDATE_BASE = "http://www.apkserver.example/androidapk/update/";
	private static final String NEW_APK_FILENAME = "1.apk";
	/**
	 * Raw server reply from the last check.
	 */
	private static String NewApkInfo;
	/**
	 * Cache-directory path used by both the download and the install; CheckApkUpdate sets it, so
	 * the dialogs depend on that call having run.
	 */
	static String NEWAPK_TMP_FILENAME;
	/**
	 * Shared context for dialogs, toasts and the memory check; set by CheckApkUpdate or
	 * setOnLowMemoryWarningListener.
	 */
	static Context theContext = null;
	/**
	 * Progress dialog currently shown by the update flow; closeProgress dismisses and clears it.
	 */
	static ProgressDialog mProgress;
	/**
	 * Created when the class loads, so it is bound to that thread's Looper; the background threads
	 * post here so that dialogs and toasts run on that thread.
	 */
	static Handler sysCtlHandler = new Handler() {

		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				// Each handled case closes the progress dialog first, so no result leaves it on
				// screen.
				case CONFIRM_DOWNLOADAPK: {
					closeProgress();
					showDownloadConfirmDialog();
				}
					break;
				case CONFIRM_INSTALLAPK: {
					closeProgress();
					showInstallConfirmDialog();
				}
					break;
				case PROGRESS_CLOSE: {
					closeProgress();
				}
					break;
				// Toast显示.
				case TOAST_SHOW:
					closeProgress();
					if (msg.obj != null) {
						Toast.makeText(theContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Delegates the download to NetworkManager; returns false when the download reports failure or
	 * throws.
	 */
	public static boolean retrieveApkFromNet(Context uContext, String strurl, String filename) {
		boolean isOK = false;
		try {
			NetworkManager nM = new NetworkManager(uContext);
			isOK = nM.urlDownloadToFile(uContext, strurl, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}

	/**
	 * On confirm, downloads the package to the temporary path on a new thread. The flow moves to
	 * the install prompt only when the file matches the installed app's package and signatures;
	 * otherwise it deletes the file and shows a failure toast. Cancel does nothing.
	 */
	private static void showDownloadConfirmDialog() {
		try {
			AlertDialog.Builder tDialog = new AlertDialog.Builder(theContext);
			tDialog.setTitle("更新提示");
			tDialog.setMessage(
					"该程序有新版本可更新，是否下载更新？" + "\n" + "\n" + "点击确定，立即下载。");
			tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mProgress = showProgress(theContext, null, "正在下载最新版本", false, true);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// && short-circuits, so the signature check runs only after a
								// completed download.
								if (retrieveApkFromNet(theContext,
										URL_UPDATE_BASE + theContext.getPackageName() + "/" + NEW_APK_FILENAME,
										NEWAPK_TMP_FILENAME)
										&& isSignedLikeInstalledApp(theContext, NEWAPK_TMP_FILENAME)) {
									Message msg = new Message();
									msg.what = CONFIRM_INSTALLAPK;
									sysCtlHandler.sendMessage(msg);
								} else {
									new File(NEWAPK_TMP_FILENAME).delete();
									Message msg = new Message();
									msg.what = TOAST_SHOW;
									msg.obj = "下载失败";
									sysCtlHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = new Message();
								msg.what = PROGRESS_CLOSE;
								sysCtlHandler.sendMessage(msg);
							}
						}
					}).start();
				}

			});
			tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			});
			tDialog.show();
		} catch (Exception e) {
			closeProgress();
		}
	}

	/**
	 * Repeats the signature check when the user confirms, so a file replaced after the earlier
	 * check is not opened; on a mismatch the click does nothing.
	 */
	private static void showInstallConfirmDialog() {
		try {
			AlertDialog.Builder tDialog = new AlertDialog.Builder(theContext);
			tDialog.setTitle("安装提示");
			tDialog.setMessage("是否立即安装新版本。" + "\n" + "\n" + "点击确定，立即安装。");
			tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!isSignedLikeInstalledApp(theContext, NEWAPK_TMP_FILENAME)) {
						return;
					}
					// Makes the cache file world-readable so that the installer, running as
					// another app, can read it through the file URI.
					chmod("644", NEWAPK_TMP_FILENAME);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + NEWAPK_TMP_FILENAME),
							"application/vnd.android.package-archive");
					theContext.startActivity(intent);
				}

			});
			tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			});
			tDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Runs the chmod command as a separate process and waits for it; the exit status is ignored
	 * and failures are only printed.
	 */
	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			// The process's input is closed before waiting and its output streams after, which
			// releases the pipe handles.
			process.getOutputStream().close();
			process.waitFor();
			process.getInputStream().close();
			process.getErrorStream().close();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the archive parses, declares this app's package name, and has the same set of
	 * signing certificates as the installed app, in any order. Missing or empty signatures on
	 * either side, or any exception, give false.
	 */
	private static boolean isSignedLikeInstalledApp(Context ctx, String apkFilePath) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null
					|| installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses an archive without installing it; null when the file cannot be parsed.
	 */
	public static PackageInfo getApkInfo(Context ctx, String apkFilePath) {
		PackageManager pm = ctx.getPackageManager();
		return pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_META_DATA);
	}

	/**
	 * Display the ProgressDialog.
	 *
	 * @param context
	 *            The context
	 * @param title
	 *            The title of the ProgressDialog
	 * @param message
	 *            The main Message of the ProgressDialog
	 * @param indeterminate
	 *            indeterminate or determinate
	 * @param cancelable
	 *            ignored; the dialog is never cancelable
	 * @return The ProgressDialog, or null if it could not be shown
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(indeterminate);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}
		return progressDialog;
	}

	/**
	 * Clears the field after dismissing, so a second call does nothing; if dismiss throws, the
	 * field stays set.
	 */
	public static void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
		}
	}

}
