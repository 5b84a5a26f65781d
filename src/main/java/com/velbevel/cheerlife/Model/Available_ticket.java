/*
 * Holds one available ticket: title, int bulletin id, start and end strings, original and
 * preferential price strings, an image, a list of status strings and an optional nested
 * Available_idan_ticket, all mutable through getters and setters.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Available_ticket {
    private String ticket_title;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int bulletin_id;
    private String ticket_end;
    private String ticket_start;
    private String preferential_price;
    private String original_price;
    private String ticket_image;
    /**
     * A list rather than a single value, so one ticket can carry several statuses; it is null
     * until set.
     */
    private ArrayList<String> ticket_status;
    /**
     * Null unless setAvailable_idan_ticket is called or the field is filled another way.
     */
    private Available_idan_ticket available_idan_ticket;

    public String getOriginal_price() {
        return original_price;
    }

    public int getBulletin_id() {
        return bulletin_id;
    }

    public String getPreferential_price() {
        return preferential_price;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public String getTicket_end() {
        return ticket_end;
    }

    public String getTicket_start() {
        return ticket_start;
    }

    public String getTicket_image() {
        return ticket_image;
    }

    public ArrayList<String> getTicket_status() {
        return ticket_status;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public void setPreferential_price(String preferential_price) {
        this.preferential_price = preferential_price;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public void setTicket_end(String ticket_end) {
        this.ticket_end = ticket_end;
    }

    public void setTicket_start(String ticket_start) {
        this.ticket_start = ticket_start;
    }

    public void setTicket_image(String ticket_image) {
        this.ticket_image = ticket_image;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getTicket_status.
     */
    public void setTicket_status(ArrayList<String> ticket_status) {
        this.ticket_status = ticket_status;
    }

    public Available_idan_ticket getAvailable_idan_ticket() {
        return available_idan_ticket;
    }

    public void setAvailable_idan_ticket(Available_idan_ticket available_idan_ticket) {
        this.available_idan_ticket = available_idan_ticket;
    }
}
