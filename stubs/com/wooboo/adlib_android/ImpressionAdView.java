/*
 * Stand-in for the Wooboo ad SDK's impression ad view. It serves no ads and reaches no network:
 * show and close do nothing, and the listener is told that no ad came (see README.md).
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.widget.RelativeLayout;

public class ImpressionAdView {
	public ImpressionAdView(Context context, RelativeLayout parent, String pid, int x, int y,
			int bgColor, boolean testMode) {
	}

	public void show(int seconds) {
	}

	public void setAdListener(AdListener listener) {
		if (listener != null)
			listener.onFailedToReceiveAd(this);
	}

	public void close() {
	}
}
