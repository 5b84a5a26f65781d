/*
 * Bundles a name, url, imageString and id in public fields; the constructor sets them, but they
 * stay reassignable.
 */
package com.velbevel.cheerlife.Model;

public class Partner_data {
    public String name;
    public String url;
    public String imageString;
    public int id;
    public Partner_data(String name,String url,String imageString,int id){
        this.name = name;
        this.url = url;
        this.id = id;
        this.imageString = imageString;
    }
}
