package com.ellafen.stampsdk.models;

/**
 * Error code and message of a failed match, handed to the SDK user through EllaFenListener.
 */
public class EllaFenError {

    private int code;
    private String message;

    public EllaFenError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
