/*
 * Mutable holder for one ticket entry in which every field is a String with a plain getter and
 * setter, covering status, several date values, title, picture, uuid, ticket url, install status,
 * original and sale. Nothing here parses or validates a value.
 */
package com.velbevel.cheerlife.Model;

public class Available_idan_ticket {

    /**
     * Kept as text, unlike the int status of the response wrappers, so callers compare it as a
     * string.
     */
    private String status;
    /**
     * The got, exchanged, start and dest dates are stored as plain text, and any date parsing is
     * left to callers.
     */
    private String gotdate;
    private String exchangeddate;
    private String title;
    private String picurl;
    private String startdate;
    private String destdate;
    private String uuid;
    private String ticket_url;
    private String install_status;
    /**
     * original and sale are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String original;
    private String sale;

    public String getStatus() {
        return status;
    }

    public String getGotdate() {
        return gotdate;
    }

    public String getExchangeddate() {
        return exchangeddate;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getDestdate() {
        return destdate;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTicket_url() {
        return ticket_url;
    }

    public String getInstall_status() {
        return install_status;
    }

    public String getOriginal() {
        return original;
    }

    public String getSale() {
        return sale;
    }

    /**
     * Setters store whatever they are given, null and empty strings included.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setGotdate(String gotdate) {
        this.gotdate = gotdate;
    }

    public void setExchangeddate(String exchangeddate) {
        this.exchangeddate = exchangeddate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setDestdate(String destdate) {
        this.destdate = destdate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTicket_url(String ticket_url) {
        this.ticket_url = ticket_url;
    }

    public void setInstall_status(String install_status) {
        this.install_status = install_status;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }
}
