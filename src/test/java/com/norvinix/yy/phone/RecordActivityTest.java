/*
 * Runs RecordActivity with the call state set through the TelephonyManager shadow and reads
 * recordings back from external storage, which starts each test empty. It covers the file name and
 * ticking time, pause starting a new file, leaving by back or hang-up, cleanup on destroy, and a
 * recording that cannot start.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	private TelephonyManager telManager() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private void setCallState(int state) {
		shadowOf(telManager()).setCallState(state);
	}

	private RecordActivity answered() {
		// OFFHOOK is set before building, as during an answered call; the data is the caller's
		// number that begins the file name.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		Intent intent = new Intent().setData(Uri.parse("5551234"));
		return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
	}

	private String[] recordings() {
		return Environment.getExternalStorageDirectory().list();
	}

	@Test
	public void recordsAtOnceToANumberedFileWithATickingTimeAndPauseStartsANewFile() throws InterruptedException {
		RecordActivity activity = answered();
		TextView time = (TextView) activity.findViewById(R.id.timeticker);
		assertEquals(1, recordings().length);
		// Pattern: number, underscore, five two-digit fields and a last field of three or more
		// digits, joined by dashes, then .3gp; for example 5551234_26-12-16-15-47-37123.3gp.
		assertTrue(recordings()[0], recordings()[0].matches("5551234_\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\d+\\.3gp"));

		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:01", time.getText().toString());

		activity.findViewById(R.id.pauseRecord).performClick();
		// Pausing resets the shown time; the second press starts recording again into a new file,
		// so two files exist.
		assertEquals("00:00:00", time.getText().toString());
		activity.findViewById(R.id.pauseRecord).performClick();
		assertEquals(2, recordings().length);
	}

	@Test
	public void backAndTheEndOfTheCallStopAndClose() {
		RecordActivity backed = answered();
		backed.findViewById(R.id.back).performClick();
		assertTrue(backed.isFinishing());

		RecordActivity hungUp = answered();
		// Going to IDLE after the activity registered its listener ends the call, which finishes
		// the activity.
		setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(hungUp.isFinishing());
	}

	@Test
	public void leavingByTheSystemBackStopsTheRecordingAndTheCallListener() {
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
		// Destroying through the lifecycle must release the recorder and unregister the
		// phone-state listener; the registrations map is read by reflection.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(controller.get().recorder).getState());
		Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(telManager()), "phoneStateRegistrations");
		assertTrue(listeners.isEmpty());
	}

	@Test
	public void noTimeTicksWhenTheRecordingCannotStart() throws InterruptedException {
		// Deleting the empty storage folder keeps the recording from starting, and the time must
		// then stay at 00:00:00 a second later.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		TextView time = (TextView) answered().findViewById(R.id.timeticker);
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00:00", time.getText().toString());
	}
}
