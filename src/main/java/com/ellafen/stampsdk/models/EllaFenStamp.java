package com.ellafen.stampsdk.models;

/**
 * The matched stamp handed to the SDK user through EllaFenListener.
 */
public class EllaFenStamp {

    private String serial;

    public EllaFenStamp(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }
}
