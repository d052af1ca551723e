/*
 * Shows a tabbed pager whose tabs and fragments depend on the integer "contentType" extra.
 * onCreate reads that extra and the "title" extra, puts the title in a custom action bar view, and
 * makes sure MainActivity's shared ad requests and database exist. It then loads an interstitial
 * and a banner and attaches TabPagerAdapter to the ViewPager and TabLayout. The adapter reads the
 * outer contentType on every call: 111 and 112 give two ScriptureFragment tabs, 113 gives nine
 * ParichayFragment tabs, and any other value gives two ParichayFragment tabs. Each pause shows the
 * interstitial if it has loaded, and then pauses the banner.
 */
package com.velrivel.navgrahmantra;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velrivel.navgrahmantra.database.DatabaseHelper;

public class FragmentActivity extends AppCompatActivity {

	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	InterstitialAd interstitialAd;
	int counter = 0;
	AdView adView;
	/**
	 * Set once in onCreate from the intent, with 0 when the extra is absent. TabPagerAdapter reads
	 * it on every call, so it must be assigned before the adapter is attached.
	 */
	int contentType;

	/**
	 * Creates and loads a fresh interstitial for this screen. Nothing is shown here;
	 * showInterstitialAd, called from onPause, does that. A failed load requests again with the
	 * same shared request.
	 */
	private void loadInterstitialAd() {
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial_ad_id));
			// Reuses the static request that MainActivity.loadAds builds, in MainActivity.onCreate or here.
			// Any exception is swallowed, so interstitialAd may stay null, which
			// showInterstitialAd allows for.
			interstitialAd.loadAd(MainActivity.interstitialRequest);
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					try {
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

	/**
	 * Does nothing unless the ad has finished loading, so a pause that comes before the load
	 * completes shows no ad.
	 */
	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentType = getIntent().getIntExtra("contentType", 0);
		
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setDisplayOptions replaces every display flag with the custom-view flag alone, so the
		// calls after it add up navigation back.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.titlebar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		String title = getIntent().getStringExtra("title");
		// getCustomView returns the layout set two lines above, so that call has to come first.
		TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.textViewActionBarTitle);
		textView.setText(title);

		setContentView(R.layout.fragment_main);
		
		// When the process is restored straight into this screen, MainActivity.onCreate has not
		// built the shared ad requests or opened the database.
		if (MainActivity.adRequest == null) {
			MainActivity.loadAds();
		}
		if (MainActivity.database == null) {
			MainActivity.database = new DatabaseHelper(getApplicationContext());
			MainActivity.database.openDatabase();
		}
		loadInterstitialAd();

		// Initialize the ViewPager and set an adapter
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);

		// Bind the tabs to the ViewPager
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setupWithViewPager(viewPager);
		// Only contentType 113 has nine tabs, so only it switches to scrollable tabs; the two-tab
		// screens keep the default mode.
		if (contentType == 113) {
			tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		// adRequest is non-null here unless loadAds threw, because the block above builds it when
		// the process starts on this screen.
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(MainActivity.adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLoaded() {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// If adView was never assigned, the NullPointerException is caught and super.onDestroy
		// still runs.
		try {
			adView.destroy();
			adView = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and behaves like the back
		// key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem is
	 * called only the first time a position is needed.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// For 111 or 112, position 0 gets 102 and position 1 gets 101. For example,
			// contentType 111 at index 1 calls newInstance(1, 101, 111).
			if (contentType == 112 || contentType == 111) {
				switch (index) {
				case 0:
					return ScriptureFragment.newInstance(index,
							102,
							contentType);
				case 1:
					return ScriptureFragment.newInstance(index,
							101,
							contentType);
				}
			} else {
				// Position n gets "language" n + 1. For example, index 4 gives a ParichayFragment
				// with language 5 and the current contentType.
				switch (index) {
				case 0:
					ParichayFragment suryaFragment = new ParichayFragment();
					Bundle suryaArgs = new Bundle();
					suryaArgs.putInt("language", 1);
					suryaArgs.putInt("contentType", contentType);
					suryaFragment.setArguments(suryaArgs);
					return suryaFragment;
				case 1:
					ParichayFragment chandraFragment = new ParichayFragment();
					Bundle chandraArgs = new Bundle();
					chandraArgs.putInt("language", 2);
					chandraArgs.putInt("contentType", contentType);
					chandraFragment.setArguments(chandraArgs);
					return chandraFragment;
				case 2:
					ParichayFragment mangalFragment = new ParichayFragment();
					Bundle mangalArgs = new Bundle();
					mangalArgs.putInt("language", 3);
					mangalArgs.putInt("contentType", contentType);
					mangalFragment.setArguments(mangalArgs);
					return mangalFragment;
				case 3:
					ParichayFragment budhFragment = new ParichayFragment();
					Bundle budhArgs = new Bundle();
					budhArgs.putInt("language", 4);
					budhArgs.putInt("contentType", contentType);
					budhFragment.setArguments(budhArgs);
					return budhFragment;
				case 4:
					ParichayFragment guruFragment = new ParichayFragment();
					Bundle guruArgs = new Bundle();
					guruArgs.putInt("language", 5);
					guruArgs.putInt("contentType", contentType);
					guruFragment.setArguments(guruArgs);
					return guruFragment;
				case 5:
					ParichayFragment shukraFragment = new ParichayFragment();
					Bundle shukraArgs = new Bundle();
					shukraArgs.putInt("language", 6);
					shukraArgs.putInt("contentType", contentType);
					shukraFragment.setArguments(shukraArgs);
					return shukraFragment;
				case 6:
					ParichayFragment shaniFragment = new ParichayFragment();
					Bundle shaniArgs = new Bundle();
					shaniArgs.putInt("language", 7);
					shaniArgs.putInt("contentType", contentType);
					shaniFragment.setArguments(shaniArgs);
					return shaniFragment;
				case 7:
					ParichayFragment rahuFragment = new ParichayFragment();
					Bundle rahuArgs = new Bundle();
					rahuArgs.putInt("language", 8);
					rahuArgs.putInt("contentType", contentType);
					rahuFragment.setArguments(rahuArgs);
					return rahuFragment;
				case 8:
					ParichayFragment ketuFragment = new ParichayFragment();
					Bundle ketuArgs = new Bundle();
					ketuArgs.putInt("language", 9);
					ketuArgs.putInt("contentType", contentType);
					ketuFragment.setArguments(ketuArgs);
					return ketuFragment;
				}
			}
			// Reached only when the index is at or beyond the count from getCount(). The cases in getItem(),
			// getPageTitle() and getCount() have to stay in step.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (contentType == 113) {
				// The order here must match the fragment order in getItem(), and the length must match
				// the 9 returned by getCount().
				String[] PLANETS_ARRAY = { "सूर्य", "चन्द्र", "मंगल", "बुध", "गुरू",
						"शुक्र", "शनि", "राहु", "केतु" };
				switch (position) {
				case 0:
					return PLANETS_ARRAY[0];
				case 1:
					return PLANETS_ARRAY[1];
				case 2:
					return PLANETS_ARRAY[2];
				case 3:
					return PLANETS_ARRAY[3];
				case 4:
					return PLANETS_ARRAY[4];
				case 5:
					return PLANETS_ARRAY[5];
				case 6:
					return PLANETS_ARRAY[6];
				case 7:
					return PLANETS_ARRAY[7];
				case 8:
					return PLANETS_ARRAY[8];
				}
			} else {
				// These two titles serve every contentType other than 113, including the 111 and
				// 112 scripture tabs.
				switch (position) {
				case 0:
					return "Hindi";
				case 1:
					return "English";
				}
			}
			return null;
		}

		/**
		 * Return the number of tabs: nine planets for the introduction,
		 * otherwise two languages.
		 */
		@Override
		public int getCount() {
			if (contentType == 113) {
				return 9;
			}
			return 2;
		}
	}

	@Override
	public void onPause() {
		// This runs on every pause, including leaving through back or up, so a loaded interstitial
		// appears as the user leaves this screen.
		showInterstitialAd();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
