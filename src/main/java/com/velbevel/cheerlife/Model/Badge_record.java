package com.velbevel.cheerlife.Model;

/**
 * One use of a membership card at a store, kept locally and sent with the other records.
 */
public class Badge_record {
    public String data_time;
    public String name;
    public int store_id;
    public int org_id;
    public double latitude;
    public double longitude;

    public Badge_record(String data_time, String name, int store_id, int org_id, double longitude, double latitude) {
        this.data_time = data_time;
        this.name = name;
        this.store_id = store_id;
        this.org_id = org_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
