/*
 * Holds one stamp record: a serial, three points as nullable x/y Float pairs, and an active flag,
 * with Gson keys matching the field names.
 */
package com.ellafen.stampsdk.db;

import com.google.gson.annotations.SerializedName;

public class Stamp {

    /**
     * Not set by the constructor, so it stays 0 until setId; the stamp insert turns an id of 0
     * into NULL.
     */
    private int id;

    @SerializedName("serial")
    private String serial;

    /**
     * Float rather than float, so a coordinate can be null; it is stored as SQL NULL, and such a
     * stamp never matches findInRange.
     */
    @SerializedName("x1")
    private Float x1;

    @SerializedName("y1")
    private Float y1;

    @SerializedName("x2")
    private Float x2;

    @SerializedName("y2")
    private Float y2;

    @SerializedName("x3")
    private Float x3;

    @SerializedName("y3")
    private Float y3;

    @SerializedName("active")
    private boolean active;

    public Stamp(String serial, Float x1, Float y1, Float x2, Float y2, Float x3, Float y3, boolean active) {
        this.serial = serial;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public void setId(int value){
        this.id = value;
    }

    public String getSerial() {
        return serial;
    }

    public Float getX1() {return x1;}
    public void setX1(Float x){ this.x1 = x; }

    public Float getY1() {return y1;}
    public void setY1(Float y){ this.y1 = y; }

    public Float getX2() {return x2;}
    public void setX2(Float x){ this.x2 = x; }

    public Float getY2() {return y2;}
    public void setY2(Float y){ this.y2 = y; }

    public Float getX3() {return x3;}
    public void setX3(Float x){ this.x3 = x; }

    public Float getY3() {return y3;}
    public void setY3(Float y){ this.y3 = y; }

    public boolean isActive() { return active; }
}
