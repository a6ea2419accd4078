/*
 * Lets the user browse external storage as a list and pick a prompt file. getFileDir fills two
 * parallel lists, names to show and full paths to look up, and rebinds the list; a tap either
 * reloads the list for a folder or saves the file's absolute path under RECORD_VOICE and closes.
 */
package com.norvinix.yy.phone;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择提示音文件界面
 *
 */
public class SelectVoiceActivity extends ListActivity {
	/**
	 * Row i of items shows paths.get(i).
	 */
	private List<String> items = null;
	private List<String> paths = null;
	private TextView mPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectvoice);
		mPath = (TextView) this.findViewById(R.id.mpath);

		getFileDir(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * Both lists are rebuilt together, so a clicked position indexes the folder just shown.
	 */
	private void getFileDir(String filePath) {
		mPath.setText(filePath);
		items = new ArrayList<String>();
		paths = new ArrayList<String>();

		File dir = new File(filePath);
		// The filesystem root has no parent, so there the ".." row is left out.
		if (dir.getParent() != null) {
			items.add("..");
			paths.add(dir.getParent());
		}

		// listFiles returns null when the path is not a readable folder, which leaves only the
		// ".." row.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				items.add(file.getName());
				paths.add(file.getPath());
			}
		}

		setListAdapter(new ArrayAdapter<String>(this, R.layout.filerow, R.id.text1, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = new File(paths.get(position));
		if (file.isDirectory()) {
			getFileDir(file.getPath());
		} else {
			SharedPreferences.Editor editor = getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, MODE_PRIVATE).edit();
			editor.putString(SetVoiceActivity.RECORD_VOICE, file.getAbsolutePath());
			editor.commit();
			finish();
		}
	}
}
