/*
 * Wraps SEUtil for PIN entry: init opens the session and stores the handler and context,
 * startInputPwd requests a PIN block, and close ends the session.
 */
package com.lib.utils;

import android.content.Context;
import android.device.SEManager;
import android.os.Handler;

public class PinPadUtil {
  protected Handler mHandler = null;
  protected Context mContext = null;

  public boolean init(Handler handler, Context context) {

	mHandler = handler;
	mContext = context;
	SEUtil.init();
	return true;
  }

  public void close() {
	SEUtil.close();
  }

  public boolean startInputPwd(String cardNo, int keyIndex, int pinMode, long amount, String msg,
							   String msgTitle, boolean logoFlag, SEManager.PedInputListener listener) {

	// A null card number or a non-positive amount is refused before SEUtil is called; true only
	// means the request was issued.
	if (null == cardNo || amount <= 0) {
	  return false;
	}

	SEUtil.getPinBlock(keyIndex, cardNo, amount, listener, msg, msgTitle);
	return true;
  }
}
