/*
 * Opens PlayRecord on a registered 3000 ms recording and checks the play/pause button, the time
 * text and the back button. Tick checks sleep 1100 ms of real time before idling the main looper
 * and expect one second shown, while idleFor advances Robolectric's clock past the end of
 * playback.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

	private Uri recording() {
		// The name follows the number_time form RecordActivity writes; media info is keyed by the
		// file URI string, the form the intent carries.
		Uri file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "5551234_26-12-16-15-47-37123.3gp"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.toString()), new MediaInfo(3000, 0));
		return file;
	}

	@Test
	public void playsPausesWithATickingTimeAndClosesOnBack() throws InterruptedException {
		Uri file = recording();
		List<MediaPlayer> players = new ArrayList<>();
		// Catches the player PlayRecord creates so its playing state can be read directly.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		PlayRecord activity = Robolectric.buildActivity(PlayRecord.class, new Intent().setData(file)).setup().get();
		TextView time = (TextView) activity.findViewById(R.id.timeShow);
		activity.findViewById(R.id.pausePaly).performClick();
		assertTrue(players.get(0).isPlaying());
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:01", time.getText().toString());

		activity.findViewById(R.id.pausePaly).performClick();
		assertFalse(players.get(0).isPlaying());
		activity.findViewById(R.id.pausePaly).performClick();
		assertTrue(players.get(0).isPlaying());
		// Advancing 3000 ms reaches the recording's end, so playback has stopped and the time text
		// is back at 00:00:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertFalse(players.get(0).isPlaying());
		assertEquals("00:00:00", time.getText().toString());

		activity.findViewById(R.id.backPlay).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhilePlayingStopsTheTicks() throws InterruptedException {
		ActivityController<PlayRecord> controller = Robolectric.buildActivity(PlayRecord.class, new Intent().setData(recording())).setup();
		TextView time = (TextView) controller.get().findViewById(R.id.timeShow);
		controller.get().findViewById(R.id.pausePaly).performClick();
		controller.get().findViewById(R.id.backPlay).performClick();
		// Destroying after back must leave no tick scheduled: a second later the time text is
		// still 00:00:00.
		controller.pause().stop().destroy();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:00", time.getText().toString());
	}
}
