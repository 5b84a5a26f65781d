/*
 * Stand-in for DataSource of com.google.android.gms:play-services-fitness (not served here): where
 * data points came from, named by its stream identifier.
 */
package com.google.android.gms.fitness.data;

public final class DataSource {

    private final String streamIdentifier;

    public DataSource(String streamIdentifier) {
        this.streamIdentifier = streamIdentifier;
    }

    public String getStreamIdentifier() {
        return streamIdentifier;
    }
}
