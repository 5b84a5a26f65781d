/*
 * Holds an integer status, a list of Gson JsonObject items for show_subjects and a nested list of
 * string lists for show_org_stores, all read-only here.
 */
package com.velbevel.cheerlife.Model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Subjects_response {
    private int status;
    private ArrayList<JsonObject>show_subjects;
    private ArrayList<ArrayList<String>>show_org_stores;

    public int getStatus() {
        return status;
    }

    public ArrayList<JsonObject> getShow_subjects() {
        return show_subjects;
    }

    public ArrayList<ArrayList<String>> getShow_org_stores() {
        return show_org_stores;
    }
}
