/*
 * Holds a name, url and image string set by the constructor; the fields are public and can be
 * changed afterwards.
 */
package com.velbevel.cheerlife.Model;

public class ESGList_data {
    public String name;
    public String url;
    public String imageString;

    public ESGList_data(String name, String url, String imageString) {
        this.name = name;
        this.url = url;
        this.imageString = imageString;
    }

}
