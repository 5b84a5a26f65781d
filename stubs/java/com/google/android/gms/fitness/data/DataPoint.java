/*
 * Stand-in for DataPoint of com.google.android.gms:play-services-fitness (not served here): one
 * value of a single-field data type over a time interval, with the source it came from.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Value value;
    private final DataSource source;

    /**
     * This constructor is public only in this stub; the library makes data points through
     * DataPoint.builder, not a constructor.
     */
    public DataPoint(DataType dataType, long startMillis, long endMillis, int value, DataSource source) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.value = new Value(value);
        this.source = source;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        if (!field.getName().equals(dataType.getFields().get(0).getName())) {
            throw new IllegalArgumentException(field + " is not a field of " + dataType);
        }
        return value;
    }

    public DataSource getOriginalDataSource() {
        return source;
    }
}
