package com.velbevel.cheerlife.Model;

/**
 * EventBus event asking IdentifyFragment to reload the ticket lists.
 */
public class Reload_api {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
