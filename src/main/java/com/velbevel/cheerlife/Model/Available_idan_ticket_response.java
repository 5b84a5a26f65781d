/*
 * Wraps a list of Available_idan_ticket entries, which is null until filled.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Available_idan_ticket_response {
    ArrayList<Available_idan_ticket> tickets;

    public ArrayList<Available_idan_ticket> getTickets() {
        return tickets;
    }
}
