/*
 * Checks the home screen by clicking its buttons and drawer items and reading the next activity
 * that Robolectric recorded as started. The click helper is shared with the other screen tests,
 * which build their screens from the intents it returns. The tests cover each button's target and
 * extras, the fallback to a web store link, the shared image's URI, the interstitial that delays
 * every second drawer selection, and the back key's drawer and exit dialog.
 */
package com.velrivel.navgrahmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen: its buttons, drawer and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	/** Clicks a home button and returns the intent it started. */
	static Intent click(MainActivity main, int button) {
		// getNextStartedActivity reports only starts not yet read, so this returns null when the
		// click started nothing.
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private Intent select(int item) {
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		assertEquals(MantraActivity.class.getName(), click(main, R.id.mantrajaap).getComponent().getClassName());
		Intent aarti = click(main, R.id.aarti);
		assertEquals(111, aarti.getIntExtra("contentType", 0));
		assertEquals(main.getString(R.string.aarti), aarti.getStringExtra("title"));
		// The aarti button must store aartiid 1 in the shared preferences and the chalisa button
		// 6, as read after each click.
		assertEquals(1, main.getSharedPreferences(AppConstants.PREFS_NAME, 0).getInt("aartiid", 0));
		assertEquals(113, click(main, R.id.parichay).getIntExtra("contentType", 0));
		Intent chalisa = click(main, R.id.chalisa);
		assertEquals(FragmentActivity.class.getName(), chalisa.getComponent().getClassName());
		assertEquals(112, chalisa.getIntExtra("contentType", 0));
		assertEquals(6, main.getSharedPreferences(AppConstants.PREFS_NAME, 0).getInt("aartiid", 0));
		assertEquals("market", click(main, R.id.moreapps).getData().getScheme());
	}

	@Test
	public void moreAppsFallsBackToTheWebWithoutAMarketApp() {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudioApps"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web intent gets a resolver; with activity checks on, the market intent cannot
		// start, and the screen must then start the web link instead.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(main.getApplication()).checkActivities(true);
		assertEquals(web.getData(), click(main, R.id.moreapps).getData());
	}

	@Test
	public void shareSendsTheImageThroughTheFileProvider() {
		// Sharing goes through a chooser whose inner intent carries a JPEG as a content URI from
		// the app's file provider authority.
		Intent chooser = select(R.id.nav_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals(main.getString(R.string.share_app_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertEquals("com.velrivel.navgrahmantra.fileprovider", image.getAuthority());
	}

	@Test
	public void everySecondSelectionWaitsForTheInterstitialToClose() {
		// The first selection opens the store at once; the second records no start until the main
		// looper runs the interstitial's opened and closed callbacks, which then start the rating
		// link.
		assertEquals("market", select(R.id.nav_more_apps).getData().getScheme());
		assertNull(select(R.id.nav_rating));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.velrivel.navgrahmantra",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	private AlertDialog answerExitDialog(int button) {
		// Back with the drawer closed must open the exit dialog; idling after the click lets the
		// work that the button posts run.
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backClosesTheDrawerThenAsksBeforeExit() {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Opened without animation so the drawer is fully open before back is pressed.
		drawer.openDrawer(Gravity.START, false);
		main.onBackPressed();
		// lets the closing slide finish, as drawing would
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertNull(ShadowDialog.getLatestDialog());

		// Negative must dismiss and keep the app, neutral must open this app's store page, and
		// positive must finish the activity.
		AlertDialog dialog = answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		answerExitDialog(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.velrivel.navgrahmantra",
				shadowOf(main).getNextStartedActivity().getDataString());

		answerExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
