/*
 * Home screen with image buttons that open FragmentActivity, passing contentType 111, 112 or 113
 * and a title, or open MantraActivity or the store. A navigation drawer offers share, rate and
 * more-apps actions. onCreate prepares and opens the database, builds the static ad requests,
 * loads an interstitial and a banner, and wires the buttons. Drawer selections are counted; every
 * even-numbered one goes through the interstitial, and selectedMenuId and pendingNavigation hold
 * the choice until onAdClosed runs it. Back closes the drawer if it is open, and otherwise asks
 * for confirmation before exiting.
 */
package com.velrivel.navgrahmantra;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velrivel.navgrahmantra.database.DatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Home screen. It receives drawer selections through onNavigationItemSelected(MenuItem) and builds the ad requests that
 * FragmentActivity also uses.
 */
public class MainActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * The market: forms open the store app, and the web forms are the fallbacks used when no
	 * activity handles market: links. Both details prefixes get getPackageName() appended.
	 */
	private String marketSearchUrl = "market://search?q=pub:SampleStudio";
	private String webStoreUrl = "http://play.google.com/store/apps/developer?id=SampleStudioApps";
	private String marketDetailsUrl = "market://details?id=";
	private String webDetailsUrl = "https://play.google.com/store/apps/details?id=";
	/**
	 * Built in loadAds. FragmentActivity reads these statics, and builds them itself when the
	 * process was restored straight into that screen.
	 */
	static AdRequest interstitialRequest, adRequest;
	public InterstitialAd interstitialAd;
	/**
	 * selectedMenuId holds the last drawer choice so that onAdClosed can still run it after a
	 * deferred interstitial. A newer selection overwrites it.
	 */
	int selectedMenuId, retryCount = 0;
	/**
	 * menuSelectCount counts every drawer selection; its parity decides whether the interstitial
	 * is tried first.
	 */
	int menuSelectCount;
	/**
	 * exitRequested and pendingNavigation are read in the interstitial's onAdClosed to choose
	 * between finishing and running the deferred navigation.
	 */
	boolean enabled = true, exitRequested = false, pendingNavigation = false, rated = false;
	public static int clickCount, screenWidth;
	ImageView mantrajaapView, aartiView, parichayView, chalisaView, moreAppsView;
	/**
	 * fileProviderAuthority must match the FileProvider authority the app declares, or
	 * getUriForFile in shareApp fails.
	 */
	final String fileProviderAuthority = "com.velrivel.navgrahmantra.fileprovider", logTag = "MainActivity";
	Intent pendingIntent = null;
	/**
	 * finishOnResume is checked in onResume; when it is true, the activity finishes as soon as it
	 * comes back to the front.
	 */
	boolean finishOnResume = false;
	private AdView adView;
	/**
	 * Opened in onCreate and shared statically, so other classes can reach it; FragmentActivity
	 * opens it when the process was restored straight into that screen.
	 */
	public static DatabaseHelper database;

	/**
	 * Creates the "images" subdirectory under rootDir if needed and returns a File for imageName
	 * inside it. The file itself is not created here; shareApp writes it.
	 */
	private File getImageFile(File rootDir, String imageName, boolean create) {
		File dir;
		File file;

		dir = new File(rootDir, "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		file = new File(dir, imageName);
		return file;
	}

	/**
	 * Only the share, more-apps and rating items act; any other id is ignored.
	 */
	private void handleNavigation(int menuId) {

		if (menuId == R.id.nav_share) {
			shareApp();
		} else if (menuId == R.id.nav_more_apps) {
			openMoreApps();
		} else if (menuId == R.id.nav_rating) {
			openRating();
		}
	}

	/**
	 * Static so that FragmentActivity can call it when it starts without this screen. If building
	 * throws, the fields keep their earlier values, which are null on first use.
	 */
	public static void loadAds() {
		try {
			interstitialRequest = new AdRequest.Builder().build();
			adRequest = new AdRequest.Builder().build();
		} catch (Exception e) {

		}
	}

	/**
	 * Unlike FragmentActivity's copy, this interstitial drives deferred drawer navigation and exit
	 * through its onAdClosed.
	 */
	private void loadInterstitialAd() {
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial_ad_id));
			interstitialAd.loadAd(interstitialRequest);
			interstitialAd.setAdListener(new AdListener() {

				// Runs the navigation that onNavigationItemSelected(MenuItem) deferred while the interstitial was shown,
				// unless exitRequested is set, in which case the activity finishes instead.
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					try {
						if (exitRequested) {
							finish();
						} else {
							if (pendingNavigation) {
								handleNavigation(selectedMenuId);
							}
							pendingNavigation = false;
							// An interstitial is shown once per load, so a new load is started to
							// have one ready for the next even-numbered selection.
							interstitialAd.loadAd(interstitialRequest);
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Requests again straight away with the same request whenever loading fails.
					try {
						interstitialAd.loadAd(interstitialRequest);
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
	 * Tries the store app first. If no activity handles the market: URI, ActivityNotFoundException
	 * switches to the web details page for the same package.
	 */
	private void openRating() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(marketDetailsUrl + getPackageName())));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(webDetailsUrl + getPackageName())));
		}
	}

	private void openMoreApps() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(marketSearchUrl)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(webStoreUrl)));
		}
	}

	/**
	 * Decodes the drawer_menu drawable, looked up by name, and writes it as a quality-100 JPEG to
	 * cache/images/appicon.jpg. It then shares that file through a chooser, with a subject and
	 * text taken from resources.
	 */
	private void shareApp() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier("drawer_menu", "drawable",
						getPackageName()));

		File file = getImageFile(getCacheDir(), "appicon.jpg", false);

		try {
			OutputStream out = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			// The cache file has to lie inside a path the provider exposes, so the receiving app
			// gets read access through a content URI. Any failure in this block is printed and no
			// chooser opens.
			Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
					fileProviderAuthority, file);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.share_app_subject));
			share.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_app_text));

			share.putExtra(Intent.EXTRA_STREAM, contentUri);
			share.setType("image/jpeg");
			startActivity(Intent.createChooser(share, getResources().getString(
					R.string.send_to)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void placeholder() {
	}

	/**
	 * contentType 113 makes FragmentActivity show nine scrollable ParichayFragment tabs.
	 */
	private void setupParichayButton() {
		parichayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCount++;
				Intent intent = new Intent(MainActivity.this,
						FragmentActivity.class);
				intent.putExtra("title",
						getResources().getString(R.string.parichay));
				intent.putExtra("contentType", 113);
				startActivity(intent);
			}
		});
	}

	private void setupMantrajaapButton() {
		mantrajaapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCount++;
				Intent intent = new Intent(MainActivity.this,
						MantraActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The editor is created once and reused for every click. It stores "aartiid" 1 synchronously
	 * through commit before FragmentActivity opens with contentType 111.
	 */
	private void setupAartiButton() {
		final SharedPreferences sharedPrefs = getSharedPreferences(
				AppConstants.PREFS_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		aartiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCount++;
				editor.putInt("aartiid", 1);
				editor.commit();
				Intent intent = new Intent(MainActivity.this,
						FragmentActivity.class);
				intent.putExtra("title",
						getResources().getString(R.string.aarti));
				intent.putExtra("contentType", 111);
				startActivity(intent);
			}
		});
	}

	/**
	 * Same pattern as the aarti button, but with "aartiid" 6 and contentType 112.
	 */
	private void setupChalisaButton() {
		final SharedPreferences sharedPrefs = getSharedPreferences(
				AppConstants.PREFS_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPrefs.edit();
		chalisaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCount++;
				editor.putInt("aartiid", 6);
				editor.commit();
				Intent intent = new Intent(MainActivity.this,
						FragmentActivity.class);
				intent.putExtra("title",
						getResources().getString(R.string.chalisa));
				intent.putExtra("contentType", 112);
				startActivity(intent);
			}
		});
	}

	/**
	 * The catch also covers the web fallback inside openMoreApps, so the click does nothing when
	 * neither URI can be handled.
	 */
	private void setupMoreAppsButton() {
		moreAppsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					clickCount++;
					openMoreApps();
				} catch (Exception ex) {

				}
			}
		});
	}

	public boolean onNavigationItemSelected(MenuItem menu) {
		// For example, the first selection makes the count 1 and navigates at once; the second
		// makes it 2 and tries the interstitial.
		selectedMenuId = menu.getItemId();
		menuSelectCount++;

		// Every second selection shows the interstitial first, if one is loaded
		if (menuSelectCount % 2 == 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						// pendingNavigation is set before show so that onAdClosed runs
						// handleNavigation afterwards. When no ad has loaded, navigation happens
						// right away instead.
						pendingNavigation = true;
						interstitialAd.show();
					} else {
						handleNavigation(selectedMenuId);
					}
				}
			});
		} else {
			handleNavigation(selectedMenuId);
		}
		// The drawer closes whichever path was taken, and returning true marks the item as
		// handled.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	public void onDrawerStateChanged(boolean state) {
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it. Otherwise a dialog offers Yes, which
		// finishes, Rating, which opens the store and dismisses, and No, which only dismisses.
		try {
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (drawer.isDrawerOpen(Gravity.START)) {
				drawer.closeDrawer(Gravity.START);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm Exit...");
				builder.setMessage("\nDo you want to Exit?");
				builder.setIcon(R.drawable.icon);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {
								MainActivity.this.finish();
							}
						});

				builder.setNeutralButton("Rating",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								openRating();
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setTitle("");
		toolbar.setSubtitle("");

		// ensureDatabase must finish before openDatabase. An IOException is turned into an Error,
		// which stops startup, and a SQLException from opening is rethrown unchanged.
		database = new DatabaseHelper(this);
		try {
			database.ensureDatabase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			database.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		// syncState makes the toolbar's drawer icon match the drawer's current open or closed
		// state.
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Must run before loadInterstitialAd and adView.loadAd, because both read the static requests.
		loadAds();
		loadInterstitialAd();

		mantrajaapView = (ImageView) findViewById(R.id.mantrajaap);
		aartiView = (ImageView) findViewById(R.id.aarti);
		parichayView = (ImageView) findViewById(R.id.parichay);
		chalisaView = (ImageView) findViewById(R.id.chalisa);
		moreAppsView = (ImageView) findViewById(R.id.moreapps);

		// A missing adView or a failing load is caught here, leaving adView null, which onPause,
		// onResume and onDestroy allow for.
		try {
			adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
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
		} catch (Exception e) {
		}

		setupMantrajaapButton();
		setupAartiButton();
		setupParichayButton();
		setupChalisaButton();
		setupMoreAppsButton();
		onDrawerStateChanged(false);
		placeholder();

		// Get screen width of device
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width in pixels of the default display, kept in a public static for other screens.
		screenWidth = size.x;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no options items are added.
		return true;
	}

	@Override
	protected void onDestroy() {
		try {
			adView.destroy();
			adView = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// A null adView throws inside the try, and the exception is ignored.
		try {
			adView.pause();
		} catch (Exception e) {
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Checked after the banner resumes, so a pending finish happens on the first resume once
		// the flag is set.
		if (finishOnResume) {
			finish();
		}
	}

}
