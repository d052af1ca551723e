/*
 * Shows a splash screen while an interstitial ad loads, then opens MainActivity. A background
 * thread waits up to splashDelay milliseconds in 100 ms steps and then, on the UI thread, opens
 * MainActivity if launchMain is still set. The ad callbacks clear launchMain and set splashDelay
 * to 0, which stops the wait early. Those callbacks, the timer and the back press read and set
 * launchMain and leaving to decide which path starts MainActivity.
 */
package com.velrivel.navgrahmantra;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Splash extends Activity {
	// Set the duration of the splash screen
	protected volatile int splashDelay = 4000;
	/**
	 * Cleared by the ad callbacks and by a back press, so the timer's end does not open
	 * MainActivity.
	 */
	protected boolean launchMain = true;
	protected boolean running = true;
	/**
	 * Set when the timer opens MainActivity or the user backs out. The ad callbacks check it
	 * before they open MainActivity or show the ad.
	 */
	boolean leaving = false;
	Thread loader;
	public MediaPlayer player;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);

		// Initialize the ads SDK with the app id before loading any ads.
		MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
		
		MainActivity.loadAds();
		
		loadAd();
		
		loader = new Thread() {
			public void run() {
				try {
					int splashTime = 0;
					// splashDelay is volatile, so a 0 written on the main thread ends this loop at
					// its next check, within about 100 ms. With the default of 4000, the loop
					// sleeps 40 times.
					while (running && splashTime < splashDelay) {
						sleep(100);
						if (running)
							splashTime += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Runs even after an interruption, so MainActivity still opens unless
					// launchMain was cleared. The check runs on the main thread, as the ad
					// callbacks and the back press do, so they cannot interleave with it.
					runOnUiThread(new Runnable() {
						public void run() {
							if (launchMain) {
								leaving = true;
								Intent intent = new Intent(Splash.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						}
					});
				}
			}
		};
		loader.start();
	}
	
	InterstitialAd interstitialAd;
	
	private void loadAd() {
		
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
			interstitialAd.loadAd(MainActivity.interstitialRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// MainActivity opens here only if neither the timer nor a back press has
					// already run, but the splash screen finishes in either case.
					if (!leaving) {
						Intent intent = new Intent(Splash.this, MainActivity.class);
						startActivity(intent);
						
					}
					finish();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Clearing launchMain stops the timer from opening MainActivity a second time
					// after this callback has opened it.
					launchMain = false;
					if (!leaving) {
						splashDelay=0;
						Intent intent = new Intent(Splash.this, MainActivity.class);
						startActivity(intent);
						finish();
						}
				}
				
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The timer now ends without opening MainActivity, because onAdClosed does
					// that after the ad is dismissed.
					launchMain = false;
					splashDelay=0;
					if (!leaving) {
						interstitialAd.show();
						}
				}
			});
		} catch (Exception e) {
		}
		
		
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// With both flags set, neither the timer nor onAdClosed opens MainActivity after the user
		// leaves.
		launchMain = false;
		leaving = true;
	}
	
	protected void onPause() {
		super.onPause();
		// The player is released and then set to null, so a later pause skips this step.
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	
	protected void onStop() {
		super.onStop();
		try {
			// Exceptions are ignored, so a missing root view simply skips the cleanup.
			unbindViews(findViewById(R.id.linearSplash));
			System.gc();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Depth first, the method detaches each background drawable's callback and then removes the
	 * children of every ViewGroup after visiting them.
	 */
	private void unbindViews(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindViews(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			
		}
	}
	
}
