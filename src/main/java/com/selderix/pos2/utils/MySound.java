/*
 * Plays short notification-stream sounds through a lazily created shared instance that owns one
 * SoundPool; the first Context passed to getMySound is kept and later ones are ignored.
 */
package com.selderix.pos2.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.iwomi.mosa.R;

public class MySound {
	private static MySound mySound = null;
	
	public static MySound getMySound(Context context) {
		if (mySound == null) {
			mySound = new MySound(context);
		}
		return mySound;
	}

	public static final String Vibrate_Status = "Vibrate_Status";
	private SoundPool soundpool = null;
	private Context context = null;
	private int errorsoundid;
	private int scansoundid;

	public MySound(Context context) {
		this.context = context;
		// One stream at a time; load is asynchronous, so playing before loading finishes may be
		// silent.
		soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		errorsoundid = soundpool.load(context,R.raw.error,1);
		scansoundid = soundpool.load(context,R.raw.barcodebeep,1);
		
	}

	public void errorSound() {
	}
	
	public void scanSound(){
		soundpool.play(scansoundid,1,1,0,0,1);
	}
}
