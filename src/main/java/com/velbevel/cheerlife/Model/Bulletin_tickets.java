/*
 * Describes one bulletin item: type and id as ints; title, pic, icon, the content parts, creator,
 * create time, link and special code as strings; start and end strings for both content and
 * bulletin; and a list of status strings. Only the status list has a setter.
 */
package com.velbevel.cheerlife.Model;

import java.util.ArrayList;

public class Bulletin_tickets {
    private String content_end;
    /**
     * A primitive int, so a missing type reads as 0.
     */
    private int type;

    private String pic;
    private String icon;
    private String title;
    private String sub_content;
    private String other_content;
    private String content;
    private String creator;
    private String create_time;
    private String link;
    /**
     * Start and end values are plain strings and are not parsed here.
     */
    private String bulletin_start;
    private String special_code;
    private String content_start;
    private String bulletin_end;
    /**
     * A primitive int, so a missing id reads as 0.
     */
    private int id;

    private ArrayList<String> status;

    public int getType() {
        return type;
    }

    public String getContent_end() {
        return content_end;
    }

    public String getPic() {
        return pic;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_content() {
        return sub_content;
    }

    public String getOther_content() {
        return other_content;
    }

    public String getContent() {
        return content;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLink() {
        return link;
    }

    public String getBulletin_start() {
        return bulletin_start;
    }

    public String getSpecial_code() {
        return special_code;
    }

    public String getContent_start() {
        return content_start;
    }

    public String getBulletin_end() {
        return bulletin_end;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getStatus() {
        return status;
    }

    /**
     * The only setter, so callers can replace the status list after loading; the list passed in is
     * stored as is.
     */
    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }
}
