/*
 * Read-only holder for two strings, name_abs and memo, with no setters.
 */
package com.velbevel.cheerlife.Model;

public class Login_org {
    private String name_abs;
    private String memo;

    public String getMemo() {
        return memo;
    }

    public String getName_abs() {
        return name_abs;
    }
}
