/*
 * Wraps an int status and a list of Available_ticket entries, both read-only.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Available_ticket_response {
    private int status;

    private ArrayList<Available_ticket> tickets;

    /**
     * Returns the int status despite the is prefix; it is not a boolean.
     */
    public int isStatus() {
        return status;
    }

    public ArrayList<Available_ticket> getTickets() {
        return tickets;
    }
}
