/*
 * Holds five x/y float pairs that Gson writes under the keys x1 to y5; StampReport copies a
 * StampRecord's measured coordinates into one and nests it beside the three calculated pairs.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;

public class MeasuredPoints {

    /**
     * The fields are boxed Floats, so an unset coordinate stays null rather than 0, and Gson
     * leaves null fields out unless it is set to serialize them.
     */
    @SerializedName("x1")
    private Float pointX1;
    @SerializedName("y1")
    private Float pointY1;
    @SerializedName("x2")
    private Float pointX2;
    @SerializedName("y2")
    private Float pointY2;
    @SerializedName("x3")
    private Float pointX3;
    @SerializedName("y3")
    private Float pointY3;
    @SerializedName("x4")
    private Float pointX4;
    @SerializedName("y4")
    private Float pointY4;
    @SerializedName("x5")
    private Float pointX5;
    @SerializedName("y5")
    private Float pointY5;

    /**
     * The setters only store values; the class has no getters, so the points leave this object
     * only when Gson serializes its fields.
     */
    public void setX1(Float pointX1) {
        this.pointX1 = pointX1;
    }

    public void setY1(Float pointY1) {
        this.pointY1 = pointY1;
    }

    public void setX2(Float pointX2) {
        this.pointX2 = pointX2;
    }

    public void setY2(Float pointY2) {
        this.pointY2 = pointY2;
    }

    public void setX3(Float pointX3) {
        this.pointX3 = pointX3;
    }

    public void setY3(Float pointY3) {
        this.pointY3 = pointY3;
    }

    public void setX4(Float pointX4) {
        this.pointX4 = pointX4;
    }

    public void setY4(Float pointY4) {
        this.pointY4 = pointY4;
    }

    public void setX5(Float pointX5) {
        this.pointX5 = pointX5;
    }

    public void setY5(Float pointY5) {
        this.pointY5 = pointY5;
    }

}
