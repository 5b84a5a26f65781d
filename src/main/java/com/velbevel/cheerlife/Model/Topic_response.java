/*
 * Wraps a list of Topic objects with an integer status. Unlike the list, status can be reassigned
 * through setStatus.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Topic_response {
    private ArrayList<Topic> show_topics;
    private int status;

    public ArrayList<Topic> getShow_topics() {
        return show_topics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
