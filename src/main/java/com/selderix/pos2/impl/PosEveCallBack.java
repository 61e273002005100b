package com.selderix.pos2.impl;

import com.selderix.pos2.iso8583.model.StIso8583;

/**
 * Callback of a POS transaction task: called on the main thread when the task has completed
 * without error.
 */
public interface PosEveCallBack {

    /**
     * Receives the transaction's reply message.
     *
     * @param stIso8583 the reply (field 39 holds the response code)
     */
    void onEventComplete(StIso8583 stIso8583);
}
