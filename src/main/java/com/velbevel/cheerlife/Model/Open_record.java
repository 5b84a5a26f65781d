/*
 * Carries one record of a time string, OS and app version strings, a coordinate pair and a company
 * string in public fields that stay writable after construction.
 */
package com.velbevel.cheerlife.Model;

public class Open_record {
    public String data_time;
    public String os_version;
    public String app_version;
    public double latitude;
    public double longitude;
    public String company;
    /**
     * Takes longitude before latitude, the reverse of the field order, so callers must pass them
     * in that order.
     */
    public Open_record(String data_time, String os_version, String app_version, double longitude, double latitude, String company){
        this.data_time = data_time;
        this.os_version = os_version;
        this.app_version = app_version;
        this.latitude = latitude;
        this.longitude = longitude;
        this.company = company;
    }
}
