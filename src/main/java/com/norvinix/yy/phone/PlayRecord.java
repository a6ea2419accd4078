/*
 * Plays a recorded audio file whose path arrives as the launching intent's data string, with one
 * button toggling play and pause and a counter of elapsed seconds. A daemon Timer posts a message
 * with what == 1 to the UI-thread Handler once a second, and the Handler advances mlCount and
 * shows it as hh:mm:ss. Pausing cancels the timer and pauses the player. Resuming rebuilds the
 * timer and calls play(), which reloads the file and seeks to mlCount seconds. When playback
 * completes, the counter, timer and button go back to their initial state.
 */
package com.norvinix.yy.phone;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.youmi.android.AdManager;

public class PlayRecord extends Activity {

	private String filePath;
	private ImageButton pauseBt;
	private ImageButton cancleBt;
	/**
	 * Seconds of playback counted so far; it drives both the displayed time and the resume
	 * position.
	 */
	private long mlCount = 0;
	private TextView timeShow;
	private Timer timer = null;
	private TimerTask task = null;
	private Handler handler = null;
	private Message msg = null;
	private boolean isPlay = false;
	private MediaPlayer player = null;

	static {
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		filePath = intent.getDataString();
		
		setContentView(R.layout.playrecord);
		pauseBt = (ImageButton) this.findViewById(R.id.pausePaly);
		cancleBt = (ImageButton) this.findViewById(R.id.backPlay);

		timeShow = (TextView) this.findViewById(R.id.timeShow);
		timeShow.setText(R.string.init_time);

		handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 1:
					mlCount += 1;
					// Splits the second count into hours, minutes and seconds: for example 3725
					// gives h = 1, m = (3725 - 3600) / 60 = 2, s = 3725 % 60 = 5, shown as
					// 01:02:05.
					int h = (int)(mlCount /3600);
					int m = (int)((mlCount - (h * 3600)) / 60);
					int s = (int)(mlCount % 60);
					timeShow.setText(String.format("%1$02d:%2$02d:%3$02d", h,m,s));
				}

				super.handleMessage(msg);    
			}
		};

		pauseBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isPlay){
					isPlay = false;
					if(task != null){
						task.cancel();
						task = null;
					}

					if(timer != null){
						timer.cancel();
						timer = null;
					}

					// no tick message exists yet if paused within the first second
					if(msg != null){
						handler.removeMessages(msg.what);
					}
					pauseBt.setImageResource(R.drawable.play);
					pause();
				} else {
					isPlay = true;
					pauseBt.setImageResource(R.drawable.pause);
					preparePlay();
					play();
				}
			}
		});

		cancleBt.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if(player != null){
					player.release();
				}
				finish();
			}
		});

	}

	/**
	 * Does nothing while a timer exists, so repeated calls cannot start two tickers; the first
	 * tick comes after one second, then one every second.
	 */
	private void preparePlay(){
		if(timer == null){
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

	private void play(){
		try{
			if(filePath != null && !filePath.equals("")){
				if(player == null){
					player = new MediaPlayer();
					player.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							pauseBt.setImageResource(R.drawable.play);
							isPlay = false;
							timeShow.setText(R.string.init_time);
							if(msg != null){
								handler.removeMessages(msg.what);
							}

							task.cancel();
							task = null;

							timer.cancel();
							timer = null;

							mlCount = 0;
						}
					});
				} else {
					// A second play reuses the player, and reset() is required before
					// setDataSource can be called on it again.
					player.reset();
				}
				player.setDataSource(filePath);
				player.prepare();
				player.start();
				// Resumes where the counter stopped, since seekTo takes milliseconds: mlCount 42
				// seeks to 42000.
				if(mlCount != 0){
					player.seekTo((int)(mlCount * 1000));
				}
			}
		}catch(IllegalStateException ise){
			ise.printStackTrace();
		}catch(IllegalArgumentException iae){
			iae.printStackTrace();
		}catch(IOException ie){
			ie.printStackTrace();
		}
	}

	private void pause(){
		if(player != null && player.isPlaying()){
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
}
