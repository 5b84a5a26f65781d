/*
 * Records a search event: a time string, a page name, the search text, a list of filter strings
 * and a coordinate pair. Fields are package-private, and each has a getter and a setter; the
 * filter accessors are named getFilter_string and setFilter_string.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Search_record {
    String data_time,page,search_string;
    ArrayList<String>filter;
    double latitude,longitude;
    /**
     * Takes longitude before latitude, the opposite of the field declaration order. The filter
     * list is stored by reference, so later changes the caller makes to it show up in this record.
     */
    public Search_record(String data_time,String page,String search_string,ArrayList<String>filter,double longitude,double latitude){
        this.data_time = data_time;
        this.page = page;
        this.search_string = search_string;
        this.filter = filter;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this record's filters.
     */
    public ArrayList<String> getFilter_string() {
        return filter;
    }

    public void setFilter_string(ArrayList<String> filter) {
        this.filter = filter;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
