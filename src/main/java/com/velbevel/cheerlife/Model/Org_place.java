/*
 * Describes an entry with an id, a selected int, a name_abs string and a list of Org_place_place
 * records. The fields are only read here, never assigned.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Org_place {
    private int id,selected;
    private String name_abs;
    private ArrayList<Org_place_place> place;


    public ArrayList<Org_place_place> getPlace() {
        return place;
    }

    public int getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public String getName_abs() {
        return name_abs;
    }
}
