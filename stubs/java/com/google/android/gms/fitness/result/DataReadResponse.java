/*
 * Stand-in for DataReadResponse of com.google.android.gms:play-services-fitness (not served here):
 * the buckets of an aggregate read. Its data sets outside buckets are none, so getDataSet answers
 * with an empty data set of the asked type.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataReadResponse {

    private final List<Bucket> buckets;

    public DataReadResponse(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }

    public List<DataSet> getDataSets() {
        return Collections.emptyList();
    }

    public DataSet getDataSet(DataType dataType) {
        return new DataSet(dataType, new ArrayList<DataPoint>());
    }
}
