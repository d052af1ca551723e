/*
 * Checks the mantra screen: nine tabs, counted playback, pausing on a change of tab, the reminder,
 * and the alarm launch that reopens a tab and plays. Every media source reports a length of 1000
 * ms, so the time moved on the main looper decides how many plays have finished. Screens are
 * opened from the home screen's mantra button or from the intent that RepeatAlarm starts. Each
 * tab's MantraFragment is fetched through the pager adapter so its player and progress text can be
 * read.
 */
package com.velrivel.navgrahmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The mantra screen, its playback and the daily reminder that reopens it. */
@RunWith(RobolectricTestRunner.class)
public class MantraActivityTest {

	@Before
	public void mediaOfOneSecond() {
		// the host's part: Robolectric's MediaPlayer plays what it is told the media holds
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static MantraActivity open(Intent intent) {
		return Robolectric.buildActivity(MantraActivity.class, intent).setup().get();
	}

	private static MantraActivity openFromHome() {
		return open(MainActivityTest.click(Robolectric.setupActivity(MainActivity.class), R.id.mantrajaap));
	}

	private static MantraFragment tab(MantraActivity screen, int position) {
		// Goes through the pager's own adapter so the test gets the fragment that the pager uses
		// for that position.
		return (MantraFragment) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()
				.instantiateItem((ViewPager) screen.findViewById(R.id.viewpager), position);
	}

	private static String progressOf(MantraFragment tab) {
		return ((TextView) tab.getView().findViewById(R.id.progress)).getText().toString();
	}

	private static void seconds(int seconds) {
		// Moves the main looper's clock in 100 ms steps, ten per second, running whatever falls
		// due in each step.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void nineTabsAndPlayPlaysTheCount() {
		MantraActivity screen = openFromHome();
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
		assertEquals(9, tabs.getTabCount());
		assertEquals(screen.getString(R.string.mantra_9), tabs.getTabAt(8).getText());

		MantraFragment surya = tab(screen, 0);
		// The count field starts at 10 and is set to 3 before playing.
		assertEquals("10", ((EditText) surya.getView().findViewById(R.id.count)).getText().toString());
		((EditText) surya.getView().findViewById(R.id.count)).setText("3");
		surya.getView().findViewById(R.id.play).performClick();
		assertTrue(surya.player.isPlaying());
		// With one-second media, two seconds finish two plays, and two more pass the third, after
		// which stop has released the player.
		seconds(2);
		assertEquals("2 / 3", progressOf(surya));
		seconds(2);
		assertEquals("3 / 3", progressOf(surya));
		assertNull(surya.player);
	}

	@Test
	public void anEmptyCountPlaysNothing() {
		MantraFragment surya = tab(openFromHome(), 0);
		((EditText) surya.getView().findViewById(R.id.count)).setText("");
		surya.getView().findViewById(R.id.play).performClick();
		assertNull(surya.player);
		assertEquals(surya.getString(R.string.enter_count), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changingTabsPausesAndResumes() {
		MantraActivity screen = openFromHome();
		MantraFragment surya = tab(screen, 0);
		surya.getView().findViewById(R.id.play).performClick();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		// Leaving tab 0 pauses its player and returning resumes it, through the page callbacks.
		pager.setCurrentItem(1);
		assertFalse(surya.player.isPlaying());
		pager.setCurrentItem(0);
		assertTrue(surya.player.isPlaying());
	}

	@Test
	public void reminderStoresTheTabAndSchedulesADailyAlarm() {
		MantraFragment chandra = tab(openFromHome(), 1);
		((EditText) chandra.getView().findViewById(R.id.count)).setText("21");
		chandra.getView().findViewById(R.id.reminder).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 06:30 may fall today or tomorrow depending on the clock, so only the interval and the
		// alarm's target are checked.
		picker.updateTime(6, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Context context = RuntimeEnvironment.getApplication();
		// The tab at position 1 stores repeatid 2 together with the typed count 21.
		assertEquals(2, context.getSharedPreferences(MantraActivity.prefsName, 0).getInt("repeatid", 0));
		assertEquals(21, context.getSharedPreferences(MantraActivity.prefsName, 0).getInt("count", 0));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(RepeatAlarm.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmOpensTheSavedTabAndPlaysTheSavedCount() {
		Context context = RuntimeEnvironment.getApplication();
		// Leaves the preferences as a reminder from the third tab with count 2 would; RepeatAlarm
		// must then start an activity whose intent carries Alarm set to true.
		context.getSharedPreferences(MantraActivity.prefsName, 0).edit().putInt("repeatid", 3).putInt("count", 2).commit();
		new RepeatAlarm().onReceive(context, new Intent());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("Alarm", false));

		MantraActivity screen = open(started);
		// The saved repeatid 3 selects position 2, and that tab is playing without a click.
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		MantraFragment mangal = tab(screen, 2);
		assertTrue(mangal.player.isPlaying());
		// the preselected tab is the one that a change of tab pauses
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
		assertFalse(mangal.player.isPlaying());
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
		// From here both plays need two seconds of playing between them, so three seconds leave
		// the progress at 2 / 2.
		seconds(3);
		assertEquals("2 / 2", progressOf(mangal));
	}
}
