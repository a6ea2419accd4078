/*
 * Runs AnswerPhoneIntentService under Robolectric with a TelecomManager shadow that notes the
 * clock when the call is accepted, so the tests can check the delay, the prompt played and the
 * RecordActivity launch that follows. Robolectric's clock advances by each sleep instead of
 * blocking, so times compare exactly.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnswerPhoneIntentServiceTest.AnsweringTelecomManager.class)
public class AnswerPhoneIntentServiceTest {
	/** Records when the ringing call was accepted. */
	@Implements(TelecomManager.class)
	public static class AnsweringTelecomManager extends ShadowTelecomManager {
		/**
		 * Static because Robolectric creates the shadow itself; reset to -1 before each test so a
		 * run that never answers shows.
		 */
		static long answeredAt;

		@Implementation
		protected void acceptRingingCall() {
			answeredAt = SystemClock.uptimeMillis();
		}
	}

	private Application app;
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AnsweringTelecomManager.answeredAt = -1;
		// Collects each MediaPlayer's shadow as it is built, so a test can read which data source
		// the service played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
	}

	private void chooseVoice(String path) {
		prefs().edit().putString(SetVoiceActivity.RECORD_VOICE, path).commit();
	}

	private Intent answer() {
		Intent call = new Intent(app, AnswerPhoneIntentService.class).setData(Uri.parse("5551234"));
		// handleIntent runs onHandleIntent on the test thread; the next started activity is then
		// the service's RecordActivity launch.
		Robolectric.buildIntentService(AnswerPhoneIntentService.class, call).create().handleIntent();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void waitsAnswersPlaysTheDefaultPromptToItsEndThenRecordsTheNumber() {
		prefs().edit().putInt(SettingActivity.DELAY_TIME, 10).commit();
		DataSource prompt = DataSource.toDataSource("android.resource://com.norvinix.yy.phone/" + R.raw.recordvoice);
		// MediaPlayer.create turns the raw resource into this android.resource URI, so the
		// prompt's media info must be registered under that key.
		ShadowMediaPlayer.addMediaInfo(prompt, new MediaInfo(2000, 0));
		long start = SystemClock.uptimeMillis();

		Intent record = answer();

		// Worked numbers: a delay of 10 seconds answers at start + 10000, then sleeping through
		// the 2000 ms prompt ends the run at start + 12000.
		assertEquals(start + 10000, AnsweringTelecomManager.answeredAt);
		assertEquals(prompt, players.get(0).getDataSource());
		assertEquals(start + 12000, SystemClock.uptimeMillis());
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("5551234", record.getDataString());
	}

	@Test
	public void playsTheChosenFileAndStillRecordsWhenItCannotBePlayed() {
		chooseVoice("/sdcard/hello.wav");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/hello.wav"), new MediaInfo(3000, 0));
		answer();
		assertEquals(DataSource.toDataSource("/sdcard/hello.wav"), players.get(0).getDataSource());

		// No media info is registered for this path, so playVoice cannot play it; the error is
		// caught there and RecordActivity still opens.
		chooseVoice("/sdcard/missing.wav");
		assertEquals(RecordActivity.class.getName(), answer().getComponent().getClassName());
	}
}
