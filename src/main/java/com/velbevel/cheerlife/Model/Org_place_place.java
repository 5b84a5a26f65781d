/*
 * Read-only pair of address and memo strings; both stay null unless filled from outside.
 */
package com.velbevel.cheerlife.Model;

public class Org_place_place {
    private String address,memo;

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }
}
