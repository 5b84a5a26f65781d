package com.velbevel.cheerlife.IdanTicket;

public class FLAG {
    public static final int NOTIFICATION_NEW_TICKET =100;
    public static final int NOTIFICATION_UPDATE_TICKET =101;

    public static final String FAIL_TICKET_UUID = "fail_ticket_uuid";
    public static final String UPDATE_TICKET_INFO = "update_idanticket_info";

    /**
     * Values for Message.what sent by Decompress.unzip. Only notify_update gets
     * CARD_DECOMPRESS_COMPLETE.
     */
    public static final int CARD_LOAD_COMPLETE =1;
    public static final int CARD_DECOMPRESS_COMPLETE =2;
    /** Sent by Decompress.unzip in place of the two above when the ticket could not be read. */
    public static final int CARD_LOAD_FAIL =3;
    public static final int CARD_DECOMPRESS_FAIL =4;
}
