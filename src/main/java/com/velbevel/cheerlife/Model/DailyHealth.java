/*
 * Pairs a step count with a date string, both fixed at construction.
 */
package com.velbevel.cheerlife.Model;

public class DailyHealth {
    /**
     * Integer rather than int, so step can be null if null is passed.
     */
    private Integer step;
    private String date;

    public DailyHealth(Integer step, String date) {
        this.step = step;
        this.date = date;
    }

    public Integer getStep() {
        return step;
    }

    public String getDate() {
        return date;
    }
}
