/*
 * Opens SettingActivity over a saved delay of 20 seconds, changes two boxes and the delay spinner,
 * and checks that OK writes every setting and finishes while cancel writes nothing and finishes.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SharedPreferences prefs;

	@Before
	public void saveADelay() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
		// A saved 20 seconds must select spinner position 3 when the screen opens.
		prefs.edit().putInt(SettingActivity.DELAY_TIME, 20).commit();
	}

	/** Opens the screen, checks the first and third boxes and picks the second delay. */
	private SettingActivity change() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		assertEquals(3, spinner.getSelectedItemPosition());
		((CheckBox) activity.findViewById(R.id.CheckBox1)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.CheckBox3)).setChecked(true);
		// Position 1 is expected to store 10 seconds; the looper is idled so the spinner's
		// selection callback runs before a button is pressed.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void okSavesTheBoxesAndTheDelayInSeconds() {
		SettingActivity activity = change();
		activity.findViewById(R.id.setOk).performClick();
		assertTrue(prefs.getBoolean(SettingActivity.OPEN_START, false));
		// The unchecked box is saved too: AUTO_ANSWER reads false despite a fallback of true, so
		// OK wrote it.
		assertFalse(prefs.getBoolean(SettingActivity.AUTO_ANSWER, true));
		assertTrue(prefs.getBoolean(SettingActivity.NO_SECOND_CALL, false));
		assertEquals(10, prefs.getInt(SettingActivity.DELAY_TIME, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelSavesNothing() {
		SettingActivity activity = change();
		activity.findViewById(R.id.setCancle).performClick();
		// OPEN_START was never written before, so its absence shows cancel wrote nothing; the
		// delay also stays 20.
		assertFalse(prefs.contains(SettingActivity.OPEN_START));
		assertEquals(20, prefs.getInt(SettingActivity.DELAY_TIME, 0));
		assertTrue(activity.isFinishing());
	}
}
