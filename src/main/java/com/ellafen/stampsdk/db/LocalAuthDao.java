/*
 * Declares reading, inserting and clearing StampRecord rows, with getAll only forwarding to
 * findAll.
 */
package com.ellafen.stampsdk.db;

import java.util.List;

public interface LocalAuthDao {
    List<StampRecord> findAll();

    default List<StampRecord> getAll() {
        return findAll();
    }

    void insert(StampRecord recordIn);

    void deleteAll();
}
