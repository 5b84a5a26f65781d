/*
 * Holds a last-sync timestamp, a timeout in days and two flags, with three alias getters that
 * return the same values under other names.
 */
package com.ellafen.stampsdk.db;

public class Setting {

    public Setting(String lastSyncTimeStamp, int timeoutDays, boolean debugMode, boolean active){
        this.lastSyncTimeStamp = lastSyncTimeStamp;
        this.timeoutDays = timeoutDays;
        this.debugMode = debugMode;
        this.active = active;

    }

    /**
     * Every new instance starts with id 1, and only setId changes it.
     */
    private int id = 1;

    private String lastSyncTimeStamp;

    private int timeoutDays;

    /**
     * This initializer is always overwritten by the constructor argument.
     */
    private boolean debugMode = false;

    private boolean active;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastSyncTimeStamp() {
        return lastSyncTimeStamp;
    }

    public int getTimeoutDays() {
        return timeoutDays;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isActive() {
        return active;
    }

    public String getTimestamp() {
        return getLastSyncTimeStamp();
    }

    /**
     * Returns timeoutDays unchanged, with no conversion.
     */
    public int getMaxDaysWithoutSync() {
        return getTimeoutDays();
    }

    public boolean isLocalAuthEnabled() {
        return isActive();
    }
}
