/*
 * Reads how many key indexes of each key type are configured, from ConfigPrefsTool. Defaults are 1
 * for MK, MAC, PinKey and ENCK, and 0 for MAC2 and MAC3.
 */
package com.selderix.pos2.biz_utils;

import com.selderix.pos2.utils.ConfigPrefsTool;

/**
 * 密钥索引帮助类
 */
public class SecretKeyIndexHelper {

    public static int getMkIndexNum(){
        return ConfigPrefsTool.getInt("MK_Index_Num", 1);
    }

    public static int getMacIndexNum(){
        return ConfigPrefsTool.getInt("MAC_Index_Num", 1);
    }

    public static int getMac2IndexNum(){
        return ConfigPrefsTool.getInt("MAC2_Index_Num", 0);
    }

    public static int getMac3IndexNum(){
        return ConfigPrefsTool.getInt("MAC3_Index_Num", 0);
    }

    public static int getPinKeyIndexNum(){
        return ConfigPrefsTool.getInt("PinKey_Index_Num", 1);
    }

    public static int getEnckIndexNum(){
        return ConfigPrefsTool.getInt("ENCK_Index_Num", 1);
    }

    /**
     * Sum of all six counts; with nothing stored this is 1+1+0+0+1+1 = 4.
     */
    public static int getKeyIndexTotal(){

        return getMkIndexNum()+getMacIndexNum()+getMac2IndexNum()+getMac3IndexNum()+getPinKeyIndexNum()+getEnckIndexNum();
    }

}
