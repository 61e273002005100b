package com.selderix.pos2.utils.exception;

/**
 * A transaction error meant for the user: the message says what went wrong (e.g. "No such serial
 * number found") and is what the screens show.
 */
public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    /**
     * Creates the error with the text shown to the user.
     *
     * @param msg the error text
     */
    public ClientException(String msg) {
        super(msg);
        this.errorCode = msg;
    }

    /**
     * Returns the error text given at construction, as the screens display it.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
