/*
 * Holds one system post entry with creation date, theme, type and acstract text as strings. The
 * class has no setters or constructor parameters, so values arrive only when the private fields
 * are written directly.
 */
package com.velbevel.cheerlife.Model;

public class App_system {
    private String create_date;
    private String theme;
    private String type;
    private String acstract;

    public String getCreate_date() {
        return create_date;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    public String getAcstract() {
        return acstract;
    }
}
