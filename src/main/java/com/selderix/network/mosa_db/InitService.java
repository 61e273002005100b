/*
 * Holds four service entries, keyed card, momo, om and gimac in JSON, each a string that Gson maps
 * onto a prefixed field.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class InitService {

   /**
    * Each field starts as an empty string. The class has an implicit no-arg constructor that Gson
    * runs, so a key absent from the JSON leaves "" rather than null.
    */
   @SerializedName(value = "card")
   String mCard = "";

   @SerializedName(value = "momo")
   String mMobileMoney = "";

   @SerializedName(value = "om")
   String mOrangeMoney = "";

   @SerializedName(value = "gimac")
   String mGimac = "";

    public String getmCard() {
        return mCard;
    }

    public String getmGimac() {
        return mGimac;
    }

    public String getmMobileMoney() {
        return mMobileMoney;
    }

    public String getmOrangeMoney() {
        return mOrangeMoney;
    }

    public void setmCard(String mCard) {
        this.mCard = mCard;
    }

    public void setmGimac(String mGimac) {
        this.mGimac = mGimac;
    }

    public void setmMobileMoney(String mMobileMoney) {
        this.mMobileMoney = mMobileMoney;
    }

    public void setmOrangeMoney(String mOrangeMoney) {
        this.mOrangeMoney = mOrangeMoney;
    }
}
