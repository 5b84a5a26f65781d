/*
 * Wraps an int status and a list of Bulletin_tickets entries, both read-only.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Bulletin {
    private int status;

    private ArrayList<Bulletin_tickets> tickets;

    public ArrayList<Bulletin_tickets> getTickets() {
        return tickets;
    }

    public int getStatus() {
        return status;
    }
}
