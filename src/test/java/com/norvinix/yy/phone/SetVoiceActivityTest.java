/*
 * Starts SetVoiceActivity with a prompt path already saved and checks its three buttons: default
 * clears RECORD_VOICE, select opens SelectVoiceActivity, and back finishes.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetVoiceActivityTest {

	@Test
	public void defaultClearsTheChosenPromptSelectOpensThePickerAndBackCloses() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
		// A path is saved first so the clearing done by setDefault can be seen.
		prefs.edit().putString(SetVoiceActivity.RECORD_VOICE, "/sdcard/hello.wav").commit();
		SetVoiceActivity activity = Robolectric.buildActivity(SetVoiceActivity.class).setup().get();

		activity.findViewById(R.id.setDefault).performClick();
		// An empty value, not a removed key, since the fallback null would come back if the key
		// were gone; AnswerPhoneIntentService plays its built-in prompt for an empty value.
		assertEquals("", prefs.getString(SetVoiceActivity.RECORD_VOICE, null));

		activity.findViewById(R.id.setSelect).performClick();
		assertEquals(SelectVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
