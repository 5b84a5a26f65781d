/*
 * Request body for a sync call: setters supply a timestamp and a continuation token, and Gson
 * writes them under their annotated keys.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SyncRequest {
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("continuationToken")
    private String continuationToken;

    public String toJson2(){
        return new Gson().toJson(this);
    }

    /**
     * Delegates to toJson2, which builds a new Gson instance on every call.
     */
    public String toJson(){
        return toJson2();
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
