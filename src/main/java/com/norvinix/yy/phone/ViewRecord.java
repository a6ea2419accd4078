/*
 * Shows the .3gp recordings found directly in the external storage directory as a list, and lets
 * the user play or delete one. onCreate fills two index-aligned lists through recordList:
 * voiceList holds the row maps bound to the adapter, and fileList holds the matching File objects.
 * onListItemClick records the tapped position and opens a dialog. Its play button starts
 * PlayRecord with that file's Uri. Its delete button removes the file and the entry at the same
 * index from both lists.
 */
package com.norvinix.yy.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRecord extends ListActivity {

	
	/** Called when the activity is first created. */ 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewrecord); //通话录音查看界面加载 
		// Must be set before recordList runs, because recordList reads it and returns null when it
		// is absent.
		mRecAudioPath = Environment.getExternalStorageDirectory();//获取外部存储目录 
		voiceList = recordList();//函数功能：获取录音文件夹中所有的文件列表 
		adapter = new SimpleAdapter(
				this,
				voiceList,
				R.layout.listitem, 
				new String[] { "img", "num", "time"},
				new int[] { R.id.img, R.id.num, R.id.time });
		
		setListAdapter(adapter);
	}
	/**
	 * 函数功能：featch a list of all files 
	 * */
	public List<Map<String, Object>> recordList(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		if(mRecAudioPath == null){
			return  null;
		}
		
		/** featch file list*/
		if(mRecAudioPath.listFiles(new VoiceFilter()) != null && 
				mRecAudioPath.listFiles(new VoiceFilter()).length > 0){
				
			// Each accepted file adds one row map and one File at the same index, so list
			// positions map straight to files.
			for(File file : mRecAudioPath.listFiles(new VoiceFilter())){
				Map<String, Object> map = new HashMap<String, Object>();
				
				/** file.getName().split("_")[0]: phone number*/
				/** file.getName().split("_")[1]: recording date*/
				String[] sp = file.getName().split("_");
				
				map.put("img", R.drawable.music);
				map.put("num", sp[0]);
				// Keeps the first 17 characters of the part after the first underscore when it has
				// 18 or more. A shorter part drops its last 4 characters, the ".3gp" extension, so
				// "abcd.3gp" gives "abcd". A name with no underscore gets "unknow", and its num is
				// the whole filename.
				if(sp.length >= 2 && sp[1].length() >= 18)
					map.put("time", sp[1].substring(0, 17));
				else if(sp.length >= 2 && sp[1].length() >= 4)
					map.put("time", sp[1].substring(0, sp[1].length() - 4));
				else
					map.put("time", "unknow");
				list.add(map);
				/** 得到文件列表 */
				fileList.add(file);
			}
			
		}
		
		return list;
	}
	
	@Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			
			// Kept in a field because both button listeners read it later, after this method has
			// returned.
			selectedPosition = position;
			dialog = new AlertDialog.Builder(this).setTitle("操作")
					.setPositiveButton("播放", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dif, int posi) {
							Intent intent = new Intent();
							intent.setClass(ViewRecord.this, PlayRecord.class);
							if(fileList.get(selectedPosition) != null){
								intent.setData(Uri.fromFile(fileList.get(selectedPosition)));    
								startActivity(intent);
						    	dialog.dismiss();
							}
						}
					})
					.setNegativeButton("删除", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){
							File file = fileList.get(selectedPosition);
							if(file != null && file.exists()){
								file.delete();
								// Removing the same index from both lists keeps rows and files
								// aligned; notifyDataSetChanged then redraws the list.
								fileList.remove(selectedPosition);
								voiceList.remove(selectedPosition);
								adapter.notifyDataSetChanged();
						    	dialog.dismiss();
							}
						}
					}).create();
					
			dialog.show();
		}

	
	class VoiceFilter implements FilenameFilter{
		@Override
		public boolean accept(File dir, String filename) {
			// The match is case-sensitive, so a name ending in ".3GP" is not listed.
			return filename.endsWith(".3gp");
		}	
	}
	
	
	private List<Map<String, Object>> voiceList = new ArrayList<Map<String, Object>>();
	private List<File> fileList = new ArrayList<File>();
	
	private SimpleAdapter adapter;
	
	private int selectedPosition = 0;
	private Dialog dialog = null;
	
	private File mRecAudioPath;

}
