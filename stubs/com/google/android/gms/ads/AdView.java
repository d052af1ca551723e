// Stand-in for the ads SDK (not served here): a banner that stays an empty strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads a banner; there is none to show. As in the SDK, a request is required. */
	public void a(c_2 request) {
		if (request == null) {
			throw new NullPointerException("no ad request");
		}
	}

	/** Resumes. */
	public void a() {
	}

	/** Pauses. */
	public void b() {
	}

	/** Destroys. */
	public void c() {
	}

	public void setAdListener(a_2 listener) {
	}
}
