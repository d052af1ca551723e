// Stand-in for the ads SDK (not served here): the SDK's start-up, which has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String appId) {
	}
}
