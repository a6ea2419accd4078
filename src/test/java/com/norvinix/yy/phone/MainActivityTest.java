/*
 * Builds MainActivity through setup and checks each of its effects in turn: the MainService start,
 * the three screen buttons, the about dialog and exit.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchStartsMainServiceAndEachButtonOpensItsScreenOrCloses() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// onCreate makes the activity's one startService call, so it is the first start recorded.
		assertEquals(MainService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		// buttons[i] must open screens[i], so the two arrays are kept in the same order.
		int[] buttons = {R.id.setting, R.id.setVoice, R.id.recordView};
		Class<?>[] screens = {SettingActivity.class, SetVoiceActivity.class, ViewRecord.class};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}

		activity.findViewById(R.id.about).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		activity.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}
}
