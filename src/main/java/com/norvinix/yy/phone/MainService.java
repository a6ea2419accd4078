/*
 * Watches the phone's call state from a background service. When a call rings and the stored
 * auto-answer setting is on, it starts AnswerPhoneIntentService with the incoming number as the
 * intent data. It reads both settings from the preferences file that SettingActivity writes. With
 * the no-second-call setting also on, a ring that arrives while audio is already in call mode is
 * ignored.
 */
package com.norvinix.yy.phone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 
 * YY To YY服务监听
 *
 */
public class MainService extends Service {
	private SharedPreferences prefs;

	/**
	 * Binding is not supported: returning null means the service only runs when started.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE); 

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener listener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					boolean autoAnswer = prefs.getBoolean(SettingActivity.AUTO_ANSWER, false);

					if (autoAnswer) {
						boolean noSecondCall = prefs.getBoolean(SettingActivity.NO_SECOND_CALL, false);
												
						// AudioManager.MODE_IN_CALL means a call is already in progress, so the
						// new ring is left alone instead of being answered.
						if (noSecondCall) {
							AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							int audioState = audioManager.getMode();
							if(audioState == AudioManager.MODE_IN_CALL){
								return;
							}
						}

						Intent ans = new Intent(MainService.this,AnswerPhoneIntentService.class);
						ans.setData(Uri.parse(incomingNumber));
						MainService.this.startService(ans);
					}
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		telManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

}
