/*
 * Read-only holder for a contract summary: int id, type and store id, with abs, status and company
 * as strings.
 */
package com.velbevel.cheerlife.Model;

public class Contract_abstract {
    private int id;
    private int type;
    private String abs;
    private String status;
    /**
     * An int here, while Calendar_day keeps store_id as a String, so comparing the two needs a
     * conversion.
     */
    private int store_id;
    private String company;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getCompany() {
        return company;
    }

    public String getAbs() {
        return abs;
    }

}
