/*
 * Wraps a list of Organization objects with an integer stauts code and an error_message string,
 * all exposed through getters only.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Organization_response {
    private int stauts;
    private String error_message;
    private ArrayList<Organization>organization;

    public ArrayList<Organization> getOrganization() {
        return organization;
    }

    public int getStauts() {
        return stauts;
    }

    public String getError_message() {
        return error_message;
    }
}
