package com.velbevel.cheerlife.Model;

/**
 * EventBus event handing a freshly loaded ticket (pass JSON) to the open ticket viewer.
 */
public class Reload_data {
    private String message;

    public Reload_data(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
