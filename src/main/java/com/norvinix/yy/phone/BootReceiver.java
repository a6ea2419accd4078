/*
 * Reads the OPEN_START flag from the shared settings file on each broadcast it receives and starts
 * MainService only when that flag is true; a flag never saved counts as false.
 */
package com.norvinix.yy.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 开机启动: starts MainService at boot when OPEN_START is set.
 *
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);
		if (prefs.getBoolean(SettingActivity.OPEN_START, false)) {
			context.startService(new Intent(context, MainService.class));
		}
	}
}
