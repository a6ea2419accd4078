/*
 * Shows and saves the settings that MainService reads: three check boxes and a delay spinner, all
 * kept in one private preferences file. On open, the stored values fill the widgets, and the
 * spinner listener turns each pick into a value in delayTime. Pressing OK copies the check boxes
 * into fields, writes all four values in one commit and closes the screen. Cancel closes without
 * writing.
 */
package com.norvinix.yy.phone;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;

/**
 * YY To YY 设置界面
 *
 */
public class SettingActivity extends Activity {						
	/**
	 * Name of the preferences file used by this screen, MainService and SetVoiceActivity; every
	 * caller shown opens it with MODE_PRIVATE.
	 */
	public static final String PREFS_WORLD_READABLE_WRITEABLE = "PREFS_WORLD_READABLE_WRITEABLE";
	public static final String OPEN_START = "OPEN_START";
	public static final String AUTO_ANSWER = "AUTO_ANSWER";
	public static final String NO_SECOND_CALL = "NO_SECOND_CALL";
	public static final String DELAY_TIME = "DELAY_TIME";
	private SharedPreferences prefsWorldRead;  
	private CheckBox setStartWay = null;
	private CheckBox setAutoAnswer = null;
	private CheckBox setSecondCall = null;
	
	private Spinner spinner = null;
	
	private ArrayAdapter<CharSequence> adapter;
	
	private ImageButton btOk = null;
	private ImageButton btCancle = null;

	private boolean isOpenStart = true;
	private boolean isAutoAnswer = false;
	private boolean isNoSecondCall = false;
	/**
	 * Delay saved on OK, always a multiple of 5, with 5 as the smallest value.
	 */
	private int delayTime = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		prefsWorldRead = getSharedPreferences(PREFS_WORLD_READABLE_WRITEABLE, MODE_PRIVATE); 

		setStartWay = (CheckBox) this.findViewById(R.id.CheckBox1);
		setAutoAnswer = (CheckBox) this.findViewById(R.id.CheckBox2);
		setSecondCall = (CheckBox) this.findViewById(R.id.CheckBox3);
		
		spinner = (Spinner) findViewById(R.id.spinner);
		
        adapter = ArrayAdapter.createFromResource(this, R.array.time, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
     
        spinner.setAdapter(adapter);

		setStartWay.setChecked(prefsWorldRead.getBoolean(OPEN_START, false));
		setAutoAnswer.setChecked(prefsWorldRead.getBoolean(AUTO_ANSWER, false));
		setSecondCall.setChecked(prefsWorldRead.getBoolean(NO_SECOND_CALL, false));
		// Maps the stored delay to a spinner index, 5 to 0, 10 to 1, 15 to 2, the inverse of
		// onItemSelected; 5 is used when nothing is stored yet.
		spinner.setSelection((prefsWorldRead.getInt(DELAY_TIME, 5)-5)/5);
		
		btOk = (ImageButton) this.findViewById(R.id.setOk);
		btCancle = (ImageButton) this.findViewById(R.id.setCancle);

        spinner.setOnItemSelectedListener(new OnItemSelectedListener(){  
            
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {  
            	// Each spinner step adds 5: position 0 gives 5, position 3 gives 20.
            	delayTime = 5*position+5;
            }  
            
            public void onNothingSelected(AdapterView<?> arg0) {     
            }  
        });
		
		btOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (prefsWorldRead == null) {  
					prefsWorldRead = getSharedPreferences(PREFS_WORLD_READABLE_WRITEABLE, MODE_PRIVATE); 
	            } 
	            
	            //获得Sharedpreferences的Editor对象  
	            SharedPreferences.Editor editor = prefsWorldRead.edit();  
            	// Must run before the puts, because the check box states reach the fields only
            	// through this call.
            	getAllData();
            	editor.putBoolean(OPEN_START, isOpenStart);  
            	editor.putBoolean(AUTO_ANSWER, isAutoAnswer);   
            	editor.putBoolean(NO_SECOND_CALL, isNoSecondCall);  
            	editor.putInt(DELAY_TIME, delayTime);  
            	editor.commit();
            	
            	SettingActivity.this.finish();
			}
		});

		btCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
	}
	
	/**
	 * Copies the three check box states into the fields the OK handler writes; delayTime is kept
	 * current by the spinner listener instead.
	 */
	private void getAllData(){
		isOpenStart = setStartWay.isChecked();
		isAutoAnswer = setAutoAnswer.isChecked();
		isNoSecondCall = setSecondCall.isChecked();
	}
}
