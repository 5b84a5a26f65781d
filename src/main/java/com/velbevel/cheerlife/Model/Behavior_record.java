/*
 * Records one user event with its time, event name, page, object, OS and app versions and
 * coordinates, and optionally a value and a push id. Every field is public and can be changed
 * after construction.
 */
package com.velbevel.cheerlife.Model;

public class Behavior_record  {
    /**
     * The field is spelled data_time while the constructors take date_time, so code reading it
     * must use data_time.
     */
    public String data_time;
    public String page;
    public String object;
    public String event;
    public double longitude;
    public double latitude;
    public String os_version;
    public String app_version;
    public String push_id;
    public String value;

    /**
     * Sets value but not push_id, which stays null; in every constructor longitude comes before
     * latitude.
     */
    public Behavior_record(String date_time, String event, String page, String object, String os_version, String app_version, String value, double longitude, double latitude){
        this.data_time = date_time;
        this.event = event;
        this.page = page;
        this.object = object;
        this.latitude = latitude;
        this.os_version = os_version;
        this.app_version = app_version;
        this.longitude = longitude;
        this.value = value;
    }

    /**
     * The only constructor that sets push_id.
     */
    public Behavior_record(String date_time, String event, String page, String object, String os_version, String app_version, String value, double longitude , double latitude, String push_id){
        this.data_time = date_time;
        this.event = event;
        this.page = page;
        this.object = object;
        this.latitude = latitude;
        this.os_version = os_version;
        this.app_version = app_version;
        this.longitude = longitude;
        this.value = value;
        this.push_id = push_id;
    }

    /**
     * Leaves both value and push_id null.
     */
    public Behavior_record(String date_time, String event, String page, String object, String os_version, String app_version,double longitude , double latitude ){
        this.data_time = date_time;
        this.event = event;
        this.page = page;
        this.object = object;
        this.latitude = latitude;
        this.os_version = os_version;
        this.app_version = app_version;
        this.longitude = longitude;
    }
}
