/*
 * Checks that the launcher intent resolves to Splash, and that Splash then starts MainActivity and
 * finishes, or starts nothing if back is pressed first. The interstitial's load, open and close
 * callbacks are posted to the main looper, so idling it runs the whole hand-over.
 */
package com.velrivel.navgrahmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app's start: the launcher intent opens Splash, which hands over to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private ActivityController<Splash> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// The first activity matched for the launcher intent must be Splash, so the test checks
		// the manifest's launcher entry as well as the class.
		assertEquals(Splash.class.getName(), found.get(0).activityInfo.name);
		return Robolectric.buildActivity(Splash.class, launcher.setClassName(
				found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).create();
	}

	@Test
	public void launcherStartsSplashThenMain() {
		Splash splash = launch().start().resume().visible().get();
		assertTrue(splash.findViewById(R.id.linearSplash).isShown());
		// the interstitial loads, shows and closes; its callbacks open the home screen
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashStopsTheHandOver() {
		Splash splash = launch().get();
		// Back comes before the posted ad callbacks run; Splash must finish, and the later idle
		// must start nothing.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}
}
