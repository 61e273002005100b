package com.selderix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body and reply of getEtab: the phone number (user name) and etab go out; the reply carries
 * "status" ("01" found, "4" password must be changed first, other codes with "message") and the
 * establishments of that user under "data".
 */
public class UserEstablishment {

    private String userName;
    private String etab;
    private String status;
    private String message;

    @SerializedName("data")
    private List<Establishement> establishementList;

    /** Returns the establishments the server found for the user. */
    public List<Establishement> getEstablishementList() {
        return establishementList;
    }

    /** Returns the server message (shown when the status is not a success). */
    public String getMessage() {
        return message;
    }

    /** Returns the reply status code. */
    public String getStatus() {
        return status;
    }

    /** Sets the bank etab the lookup is made for. */
    public void setEtab(String etab) {
        this.etab = etab;
    }

    /** Sets the user name (phone with the country prefix) to look up. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
