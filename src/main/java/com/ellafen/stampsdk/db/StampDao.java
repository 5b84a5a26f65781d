package com.ellafen.stampsdk.db;

import java.util.List;

public interface StampDao {

    // Active stamps whose three points each lie within the tolerance of the given ones.
    List<Stamp> findInRange(Float x1, Float y1, Float x2, Float y2, Float x3, Float y3, Float tolerance);

    void deleteAll();

    /**
     * An id of 0 gets a new id. An id that conflicts replaces the stored row.
     */
    void insert(Stamp... stamps);
}
