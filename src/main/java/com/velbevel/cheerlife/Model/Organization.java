/*
 * Holds one organization's details: mostly strings, plus coordinates, an integer id and a
 * removable flag. Identity rests on id alone, since equals and hashCode both use it, so hash-based
 * collections treat two instances with the same id as one entry. Only badge_pic and status have
 * setters.
 */
package com.velbevel.cheerlife.Model;

public class Organization {
    /**
     * badge_pic starts as an empty string rather than null; every other String field here starts
     * null.
     */
    private String status, code, name, org_mail, badge_pic = "", unit_number, content, phone, benefit_vat, logo_pic, vat, name_abs;
    private double latitude, longitude;
    private int id;
    private boolean removable;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getOrg_mail() {
        return org_mail;
    }

    public String getBadge_pic() {
        return badge_pic;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }

    public String getBenefit_vat() {
        return benefit_vat;
    }

    public String getLogo_pic() {
        return logo_pic;
    }

    public String getVat() {
        return vat;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getId() {
        return id;
    }

    public String getName_abs() {
        return name_abs;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setBadge_pic(String badge_pic) {
        this.badge_pic = badge_pic;
    }

    /**
     * Returns false for null or for any non-Organization argument; otherwise it compares ids only,
     * so objects that differ in status or badge_pic but share an id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Organization && this.id==((Organization)obj).getId();
    }

    /**
     * Returning id keeps hashCode consistent with equals, and changing status or badge_pic through
     * their setters does not alter it.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
