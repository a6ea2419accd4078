/*
 * Makes a folder with one file in external storage, then walks SelectVoiceActivity into it, back
 * up through "..", into it again and onto the file, checking the path label and finally the saved
 * RECORD_VOICE path.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectVoiceActivityTest {

	/**
	 * Finds the row whose text equals entry and clicks it by position, which reaches
	 * onListItemClick; fails the test when no row matches.
	 */
	private void tap(SelectVoiceActivity activity, String entry) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (entry.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	@Test
	public void opensAFolderGoesUpAndSavesTheChosenFile() throws IOException {
		File storage = Environment.getExternalStorageDirectory();
		File voices = new File(storage, "voices");
		voices.mkdir();
		File hello = new File(voices, "hello.wav");
		hello.createNewFile();

		SelectVoiceActivity activity = Robolectric.buildActivity(SelectVoiceActivity.class).setup().get();
		TextView path = (TextView) activity.findViewById(R.id.mpath);
		assertEquals(storage.getPath(), path.getText().toString());
		tap(activity, "voices");
		assertEquals(voices.getPath(), path.getText().toString());
		// The ".." row leads to the parent folder, here the storage folder again.
		tap(activity, "..");
		assertEquals(storage.getPath(), path.getText().toString());

		tap(activity, "voices");
		tap(activity, "hello.wav");
		assertEquals(hello.getAbsolutePath(), RuntimeEnvironment.getApplication()
				.getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE)
				.getString(SetVoiceActivity.RECORD_VOICE, null));
		// Picking a file saves it and closes the picker.
		assertTrue(activity.isFinishing());
	}
}
