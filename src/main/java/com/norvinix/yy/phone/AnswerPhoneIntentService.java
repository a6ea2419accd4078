package com.norvinix.yy.phone;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telecom.TelecomManager;

import java.io.IOException;

/**
 * 
 * 自动接听: waits the set delay, answers, plays the prompt sound, then opens the recording screen.
 *
 */
public class AnswerPhoneIntentService extends IntentService {

	public AnswerPhoneIntentService() {
		super("AnswerPhoneIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = getSharedPreferences(SettingActivity.PREFS_WORLD_READABLE_WRITEABLE, Context.MODE_PRIVATE);

		// DELAY_TIME is saved in seconds, with the same fallback of 5 as SettingActivity.
		SystemClock.sleep(prefs.getInt(SettingActivity.DELAY_TIME, 5) * 1000L);

		TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
		telecomManager.acceptRingingCall();

		playVoice(prefs.getString(SetVoiceActivity.RECORD_VOICE, ""));

		Intent record = new Intent(this, RecordActivity.class);
		record.setData(intent.getData());
		record.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(record);
	}

	/**
	 * Plays the chosen file, or the built-in prompt when none is chosen, and returns at its end.
	 */
	private void playVoice(String voice) {
		MediaPlayer player = null;
		try {
			if (voice.equals("")) {
				player = MediaPlayer.create(this, R.raw.recordvoice);
			} else {
				player = new MediaPlayer();
				player.setDataSource(voice);
				player.prepare();
			}
			player.start();
			SystemClock.sleep(player.getDuration());
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} finally {
			if (player != null) {
				player.release();
			}
		}
	}
}
