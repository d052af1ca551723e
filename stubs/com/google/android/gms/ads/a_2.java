// Stand-in for the ads SDK (not served here): the ad listener that the callers extend.
package com.google.android.gms.ads;

public abstract class a_2 {
	/** The ad was closed. */
	public void a() {
	}

	/** The ad failed to load. */
	public void a(int errorCode) {
	}

	/** The ad made the user leave the app. */
	public void b() {
	}

	/** The ad was opened. */
	public void c() {
	}

	/** The ad was loaded. */
	public void d() {
	}
}
