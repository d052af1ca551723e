// Stand-in for the ads SDK (not served here): a banner that stays an empty strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** There is no banner to show. As in the SDK, a request is required. */
	public void loadAd(AdRequest request) {
		if (request == null) {
			throw new NullPointerException("no ad request");
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	public void setAdListener(AdListener listener) {
	}
}
