/*
 * Stand-in for the Wooboo ad SDK's impression ad view. It serves no ads and reaches no network:
 * show only marks the view as shown, and the listener is told that no ad came (see README.md).
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.widget.RelativeLayout;

public class ImpressionAdView {
	private AdListener adListener;
	private boolean shown = false;

	public ImpressionAdView(Context context, RelativeLayout parent, String pid, int x, int y,
			int bgColor, boolean testMode) {
	}

	public void show(int seconds) {
		shown = true;
	}

	public boolean isShown() {
		return shown;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
		if (listener != null)
			listener.onFailedToReceiveAd(this);
	}

	public void close() {
		shown = false;
	}
}
