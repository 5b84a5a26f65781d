package com.velbevel.cheerlife.Model;

/**
 * EventBus event with the progress of the store database update, 0 to 100.
 */
public class Event_count {
    private float percent;

    public Event_count() {
    }

    public Event_count(float percent) {
        this.percent = percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /**
     * Whole percent for the progress bar; 99.9 gives 99.
     */
    public int getPercent() {
        return (int) percent;
    }
}
