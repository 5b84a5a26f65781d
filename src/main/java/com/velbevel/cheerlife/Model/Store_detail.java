package com.velbevel.cheerlife.Model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Full store record of store_detail. location is [longitude, latitude]; contract maps each card
 * name to its {contract, badge, remarks, other} and is read back as JSON text.
 */
public class Store_detail {
    private String name;
    private String address;
    private String bussiness_time;
    private String phone;
    private String link;
    private List<String> category;
    private List<String> pic;
    private List<Double> location;
    private JsonObject contract;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBussiness_time() {
        return bussiness_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getLink() {
        return link;
    }

    public List<String> getCategory() {
        return category;
    }

    public List<String> getPic() {
        return pic;
    }

    public List<Double> getLocation() {
        return location;
    }

    public JsonObject getContract() {
        return contract;
    }
}
