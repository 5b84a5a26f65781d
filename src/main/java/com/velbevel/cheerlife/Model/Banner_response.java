/*
 * Wraps an int status with a list of Banner_data entries; they stay 0 and null until filled.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Banner_response {
    private int status;

    private ArrayList<Banner_data> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<Banner_data> getData() {
        return data;
    }
}
