/*
 * Lets the user restore or choose the prompt sound, stored under RECORD_VOICE in the same
 * preferences file SettingActivity uses. The default button writes an empty string and shows a
 * toast, the select button opens SelectVoiceActivity, and the back button closes the screen.
 */
package com.norvinix.yy.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import net.youmi.android.AdManager;

/**
 * YY To YY 设置铃声界面
 *
 */
public class SetVoiceActivity extends Activity {					
	private Button btSetDefault = null;
	private Button btSetSelecte = null;
	private Button btSetCancle = null;	
	private SharedPreferences prefsWorldRead;
	/**
	 * Preference key for the chosen prompt sound; the default button stores an empty string here.
	 */
	public static final String RECORD_VOICE = "RECORD_VOICE";

	static {
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setvoice);
		
		prefsWorldRead = getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, MODE_PRIVATE); 

		btSetDefault = (Button) this.findViewById(R.id.setDefault);
		btSetSelecte = (Button) this.findViewById(R.id.setSelect);
		btSetCancle = (Button) this.findViewById(R.id.back);

		btSetDefault.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveVoice("");
				Toast.makeText(getApplicationContext(), "已恢复初始提示音", Toast.LENGTH_LONG).show();
			}
		});
		
		btSetSelecte.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 // The selection screen is opened with startActivity, so no result comes back to
				 // this screen.
				 Intent i = new Intent();  
				 i.setClass(SetVoiceActivity.this, SelectVoiceActivity.class);  
				 startActivity(i); 
			}
		});
		
		btSetCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SetVoiceActivity.this.finish();
			}
		});
	}
	
	/**
	 * Reopens the preferences if the field is null, then writes str under RECORD_VOICE; commit()
	 * saves synchronously.
	 */
	private void saveVoice(String str){
		if (prefsWorldRead == null) {  
			prefsWorldRead = getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, MODE_PRIVATE); 
        } 
        
        SharedPreferences.Editor editor = prefsWorldRead.edit();  
    	editor.putString(RECORD_VOICE, str);   
    	editor.commit();
	}

}
