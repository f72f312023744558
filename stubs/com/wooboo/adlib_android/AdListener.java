/*
 * Stand-in for the Wooboo ad SDK's listener interface. The ad service cannot be had here; this
 * file only lets the game's code compile and run (see README.md).
 */
package com.wooboo.adlib_android;

public interface AdListener {
	public void onReceiveAd(Object ad);

	public void onFailedToReceiveAd(Object ad);
}
