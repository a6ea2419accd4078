/*
 * Shows the main layout, asks for MainService as soon as the screen is created, and wires each
 * button: three open other screens through openOnClick, about shows a dialog built from the about
 * layout, and exit finishes this activity.
 */
package com.norvinix.yy.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 主界面: starts the call watching service and opens the other screens.
 *
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Runs on every onCreate, so the service is requested again each time the screen is
		// re-created; Android keeps one instance of a started service.
		startService(new Intent(this, MainService.class));

		openOnClick(R.id.setting, SettingActivity.class);
		openOnClick(R.id.setVoice, SetVoiceActivity.class);
		openOnClick(R.id.recordView, ViewRecord.class);

		this.findViewById(R.id.about).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(MainActivity.this).setView(R.layout.about).show();
			}
		});

		this.findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainActivity.this.finish();
			}
		});
	}

	/**
	 * screen is final so the anonymous listener can capture it; each click builds a new explicit
	 * intent for that class.
	 */
	private void openOnClick(int buttonId, final Class<?> screen) {
		this.findViewById(buttonId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
