/*
 * Creates MainService and drives the phone state through the TelephonyManager shadow, expecting a
 * ringing call to start AnswerPhoneIntentService with the caller's number only when AUTO_ANSWER is
 * on and no call is already in progress while NO_SECOND_CALL is set.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void watchCalls() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
		// Created before any preference is written, so the tests expect the settings to be read
		// when the phone rings.
		Robolectric.buildService(MainService.class).create();
	}

	private Intent ring() {
		TelephonyManager telManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The number given with the ringing state is what the tests expect as the started intent's
		// data.
		shadowOf(telManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void ringingWithAutoAnswerStartsAnswerServiceWithTheNumber() {
		prefs.edit().putBoolean(SettingActivity.AUTO_ANSWER, true).putBoolean(SettingActivity.NO_SECOND_CALL, true).commit();
		Intent answer = ring();
		assertEquals(AnswerPhoneIntentService.class.getName(), answer.getComponent().getClassName());
		assertEquals("5551234", answer.getDataString());
	}

	@Test
	public void leavesTheRingAloneWithAutoAnswerOffOrWhenNoSecondCallMeetsACall() {
		// Nothing saved: auto answer is off by default, so no service starts.
		assertNull(ring());

		prefs.edit().putBoolean(SettingActivity.AUTO_ANSWER, true).putBoolean(SettingActivity.NO_SECOND_CALL, true).commit();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
		assertNull(ring());
	}
}
