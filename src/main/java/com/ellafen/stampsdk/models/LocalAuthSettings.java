/*
 * Holds the settings object Gson reads from a sync reply's localauth_settings key, and exposes
 * each of its three values again under a second getter name.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;

public class LocalAuthSettings {

    /**
     * These are primitive fields, so they become 0 and false when the JSON lacks their keys.
     */
    @SerializedName("timeout_days")
    private int timeoutDays;

    @SerializedName("debug_mode")
    private boolean debugMode;

    @SerializedName("active")
    private boolean active;

    public int getTimeoutDays() {
        return timeoutDays;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getActive() {
        return active;
    }

    public int getMaxDaysWithoutSync() {
        return getTimeoutDays();
    }

    /**
     * Fills the debugMode slot of the Setting that StampSyncTask builds.
     */
    public boolean getOfflineLimit() {
        return getDebugMode();
    }

    public boolean isEnabled() {
        return getActive();
    }
}
