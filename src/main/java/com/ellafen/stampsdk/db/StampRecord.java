/*
 * Holds one stamp-match attempt as plain values: a serial, a timestamp text, a result text, three
 * calculated points and five measured points, all set once by the constructor. Only id changes
 * afterwards, through setId. Each coordinate can be read under two names, such as getX1 and
 * getCalculatedX1, or getMx1 and getMeasuredX1, and both return the same field.
 */
package com.ellafen.stampsdk.db;

/**
 * Row of the localauth table: one stamp-match attempt, kept until the server accepts its report.
 * x/y are the converted (calculated) points, mx/my the five measured touch points.
 */
public class StampRecord {

    /**
     * An id of 0 lets the database assign one on insert.
     */
    private int id;

    private String serial;

    /**
     * Kept as the text it was given; nothing here parses or checks its format.
     */
    private String eventTimeStamp;

    /**
     * The outcome is text, not a boolean, and both getDidSucceed and getCalculatedStatus hand it
     * out unchanged.
     */
    private String didSucceed;

    /**
     * Boxed Float, so a point may be null; unboxing a null getter result into a float throws
     * NullPointerException.
     */
    private Float x1, y1, x2, y2, x3, y3;

    private Float mx1, my1, mx2, my2, mx3, my3, mx4, my4, mx5, my5;

    /**
     * Takes the calculated points as x1..y3, then the measured ones as mx1..my5, each in x, y
     * order; id is left at 0.
     */
    public StampRecord(String serial, String eventTimeStamp, String didSucceed, Float x1, Float y1, Float x2, Float y2, Float x3, Float y3,
                       Float mx1, Float my1, Float mx2, Float my2, Float mx3, Float my3, Float mx4, Float my4, Float mx5, Float my5) {
        this.serial = serial;
        this.eventTimeStamp = eventTimeStamp;
        this.didSucceed = didSucceed;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.mx1 = mx1;
        this.my1 = my1;
        this.mx2 = mx2;
        this.my2 = my2;
        this.mx3 = mx3;
        this.my3 = my3;
        this.mx4 = mx4;
        this.my4 = my4;
        this.mx5 = mx5;
        this.my5 = my5;
    }

    public int getId() { return id; }
    /**
     * The only setter; every other field is fixed after construction.
     */
    public void setId(int id) { this.id = id; }

    public String getSerial() { return serial; }
    public String getEventTimeStamp() { return eventTimeStamp; }
    public String getDidSucceed() { return didSucceed; }

    public Float getX1() { return x1; }
    public Float getY1() { return y1; }
    public Float getX2() { return x2; }
    public Float getY2() { return y2; }
    public Float getX3() { return x3; }
    public Float getY3() { return y3; }

    public Float getMx1() { return mx1; }
    public Float getMy1() { return my1; }
    public Float getMx2() { return mx2; }
    public Float getMy2() { return my2; }
    public Float getMx3() { return mx3; }
    public Float getMy3() { return my3; }
    public Float getMx4() { return mx4; }
    public Float getMy4() { return my4; }
    public Float getMx5() { return mx5; }
    public Float getMy5() { return my5; }

    // The names StampReport reads: calculated = x/y, measured = mx/my, serial and status.
    public String getCalculatedSerial() { return serial; }
    public String getCalculatedStatus() { return didSucceed; }

    public Float getCalculatedX1() { return x1; }
    public Float getCalculatedY1() { return y1; }
    public Float getCalculatedX2() { return x2; }
    public Float getCalculatedY2() { return y2; }
    public Float getCalculatedX3() { return x3; }
    public Float getCalculatedY3() { return y3; }

    public Float getMeasuredX1() { return mx1; }
    public Float getMeasuredY1() { return my1; }
    public Float getMeasuredX2() { return mx2; }
    public Float getMeasuredY2() { return my2; }
    public Float getMeasuredX3() { return mx3; }
    public Float getMeasuredY3() { return my3; }
    public Float getMeasuredX4() { return mx4; }
    public Float getMeasuredY4() { return my4; }
    public Float getMeasuredX5() { return mx5; }
    public Float getMeasuredY5() { return my5; }
}
