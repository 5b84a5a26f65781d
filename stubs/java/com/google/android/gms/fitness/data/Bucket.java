/*
 * Stand-in for Bucket of com.google.android.gms:play-services-fitness (not served here): the data
 * sets aggregated over one time bucket.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public final class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    @Override
    public String toString() {
        return "Bucket" + dataSets;
    }
}
