/*
 * Wraps an int status and a list of App_system posts; both are read-only, and they read 0 and null
 * until filled.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class App_system_response {
    private int status;

    private ArrayList<App_system> system_post;

    public int getStatus() {
        return status;
    }

    public ArrayList<App_system> getSystem_post() {
        return system_post;
    }
}
