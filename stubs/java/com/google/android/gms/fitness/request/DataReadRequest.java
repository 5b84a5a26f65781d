/*
 * Stand-in for DataReadRequest of com.google.android.gms:play-services-fitness (not served here): a
 * read of one data type aggregated into an output type, over a time range, in buckets of a fixed
 * length (no bucket length: one bucket for the whole range).
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    private final DataType inputType;
    private final DataType outputType;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private DataReadRequest(Builder builder) {
        inputType = builder.inputType;
        outputType = builder.outputType;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public DataType getAggregateInputType() {
        return inputType;
    }

    public DataType getAggregateOutputType() {
        return outputType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {

        private DataType inputType;
        private DataType outputType;
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder aggregate(DataType inputType, DataType outputType) {
            this.inputType = inputType;
            this.outputType = outputType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Unlike the library, this stub checks nothing here or in bucketByTime. A missing or
         * reversed time range passes, and so does a bucket length that is not positive.
         * HistoryClient reads such a length as one bucket over the whole range.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
