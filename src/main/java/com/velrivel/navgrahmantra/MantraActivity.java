/*
 * Shows nine MantraFragment pages in a scrollable tabbed pager and shows a loaded interstitial ad
 * whenever the activity pauses. When it is started with the "Alarm" extra, onCreate writes reset
 * values into the "mantra" preferences and reads "repeatid" and "count". setupViewPager then
 * passes that count as "play_sound" only to the page whose "aartiid" equals repeatid, and it opens
 * the pager on that page. Page changes are reported to the new page and to the previous page
 * through PageListener. A successful result for request 2000 is passed back to the caller, and the
 * activity then finishes.
 */
package com.velrivel.navgrahmantra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MantraActivity extends AppCompatActivity {
	
	int contentType;
	
	/**
	 * Set to the most recently created instance in onCreate and cleared when it is destroyed.
	 */
	static MantraActivity instance;
	
	final int requestCode = 2000;
	
	public static String prefsName = "mantra";
	
	InterstitialAd interstitialAd;
	
	/**
	 * A value of 0 selects no page, so no page gets a "play_sound" argument and the pager stays on
	 * its first page.
	 */
	int repeatId = 0;
	
	/**
	 * Only startIndex has an explicit initializer, but both fields start at 0 as ints, and
	 * playSoundCount changes only on an alarm launch.
	 */
	int playSoundCount,startIndex = 0;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		Intent intent = getIntent();
		contentType = intent.getIntExtra("contentType",0);
		
		setContentView(R.layout.text_select);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The ad is requested early so that it may be loaded by the time onPause calls
		// showInterstitialAd.
		loadInterstitialAd();
		
		try {
			// The default is false, so a normal launch skips the block below and keeps repeatId at
			// 0.
			boolean isAlarm = getIntent().getBooleanExtra("Alarm", false);
			SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
			if (isAlarm) {
				SharedPreferences.Editor prefsEditor = settings.edit();
				// commit writes synchronously, so these values are stored before setup continues.
				prefsEditor.putInt("id", 1000);
				prefsEditor.putInt("dt", 0);
				prefsEditor.putInt("tt", 0);
				prefsEditor.commit();
				// The defaults apply when nothing is stored: page 1 and a count of 10. Example:
				// with repeatid 3 and count 10, the third fragment gets play_sound 10, and the
				// pager opens at index 2.
				repeatId = settings.getInt("repeatid", 1);
				
				playSoundCount = settings.getInt("count", 10);
				
			}
		} catch (Exception e) {
			
		}
		
		getSupportActionBar().hide();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// This must run after the preferences block, because setupViewPager reads repeatId and
		// playSoundCount when it builds the page arguments.
		setupViewPager(viewPager);
		
		
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicatorColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}
	
	@Override
	protected void onDestroy() {
		// The check keeps a newer instance, which has already replaced this one, from being
		// cleared.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This runs on every pause, but showInterstitialAd only shows an ad that has finished
		// loading.
		showInterstitialAd();
	}
	
	private TabLayout tabLayout;
	private ViewPager viewPager;
	
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		
		MantraFragment mantraOne = new MantraFragment();
		Bundle bundleOne = new Bundle();
		bundleOne.putInt("aartiid", 1);
		if (repeatId == 1) {
			bundleOne.putInt("play_sound", playSoundCount);
		}
		mantraOne.setArguments(bundleOne);
		
		MantraFragment mantraTwo = new MantraFragment();
		Bundle bundleTwo = new Bundle();
		bundleTwo.putInt("aartiid", 2);
		if (repeatId == 2) {
			bundleTwo.putInt("play_sound", playSoundCount);
		}
		mantraTwo.setArguments(bundleTwo);
		
		MantraFragment mantraThree = new MantraFragment();
		Bundle bundleThree = new Bundle();
		bundleThree.putInt("aartiid", 3);
		if (repeatId == 3) {
			bundleThree.putInt("play_sound", playSoundCount);
		}
		mantraThree.setArguments(bundleThree);
		
		MantraFragment mantraFour = new MantraFragment();
		Bundle bundleFour = new Bundle();
		bundleFour.putInt("aartiid", 4);
		if (repeatId == 4) {
			bundleFour.putInt("play_sound", playSoundCount);
		}
		mantraFour.setArguments(bundleFour);
		
		MantraFragment mantraFive = new MantraFragment();
		Bundle bundleFive = new Bundle();
		bundleFive.putInt("aartiid", 5);
		if (repeatId == 5) {
			bundleFive.putInt("play_sound", playSoundCount);
		}
		mantraFive.setArguments(bundleFive);
		
		MantraFragment mantraSix = new MantraFragment();
		Bundle bundleSix = new Bundle();
		bundleSix.putInt("aartiid", 6);
		if (repeatId == 6) {
			bundleSix.putInt("play_sound", playSoundCount);
		}
		mantraSix.setArguments(bundleSix);
		
		MantraFragment mantraSeven = new MantraFragment();
		Bundle bundleSeven = new Bundle();
		bundleSeven.putInt("aartiid", 7);
		if (repeatId == 7) {
			bundleSeven.putInt("play_sound", playSoundCount);
		}
		mantraSeven.setArguments(bundleSeven);
		
		MantraFragment mantraEight = new MantraFragment();
		Bundle bundleEight = new Bundle();
		bundleEight.putInt("aartiid", 8);
		if (repeatId == 8) {
			bundleEight.putInt("play_sound", playSoundCount);
		}
		mantraEight.setArguments(bundleEight);
		
		MantraFragment mantraNine = new MantraFragment();
		Bundle bundleNine = new Bundle();
		bundleNine.putInt("aartiid", 9);
		if (repeatId == 9) {
			bundleNine.putInt("play_sound", playSoundCount);
		}
		mantraNine.setArguments(bundleNine);
		
		// The order of the addFragment calls sets the tab positions: index i holds aartiid i + 1,
		// which is why setCurrentItem below uses repeatId - 1.
		adapter.addFragment(mantraOne, getResources().getString(R.string.mantra_1 ));
		adapter.addFragment(mantraTwo, getResources().getString(R.string.mantra_2 ));
		adapter.addFragment(mantraThree, getResources().getString(R.string.mantra_3));
		adapter.addFragment(mantraFour, getResources().getString(R.string.mantra_4 ));
		adapter.addFragment(mantraFive, getResources().getString(R.string.mantra_5));
		adapter.addFragment(mantraSix, getResources().getString(R.string.mantra_6));
		adapter.addFragment(mantraSeven, getResources().getString(R.string.mantra_7 ));
		adapter.addFragment(mantraEight, getResources().getString(R.string.mantra_8 ));
		adapter.addFragment(mantraNine, getResources().getString(R.string.mantra_9));
		
		viewPager.setAdapter(adapter);
		
		// Example: an alarm with repeatid 1 selects item 0. Without an alarm, repeatId is 0 and
		// this step is skipped.
		if (repeatId > 0) {
			viewPager.setCurrentItem(repeatId - 1);
		}
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// This is set when the listener is created, after setCurrentItem, so it starts as the
			// page that opened.
			int lastPosition = viewPager.getCurrentItem();
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageSelected(int position) {
				((PageListener) adapter.getItem(position)).onPageShown();
				
				((PageListener) adapter.getItem(lastPosition)).onPageHidden();
				// Updated after both calls, so the next selection hides the page that is selected
				// now.
				lastPosition = position;
			}
		});
	}
	
	/**
	 * onPageSelected casts each adapter page to this interface, so every fragment added to the
	 * adapter must implement it, or the cast throws ClassCastException.
	 */
	public interface PageListener {
		/**
		 * Called in onPageSelected for the page that became selected
		 */
		void onPageShown();
		
		/**
		 * Called in onPageSelected for the previously selected page
		 * 
		 */
		void onPageHidden();
	}
	
	
	// / INTERSTITIAL ADS
	private void loadInterstitialAd() {
		// Any exception here is swallowed, which can leave interstitialAd null or unloaded;
		// showInterstitialAd checks for both.
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
			interstitialAd.loadAd(MainActivity.interstitialRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					try {
						// Each failed load starts another load with the same shared request.
						interstitialAd.loadAd(MainActivity.interstitialRequest);
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});
		} catch (Exception e) {
		}
	}
	
	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	
	// //TABBED FRAGMENT ADATPER
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * fragments and titles are parallel lists. addFragment appends to both, so index i gives a
		 * page and its tab title.
		 */
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();
		
		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}
		
		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return this.fragments.size();
		}
		
		public void addFragment(Fragment fragment, String title) {
			this.fragments.add(fragment);
			this.titles.add(title);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return this.titles.get(position);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // 2000 is the same value as the requestCode field.
	    switch (requestCode) {
	    
	        case 2000:
	            // Any other result code leaves the activity open and sets no result.
	            if (resultCode == RESULT_OK) {
	                String result = data.getStringExtra("Text");
	                Intent returnIntent = new Intent();
					returnIntent.putExtra("Text",result);
					setResult(RESULT_OK,returnIntent);     
					finish();
	            }
	            break;
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean rs = false;

	    // The toolbar home button behaves like the back button.
	    if (item.getItemId() == android.R.id.home) {
	        onBackPressed();
	        rs = true;
	    } else {
	        rs = super.onOptionsItemSelected(item);
	    }
	    return rs;
	}
	
	
	
}
