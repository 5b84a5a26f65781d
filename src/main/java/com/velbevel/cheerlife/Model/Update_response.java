/*
 * Carries an update reply: an update_time string, two Integer lists for user_visible and
 * contract_abstract_visible, and lists of changed Contract_abstract and Store objects. Each field
 * is read through a getter only and stays null if never filled.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Update_response {
    private String update_time;
    private ArrayList<Integer> user_visible,contract_abstract_visible;
    private ArrayList<Contract_abstract> contract_abstract_change;
    private ArrayList<Store>store_change;

    public String getUpdate_time() {
        return update_time;
    }

    public ArrayList<Store> getStore_change() {
        return store_change;
    }

    public ArrayList<Integer> getContract_abstract_visible() {
        return contract_abstract_visible;
    }

    public ArrayList<Integer> getUser_visible() {
        return user_visible;
    }

    public ArrayList<Contract_abstract> getContract_abstract_change() {
        return contract_abstract_change;
    }
}
