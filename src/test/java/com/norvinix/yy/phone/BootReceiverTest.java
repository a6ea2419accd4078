/*
 * Sends the boot broadcast through the app and checks which service, if any, it started, with
 * OPEN_START unset, then false, then true.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so it is idled before reading the started
		// service; null means none was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsMainServiceOnlyWhenOpenStartIsSet() {
		// With no saved flag the receiver falls back to false.
		assertNull(boot());
		SharedPreferences prefs = app.getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(SettingActivity.OPEN_START, false).commit();
		assertNull(boot());
		prefs.edit().putBoolean(SettingActivity.OPEN_START, true).commit();
		assertEquals(MainService.class.getName(), boot().getComponent().getClassName());
	}
}
