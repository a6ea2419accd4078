/*
 * Puts four files in external storage, checks how ViewRecord lists them, then plays and deletes
 * one recording through the dialog a row tap shows.
 */
package com.norvinix.yy.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewRecordTest {

	private File recording(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.createNewFile();
		return file;
	}

	/**
	 * Taps the row, presses the given dialog button, then idles the main looper so the click's
	 * work is done before the checks.
	 */
	private void choose(ListView list, int position, int button) {
		list.performItemClick(null, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsEachRecordingWithNumberAndTimeThenPlaysOrDeletesIt() throws IOException {
		File message = recording("5551234_26-12-16-15-47-37123456.3gp");
		recording("5550000_ab.3gp");
		recording("nonumber.3gp");
		recording("notes.txt");

		ViewRecord activity = Robolectric.buildActivity(ViewRecord.class).setup().get();
		ListView list = activity.getListView();
		ListAdapter rows = list.getAdapter();
		Map<Object, Object> timeByNumber = new HashMap<>();
		int messageRow = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			timeByNumber.put(row.get("num"), row.get("time"));
			if ("5551234".equals(row.get("num"))) messageRow = i;
		}
		// Worked cases: 5551234_26-12-16-15-47-37123456.3gp gives number 5551234 and time
		// 26-12-16-15-47-37; 5550000_ab.3gp gives ab; a name without an underscore is shown whole
		// with time unknow; notes.txt is not listed, having three entries here.
		assertEquals(Map.of("5551234", "26-12-16-15-47-37", "5550000", "ab", "nonumber.3gp", "unknow"), timeByNumber);

		choose(list, messageRow, DialogInterface.BUTTON_POSITIVE);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayRecord.class.getName(), play.getComponent().getClassName());
		// The play intent carries the file URI of the tapped recording.
		assertEquals(Uri.fromFile(message), play.getData());

		choose(list, messageRow, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(message.exists());
		// Deleting removes both the file and its row, leaving 2 of the 3 rows.
		assertEquals(2, rows.getCount());
	}
}
