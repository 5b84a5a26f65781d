/*
 * Stand-in for DataType of com.google.android.gms:play-services-fitness (not served here): a data
 * type's name and fields. An aggregate type has the same name and fields as the type it sums.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", new Field("steps"));
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", new Field("steps"));
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", new Field("calories"));
    public static final DataType AGGREGATE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", new Field("calories"));

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field field) {
        this.name = name;
        this.fields = Collections.singletonList(field);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
