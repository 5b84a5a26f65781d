/*
 * Wraps the list of Calendar_day entries with an int status and an error message string, all
 * read-only and unset until filled.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Calendar_response {
    private ArrayList<Calendar_day> data;
    private int status;
    private String error_message;

    public int getStatus() {
        return status;
    }

    public String getError_message() {
        return error_message;
    }

    public ArrayList<Calendar_day> getData() {
        return data;
    }
}
