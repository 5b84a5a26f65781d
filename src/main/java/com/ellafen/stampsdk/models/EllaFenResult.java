/*
 * Plain mutable holder for one outcome: a creation date, an error, a receipt string and a stamp,
 * each read and written through its own accessor with no checks.
 */
package com.ellafen.stampsdk.models;

import java.util.Date;

public class EllaFenResult {

    /**
     * Every field starts null; nothing here links error and stamp, so the code that fills this
     * object decides which of them is set.
     */
    private Date created;
    private EllaFenError error;
    private String receipt;
    private EllaFenStamp stamp;

    public Date getCreated() {
        return created;
    }

    public EllaFenError getError() {
        return error;
    }

    public String getReceipt() {
        return receipt;
    }

    public EllaFenStamp getStamp() {
        return stamp;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setError(EllaFenError error) {
        this.error = error;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setStamp(EllaFenStamp stamp) {
        this.stamp = stamp;
    }
}
