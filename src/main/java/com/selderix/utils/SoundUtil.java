/*
 * Plays short scan and error sounds from one shared static SoundPool. init must run first, because
 * scanSound and errorSound use the pool and the sound IDs that it fills in.
 */
package com.selderix.utils;

import android.content.Context;
import android.media.SoundPool;

import com.iwomi.mosa.R;

public class SoundUtil {
   private static SoundPool soundpool;
   private static int scansoundid;
   private static int errorsoundid;

   public static void init(Context ctx)
   {
     soundpool = new SoundPool(1, 5, 100);
     scansoundid = soundpool.load(ctx, R.raw.barcodebeep, 1);
     errorsoundid=soundpool.load(ctx,R.raw.error,1);
   }

   public static void scanSound()
   {
     soundpool.play(scansoundid, 1.0F, 1.0F, 0, 0, 1.0F);
   }

   public static void errorSound(){
     soundpool.play(errorsoundid, 1.0F, 1.0F , 0, 0, 1.0F);
   }
}
