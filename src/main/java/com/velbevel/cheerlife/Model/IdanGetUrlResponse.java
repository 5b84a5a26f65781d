/*
 * Read-only result holding an error message, total message, code, result, url and ticket uuid, all
 * as strings.
 */
package com.velbevel.cheerlife.Model;

public class IdanGetUrlResponse {
    private String error_msg;
    private String total_message;
    /**
     * code and result are text, so success checks on them compare strings rather than numbers.
     */
    private String code;
    private String result;
    private String url;
    private String ticket_uuid;

    public String getTicket_uuid() {
        return ticket_uuid;
    }

    public String getResult() {
        return result;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getUrl() {
        return url;
    }

    public String getTotal_message() {
        return total_message;
    }

    public String getCode() {
        return code;
    }
}
