/*
 * Immutable pair of pixel dimensions, fixed in the constructor and read back through the two
 * getters.
 */
package com.velbevel.cheerlife.Model;

/**
 * Screen width and height in pixels.
 */
public class ScreenSize {
    private int width;
    private int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
