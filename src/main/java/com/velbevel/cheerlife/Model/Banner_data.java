/*
 * Read-only holder for one banner entry: its link, banner and bulletin values, all strings.
 */
package com.velbevel.cheerlife.Model;

public class Banner_data {
    private String link;
    private String banner;
    private String bulletin;

    public String getLink() {
        return link;
    }

    public String getBanner() {
        return banner;
    }

    public String getBulletin() {
        return bulletin;
    }
}
