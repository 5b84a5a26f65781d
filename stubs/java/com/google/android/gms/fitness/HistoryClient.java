/*
 * Part of the play-services-fitness stand-in (see Fitness): readData answers an aggregate request
 * from the steps StepRecorder recorded. The time range is cut into buckets of the requested length
 * (the last one ends at the range's end); each bucket holds one data set of the aggregate type with
 * one data point (the sum of the records that ended in it) when any record did, else none. Only
 * steps are recorded, so other types give empty data sets.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private final Context context;

    HistoryClient(Context context) {
        this.context = context;
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        DataType type = request.getAggregateOutputType();
        List<long[]> records = request.getAggregateInputType().getName().equals(DataType.TYPE_STEP_COUNT_DELTA.getName())
                ? StepRecorder.read(context) : Collections.<long[]>emptyList();
        DataSource source = new DataSource("raw:" + type.getName() + ":" + context.getPackageName() + ":step_counter");
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long length = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (length <= 0) {
            length = end - start;
        }
        List<Bucket> buckets = new ArrayList<>();
        for (long from = start; from < end; from += length) {
            long to = Math.min(from + length, end);
            List<DataPoint> points = new ArrayList<>();
            long steps = 0;
            boolean any = false;
            for (long[] record : records) {
                if (record[1] >= from && record[1] < to) {
                    steps += record[2];
                    any = true;
                }
            }
            if (any) {
                points.add(new DataPoint(type, from, to, (int) steps, source));
            }
            buckets.add(new Bucket(Collections.singletonList(new DataSet(type, points))));
        }
        return Tasks.forResult(new DataReadResponse(buckets));
    }
}
