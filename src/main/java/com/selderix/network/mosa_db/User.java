/*
 * Carries a user's login or password-change request and the server's reply in one Gson-mapped
 * object. Outgoing values come from one of the two constructors. The reply fills status, message,
 * token, a nested UserData under data and a Subs record under subs. The nested Subs class holds
 * one subscription's details as strings.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class User {
    private String etab, oldpwd, newpwd, code_emei, imeiID, merchandSubscription, type,
            message,messagen,refcode, token, mercd;

    /**
     * uname and pwd travel as userName and userPassword; renaming the Java fields leaves those
     * keys unchanged.
     */
    @SerializedName(value = "userName")
    private String uname;

    @SerializedName(value = "userPassword")
    private String pwd;

    /**
     * The reply's status key lands in a field named success, read with getSuccess; this class has
     * no getStatus.
     */
    @SerializedName(value = "status")
    private String success;

    @SerializedName(value = "data")
    private UserData mData;

    @SerializedName(value="subs")
    private Subs sub;

    public User() {
    }

    /**
     * Takes four strings with uname last. Sets only the establishment, the old and new password
     * and the user name, leaving pwd, code_emei and the reply fields null.
     */
    public User(String etab, String oldpwd, String newpwd, String uname) {
        this.etab = etab;
        this.oldpwd = oldpwd;
        this.newpwd = newpwd;
        this.uname = uname;
    }

    /**
     * Takes five strings with uname second, unlike the four-argument form, so check argument order
     * at each call. The old and new password fields stay null here.
     */
    public User(String etab, String uname, String pwd, String code_emei, String imeiID) {
        this.etab = etab;
        this.uname = uname;
        this.pwd = pwd;
        this.code_emei = code_emei;
        this.imeiID = imeiID;
    }

    public String getCode_emei() {
        return code_emei;
    }

    public String getEtab() {
        return etab;
    }

    public String getImeiID() {
        return imeiID;
    }

    public String getMercd() {
        return mercd;
    }

    public String getMerchandSubscription() {
        return merchandSubscription;
    }

    public String getMessage() {
        return message;
    }

    /**
     * messagen is a separate field from message, and each has its own JSON key of the same name.
     */
    public String getMessagen() {
        return messagen;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRefcode() {
        return refcode;
    }

    /**
     * Null when the reply carried no subs object.
     */
    public Subs getSub() {
        return sub;
    }

    public String getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Returns the object Gson built from the data key, or null if the reply had none.
     */
    public UserData getmData() {
        return mData;
    }

    public void setCode_emei(String code_emei) {
        this.code_emei = code_emei;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setImeiID(String imeiID) {
        this.imeiID = imeiID;
    }

    public void setMercd(String mercd) {
        this.mercd = mercd;
    }

    public void setMerchandSubscription(String merchandSubscription) {
        this.merchandSubscription = merchandSubscription;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagen(String messagen) {
        this.messagen = messagen;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public void setSub(Subs sub) {
        this.sub = sub;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setmData(UserData mData) {
        this.mData = mData;
    }

    /**
     * Subs is an inner, non-static class, so creating one in code needs an enclosing User, as in
     * user.new Subs(). Every field is a string, including amount, fees and expdate.
     */
    public class Subs{

        private String id,subscod,subsname,mercd,sta,amount,fees,paymtd,dou,expdate,uname,cuser,muser;

        public String getAmount() {
            return amount;
        }

        public String getCuser() {
            return cuser;
        }

        public String getDou() {
            return dou;
        }

        public String getExpdate() {
            return expdate;
        }

        public String getFees() {
            return fees;
        }

        public String getId() {
            return id;
        }

        public String getMercd() {
            return mercd;
        }

        public String getMuser() {
            return muser;
        }

        public String getPaymtd() {
            return paymtd;
        }

        public String getSta() {
            return sta;
        }

        public String getSubscod() {
            return subscod;
        }

        public String getSubsname() {
            return subsname;
        }

        public String getUname() {
            return uname;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCuser(String cuser) {
            this.cuser = cuser;
        }

        public void setDou(String dou) {
            this.dou = dou;
        }

        public void setExpdate(String expdate) {
            this.expdate = expdate;
        }

        public void setFees(String fees) {
            this.fees = fees;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMercd(String mercd) {
            this.mercd = mercd;
        }

        public void setMuser(String muser) {
            this.muser = muser;
        }

        public void setPaymtd(String paymtd) {
            this.paymtd = paymtd;
        }

        public void setSta(String sta) {
            this.sta = sta;
        }

        public void setSubscod(String subscod) {
            this.subscod = subscod;
        }

        public void setSubsname(String subsname) {
            this.subsname = subsname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
