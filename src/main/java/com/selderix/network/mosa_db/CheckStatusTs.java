/*
 * Holds the fields of a status check as plain strings: an establishment, external and internal
 * ids, a status and a message. Callers read and write them through getters and setters, and a
 * no-arg constructor creates an empty instance.
 */
package com.selderix.network.mosa_db;

public class CheckStatusTs {

    String etab, external_id;
    String internal_id;

    String status;
String message;

    public CheckStatusTs() {
    }

    /**
     * Sets only the internal id; etab, external id, status and message stay null until they are
     * set.
     */
    public CheckStatusTs(String internal_id) {
        this.internal_id = internal_id;
    }

    public String getEtab() {
        return etab;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getInternal_id() {
        return internal_id;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public void setInternal_id(String internal_id) {
        this.internal_id = internal_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
