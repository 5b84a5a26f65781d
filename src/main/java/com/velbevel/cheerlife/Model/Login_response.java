/*
 * Holds a login reply: an integer status, the addjoin, is_default and using_foodcar ints, a
 * user_unit string and a list of Login_org entries. No code here assigns them, so each getter
 * returns 0 or null until the fields are filled from outside.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Login_response {
    private int status,addjoin,is_default,using_foodcar;
    private ArrayList<Login_org> default_org_place;
    private String user_unit;

    public int getAddjoin() {
        return addjoin;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_unit() {
        return user_unit;
    }

    public int getUsing_foodcar() {
        return using_foodcar;
    }

    public ArrayList<Login_org> getDefault_org_place() {
        return default_org_place;
    }
}
