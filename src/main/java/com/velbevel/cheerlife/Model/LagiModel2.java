/*
 * Mutable holder for a ticket uuid, an access key and a user id, each a private String with a
 * plain getter and setter.
 */
package com.velbevel.cheerlife.Model;

public class LagiModel2 {
    private String ticket_uuid;
    private String access_key;
    /**
     * A String, so no numeric check is made on the user id here.
     */
    private String user_id;

    public String getAccess_key() {
        return access_key;
    }

    public String getTicket_uuid() {
        return ticket_uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public void setTicket_uuid(String ticket_uuid) {
        this.ticket_uuid = ticket_uuid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
