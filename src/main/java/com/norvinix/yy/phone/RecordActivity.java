/*
 * Records microphone audio into a .3gp file on external storage while showing elapsed seconds,
 * starting as soon as the screen opens. The launching intent's data string is taken as the
 * caller's number and begins the file name. A one-second Timer and Handler pair drives the
 * counter, as on the playback screen; startRecord() sets up the ticking, recordVoice() the
 * MediaRecorder, and the two are called together. A call-state listener stops recording and closes
 * the screen when the phone goes idle, and the pause button either stops recording or begins a new
 * file.
 */
package com.norvinix.yy.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 录音界面
 *
 */
public class RecordActivity extends Activity {
	private ImageButton pauseBt;
	private ImageButton cancleBt;
	private long mlCount = 0;
	private TextView timeShow;
	private Timer timer = null;
	private TimerTask task = null;
	private Handler handler = null;
	private Message msg = null;
	/**
	 * True while a recording is taken to be running; recordVoice() sets it only once the recorder
	 * has started.
	 */
	private boolean isRecorder = true;
	private TelephonyManager telManager = null;
	private PhoneStateListener listener = null;
	MediaRecorder recorder = null;
	String outputPath = null;
	private String incomingNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		incomingNum = intent.getDataString();
		setContentView(R.layout.record);

		timeShow = (TextView) this.findViewById(R.id.timeticker);
		pauseBt = (ImageButton) this.findViewById(R.id.pauseRecord);
		cancleBt = (ImageButton) this.findViewById(R.id.back);

		timeShow.setText(R.string.init_time);
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		listener = new PhoneStateListener() {  
			public void onCallStateChanged(int state, String inNum) {

				switch(state){  
				case TelephonyManager.CALL_STATE_IDLE:  
					// When the call ends, the counter and recorder are stopped before the screen
					// closes; finish() runs even if nothing was recording.
					if(isRecorder){  
						isRecorder = false;
						mlCount = 0;
						task.cancel();
						task = null;
						timer.cancel();
						timer = null;

						// no tick message exists yet within the first second
						if(msg != null){
							handler.removeMessages(msg.what);
						}
						stopVoice();
					}
					RecordActivity.this.finish(); 

					break;  
				case TelephonyManager.CALL_STATE_OFFHOOK:  
					break;  
				case TelephonyManager.CALL_STATE_RINGING: 
					break;
				}

				super.onCallStateChanged(state, inNum);  
			} 

		};
		telManager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);

		handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 1:
					mlCount += 1;
					int h = (int)(mlCount /3600);
					int m = (int)((mlCount - (h * 3600)) / 60);
					int s = (int)(mlCount % 60);
					timeShow.setText(String.format("%1$02d:%2$02d:%3$02d", h,m,s));
				}

				super.handleMessage(msg);    
			}
		};

		startRecord();
		recordVoice();

		pauseBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isRecorder){
					isRecorder = false;
					// The counter resets to zero here, so the next press starts a new file and a
					// timer from 00:00:00 rather than resuming.
					mlCount = 0;
					task.cancel();
					task = null;
					timer.cancel();
					timer = null;

					if(msg != null){
						handler.removeMessages(msg.what);
					}
					pauseBt.setImageResource(R.drawable.record);
					timeShow.setText(R.string.init_time);
					stopVoice();
				} else {
					isRecorder = true;
					pauseBt.setImageResource(R.drawable.pause);
					startRecord();
					recordVoice();
				}

			}
		});

		cancleBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isRecorder){
					isRecorder = false;
					mlCount = 0;
					task.cancel();
					task = null;
					timer.cancel();
					timer = null;

					if(msg != null){
						handler.removeMessages(msg.what);
					}
					pauseBt.setImageResource(R.drawable.record);
					timeShow.setText(R.string.init_time);
					stopVoice();
				}
				RecordActivity.this.finish();
			}
		});

	}

	/**
	 * Runs only when no timer exists: it builds the tick task if needed and schedules it with a
	 * one-second delay and period.
	 */
	private void startRecord(){
		if (timer == null) {
			if (task == null) {
				task = new TimerTask() {
					public void run() {
						if (msg == null) {
							msg = new Message();
						}else{
							msg = Message.obtain();
						}
						msg.what = 1;

						handler.sendMessage(msg);
					}
				};
			}

			timer = new Timer(true);
			timer.schedule(task, 1000, 1000);
		}
	}

	String fileName;

	public void recordVoice() {
		isRecorder = false;
		try {
			// A missing or blank number is replaced so the file name still has a prefix.
			if(incomingNum == null || incomingNum.trim().equals("")){
				incomingNum = "underfinednumber";
			}

			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
			// The prefix is the number, an underscore and the time as two-digit year, month, day,
			// hour, minute and second joined by hyphens. createTempFile adds generated characters
			// between it and .3gp, so two recordings in the same second still get distinct files.
			fileName = incomingNum + "_" + sdf.format(new Date());
			File sdcard = Environment.getExternalStorageDirectory();
			File recoredFile = File.createTempFile(fileName, ".3gp", sdcard);
			recorder.setOutputFile(recoredFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Set only after start succeeds. A failure above leaves the flag false.
			isRecorder = true;
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Nothing is recorded: the time stops and the button offers to record again.
		if(!isRecorder){
			task.cancel();
			task = null;
			timer.cancel();
			timer = null;
			pauseBt.setImageResource(R.drawable.record);
			recorder.release();
		}
	}

	public void stopVoice() {
		try {
			// An IllegalStateException from stop() is only printed, and it skips both release()
			// and addToDB().
			if (recorder != null || isRecorder) {
				recorder.stop();
				recorder.release();
				isRecorder = false;
				
				addToDB();
			}
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * Called after each stopped recording; it has no body here, and being protected, a subclass
	 * may override it.
	 */
	protected void addToDB(){
	}

	@Override
	protected void onDestroy() {
		// Ends call-state callbacks first, so the listener no longer acts on this activity once it
		// is destroyed.
		telManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		if(isRecorder){
			timer.cancel();
			stopVoice();
		}
		super.onDestroy();
	}

}
