/*
 * Read-only shape that Gson fills from a sync reply: a timestamp, an array of Stamp rows, local
 * auth settings and a continuation token. The class has no setters.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;
import com.ellafen.stampsdk.db.Stamp;

public class SyncResponse {

    @SerializedName("timestamp")
    private String timestamp;
    /**
     * Any key missing from the reply leaves its field null, and that includes the stamps array.
     */
    @SerializedName("stamps")
    private Stamp[] stamps;
    @SerializedName("localauth_settings")
    private LocalAuthSettings localAuthSettings;
    @SerializedName("continuationToken")
    private String continuationToken;

    public String getTimestamp() {
        return timestamp;
    }

    public Stamp[] getStamps() {
        return stamps;
    }

    public LocalAuthSettings getLocalAuthSettings() {
        return localAuthSettings;
    }

    public String getContinuationToken() {
        return continuationToken;
    }
}
