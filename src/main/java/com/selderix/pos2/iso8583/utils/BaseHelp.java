package com.selderix.pos2.iso8583.utils;

import android.content.Context;

import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;

/**
 * Base of the per-transaction request builders in iso8583.help (SaleHelp, PreAuthHelp, ...).
 * Each one fills the fields of its request message; BaseOperatorUtil.createPack then packs it.
 */
public abstract class BaseHelp {

    /**
     * Builds the request message of this transaction from the captured input and the merchant
     * parameters.
     *
     * @param posInputDatas the transaction input (card data, amount, PIN block, ...)
     * @param context       context for the helpers that need one
     * @return the request, with every field to send set
     * @throws Exception when the input does not allow the request to be built
     */
    public abstract StIso8583 getSendPackage(PosInputDatas posInputDatas, Context context) throws Exception;
}
