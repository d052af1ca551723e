/*
 * Plays one planet's mantra audio a chosen number of times and schedules a daily alarm that
 * reopens it. onCreateView reads aartiid from the arguments, which picks both the mantra text and
 * the sound. It also wires the play and reminder buttons and starts playing at once when
 * play_sound is present. play owns a single MediaPlayer whose completion listener rewinds and
 * restarts it until played reaches count; stop releases the player, and it also runs before each
 * new play and when the view is destroyed. The page callbacks pause and resume that player through
 * the paused flag, and setReminder hands the tab and count to RepeatAlarm through shared
 * preferences.
 */
package com.velrivel.navgrahmantra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * One planet's mantra tab: plays its audio a chosen number of times and sets a daily reminder that
 * plays it again. aartiid (1 to 9) picks the planet; play_sound, given on an alarm launch, starts
 * playing that many times at once.
 */
public class MantraFragment extends Fragment implements MantraActivity.PageListener {

	/**
	 * Indexed by aartiid - 1, so aartiid 1 plays mantra_1 and 9 plays mantra_9; the mantras string
	 * array is indexed the same way.
	 */
	private static final int[] sounds = { R.raw.mantra_1, R.raw.mantra_2, R.raw.mantra_3,
			R.raw.mantra_4, R.raw.mantra_5, R.raw.mantra_6, R.raw.mantra_7, R.raw.mantra_8,
			R.raw.mantra_9 };

	/**
	 * count is the target number of plays and played the plays finished so far; both feed the
	 * "played / count" progress text.
	 */
	int aartiid, count, played;
	/**
	 * Set only when onPageHidden paused a playing player, so onPageShown resumes only what it
	 * paused itself.
	 */
	boolean paused;
	MediaPlayer player;
	EditText countView;
	TextView progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing aartiid falls back to 1, the first planet.
		aartiid = getArguments().getInt("aartiid", 1);

		View rootView = inflater.inflate(R.layout.fragment_mantra, container, false);
		TextView mantraView = (TextView) rootView.findViewById(R.id.mantraText);
		mantraView.setText(getResources().getStringArray(R.array.mantras)[aartiid - 1]);
		countView = (EditText) rootView.findViewById(R.id.count);
		progressView = (TextView) rootView.findViewById(R.id.progress);

		rootView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(readCount());
			}
		});
		rootView.findViewById(R.id.reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						setReminder(hourOfDay, minute);
					}
				}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
			}
		});

		// The count field is filled with the launch count before playing, so pressing play again
		// or setting a new reminder from this tab reuses it.
		if (getArguments().containsKey("play_sound")) {
			countView.setText(String.valueOf(getArguments().getInt("play_sound")));
			play(getArguments().getInt("play_sound"));
		}
		return rootView;
	}

	private int readCount() {
		String text = countView.getText().toString().trim();
		// An empty or blank field reads as 0, which play answers with the enter-count toast
		// instead of playing.
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	/**
	 * Plays the planet's audio times times, one after another, showing played / count.
	 */
	void play(int times) {
		// Releases any earlier player first, so pressing play again restarts the count rather than
		// running two players.
		stop();
		if (times <= 0) {
			Toast.makeText(getActivity(), R.string.enter_count, Toast.LENGTH_SHORT).show();
			return;
		}
		count = times;
		played = 0;
		showProgress();
		player = MediaPlayer.create(getActivity(), sounds[aartiid - 1]);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each finished run counts once: with count 3 the player restarts at played 1 and
				// 2 and is released at 3, leaving "3 / 3" shown and player null.
				played++;
				showProgress();
				if (played < count) {
					mp.seekTo(0);
					mp.start();
				} else {
					stop();
				}
			}
		});
		player.start();
	}

	private void showProgress() {
		progressView.setText(played + " / " + count);
	}

	private void stop() {
		paused = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Stores this tab and its count for the alarm launch and sets a daily alarm for RepeatAlarm at
	 * the given time, from tomorrow if that time has passed today.
	 */
	void setReminder(int hourOfDay, int minute) {
		// Only one tab and count are kept, so a reminder set from another tab overwrites these
		// keys; RepeatAlarm reads them when the alarm fires.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(MantraActivity.prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt("repeatid", aartiid);
		editor.putInt("count", readCount());
		editor.commit();

		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hourOfDay);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		// A time already passed today moves to tomorrow: choosing 06:30 at 07:00 gives a first
		// alarm at 06:30 the next day, then one every INTERVAL_DAY.
		if (time.getTimeInMillis() <= System.currentTimeMillis()) {
			time.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Request code 0 with the same RepeatAlarm intent gives an equal PendingIntent each time,
		// so AlarmManager replaces the earlier reminder instead of adding another.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 0,
				new Intent(getActivity(), RepeatAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				alarmIntent);
		Toast.makeText(getActivity(), R.string.reminder_set, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPageShown() {
		// A finished or stopped player is null, so nothing restarts once the count is done.
		if (player != null && paused) {
			paused = false;
			player.start();
		}
	}

	@Override
	public void onPageHidden() {
		if (player != null && player.isPlaying()) {
			paused = true;
			player.pause();
		}
	}

	@Override
	public void onDestroyView() {
		// Releases the player with the view so the audio does not outlive the tab.
		stop();
		super.onDestroyView();
	}
}
