/*
 * Declares the pack, unpack, flag and MAC calls that Iso8583Util provides, all exchanging ISO 8583
 * data as StIso8583 records and byte buffers.
 */
package com.selderix.iso8583;

import com.selderix.pos2.iso8583.model.StIso8583;

public interface Iso8583UtilImpl
{
    int PrepareFields(String strPosID, String strEmvMsg, StIso8583 Iso8583TransRecd);

    void Set8583Fild2Flag(int szField2Flag);

    void Set8583Fild62Flag(int szField62Flag);

    int GetPack8583Data(byte[] pszPack8583);

    Boolean GetMacTrue();

    StIso8583 UnPack8583(byte[] recvBuf, int iRecvLen);

    StIso8583 setTransType(int iTransType);

}
