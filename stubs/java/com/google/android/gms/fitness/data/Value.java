/*
 * Stand-in for Value of com.google.android.gms:play-services-fitness (not served here): the value
 * of one field of a data point.
 */
package com.google.android.gms.fitness.data;

public final class Value {

    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
