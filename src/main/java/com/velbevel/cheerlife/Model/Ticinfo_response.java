/*
 * Holds an integer status with uuid and error_msg strings, which can be read only through getters.
 */
package com.velbevel.cheerlife.Model;

public class Ticinfo_response {
    private int status;
    private String uuid,error_msg;

    public int getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public String getError_msg() {
        return error_msg;
    }
}
