/*
 * Mutable pair of an access key and a ticket uuid with plain getters and setters.
 */
package com.velbevel.cheerlife.Model;

public class LagiModel {
    /**
     * Fields are package-private, so other classes in this package can reach them without the
     * getters.
     */
    String access_key;
    String ticket_uuid;

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getTicket_uuid() {
        return ticket_uuid;
    }

    public void setTicket_uuid(String ticket_uuid) {
        this.ticket_uuid = ticket_uuid;
    }
}
