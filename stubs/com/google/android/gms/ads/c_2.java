// Stand-in for the ads SDK (not served here): an ad request, made by new c_2.a().a().
package com.google.android.gms.ads;

public class c_2 {
	public static class a {
		public c_2 a() {
			return new c_2();
		}
	}
}
