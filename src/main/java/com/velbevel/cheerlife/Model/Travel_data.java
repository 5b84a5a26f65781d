/*
 * Bundles name, type, url, imageString and an id in public fields. The constructor sets all five,
 * and they stay reassignable afterwards.
 */
package com.velbevel.cheerlife.Model;

public class Travel_data {
    public String name;
    public String type;
    public String url;
    public String imageString;
    public int id;
    public Travel_data(String name,String type,String url,String imageString,int id){
        this.name = name;
        this.url = url;
        this.id = id;
        this.type = type;
        this.imageString = imageString;
    }
}
