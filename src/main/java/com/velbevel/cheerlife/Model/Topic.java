/*
 * Describes an entry with pic, link and title strings and an Integer list named stores, all
 * exposed through getters only, with no setters.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Topic {
    private String pic,link,title;
    private ArrayList<Integer>stores;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Integer> getStores() {
        return stores;
    }
}
