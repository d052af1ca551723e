// Stand-in for the ads SDK (not served here): an ad request, made by new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
