/*
 * Represents one store entry with text fields, an id and int flags, coordinates, a distance and a
 * typed abs value. Seven constructors, one of them empty, fill growing subsets of the fields and
 * leave the rest at Java defaults (null, 0, 0.0, false); no constructor sets visible.
 * getJSONObject turns the object into an org.json JSONObject, writing most fields under their own
 * names and adding a suffix to abs according to type. Setters let callers adjust most fields after
 * construction.
 */
package com.velbevel.cheerlife.Model;

import com.velbevel.cheerlife.Utils.ABLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    private String name, logo, pics, category, minorcategory, unit_number, address, city,company,abs;
    /**
     * type selects the suffix getJSONObject adds to abs: 1, 2 and 3 each append a different one,
     * and any other value, including the default 0, appends none.
     */
    private int id, visible,favorate,type;
    private double latitude, longitude,distance;
    /**
     * svisible and cvisible are set only by the two largest constructors or by their setters, and
     * getJSONObject does not write them.
     */
    private int svisible,cvisible;
    private boolean badge;
    /**
     * Leaves every field at its default for callers that fill the object through setters. With
     * type 0, abs is later written without a suffix.
     */
    public Store() {

    }

    /**
     * Sets distance along with the base fields but leaves company, abs, type, svisible, cvisible,
     * badge and visible at defaults. Because abs is null and type is 0 here, getJSONObject writes
     * no abs key.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude, double distance) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    /**
     * Same as the previous constructor without distance, which stays 0.0 until setDistance is
     * called.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Adds company, abs and type but not distance, so distance stays 0.0.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude,String company,String abs,int type) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.company = company;
        this.abs = abs;
        this.type = type;
    }
    /**
     * Like the previous constructor plus distance, which is passed before company.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude,double distance,String company,String abs,int type) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.company = company;
        this.abs = abs;
        this.type = type;
        this.distance = distance;
    }
    /**
     * Also sets svisible and cvisible; badge stays false.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude,double distance,String company,String abs,int type, int svisible,int cvisible) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.company = company;
        this.abs = abs;
        this.type = type;
        this.distance = distance;
        this.svisible = svisible;
        this.cvisible = cvisible;
    }
    /**
     * The fullest constructor: it sets every field except visible.
     */
    public Store(String name, String logo, String pics, String category, String minorcategory, String unit_number,
                 String address, String city, int id, int favorate, double latitude, double longitude,double distance,String company,String abs,int type, int svisible,int cvisible,boolean badge) {
        this.name = name;
        this.logo = logo;
        this.pics = pics;
        this.category = category;
        this.minorcategory = minorcategory;
        this.unit_number = unit_number;
        this.address = address;
        this.city = city;
        this.id = id;
        this.favorate = favorate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.company = company;
        this.abs = abs;
        this.type = type;
        this.distance = distance;
        this.svisible = svisible;
        this.cvisible = cvisible;
        this.badge = badge;
    }

    /**
     * Builds a new JSONObject on each call. Keys follow the field names except unit_number, which
     * goes under "unitnumber". distance, visible, type, svisible and cvisible are not written,
     * although type shapes abs. For example, abs "8" with type 2 becomes "8折起", and with type 0 it
     * stays "8".
     */
    public JSONObject getJSONObject() {
        JSONObject jSON = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null string field is
            // absent from the result rather than stored as a JSON null.
            jSON.put("name", name);
            jSON.put("logo", logo);
            jSON.put("pics", pics);
            jSON.put("category", category);
            jSON.put("minorcategory", minorcategory);
            jSON.put("unitnumber", unit_number);
            jSON.put("address", address);
            jSON.put("city", city);
            jSON.put("id", id);
            jSON.put("favorate", favorate);
            // put with a double throws JSONException for NaN or infinite values, and the catch
            // then skips every later key. A NaN latitude, for instance, leaves out latitude,
            // longitude, company, badge and abs.
            jSON.put("latitude", latitude);
            jSON.put("longitude", longitude);
            jSON.put("company", company);
            jSON.put("badge",badge);
            // For types 1 to 3 the concatenation runs even when abs is null, giving the text
            // "null" plus the suffix. The default branch passes null through, so that key is
            // dropped instead.
            switch (type){
                case 1:
                    jSON.put("abs",abs+"折");
                    break;
                case 2:
                    jSON.put("abs",abs+"折起");
                    break;
                case 3:
                    jSON.put("abs",abs+"起");
                    break;
                default:
                    jSON.put("abs",abs);
                    break;
            }
        } catch (JSONException e) {
            // The failure is reported through ABLog.e and the partly filled object is still
            // returned, so callers get no exception and must not assume every key is present.
            ABLog.e("Json Fail", "DefaultListItem.toString JSONException: " + e.getMessage());
        }
        return jSON;
    }

    public int getFavorate() {
        return favorate;
    }

    public int getId() {
        return id;
    }

    public int getSvisible() {
        return svisible;
    }

    public void setSvisible(int svisible) {
        this.svisible = svisible;
    }

    public int getCvisible() {
        return cvisible;
    }

    public void setCvisible(int cvisible) {
        this.cvisible = cvisible;
    }

    /**
     * No constructor sets visible, so this returns 0 unless setVisible has been called.
     */
    public int getVisible() {
        return visible;
    }

    public double getDistance() {
        return distance;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getLogo() {
        return logo;
    }

    public String getMinorcategory() {
        return minorcategory;
    }

    public String getName() {
        return name;
    }

    public String getAbs() {
        return abs;
    }

    public int getType() {
        return type;
    }

    public String getCompany() {
        return company;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFavorate(int favorate) {
        this.favorate = favorate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMinorcategory(String minorcategory) {
        this.minorcategory = minorcategory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * This is the only place visible is assigned.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getPics() {
        return pics;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isBadge() {
        return badge;
    }
}
