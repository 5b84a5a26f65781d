/*
 * Holds a list of Idan_wallet entries that can be read or replaced; the setter stores the list it
 * is given.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Idan_response {

    private ArrayList<Idan_wallet> data;

    public void setData(ArrayList<Idan_wallet> data) {
        this.data = data;
    }

    public ArrayList<Idan_wallet> getData() {
        return data;
    }
}
