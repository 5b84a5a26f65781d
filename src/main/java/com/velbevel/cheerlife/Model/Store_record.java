package com.velbevel.cheerlife.Model;

/**
 * One opening of a store page, kept locally and sent with the other records.
 */
public class Store_record {
    public String data_time;
    public String page;
    public double latitude;
    public double longitude;
    public int store_id;

    public Store_record(String data_time, String page, double longitude, double latitude, int store_id) {
        this.data_time = data_time;
        this.page = page;
        this.latitude = latitude;
        this.longitude = longitude;
        this.store_id = store_id;
    }
}
