/*
 * Declares the operations for listing, inserting and clearing settings rows.
 */
package com.ellafen.stampsdk.db;

import java.util.List;

public interface SettingsDao {

    List<Setting> getAll();

    void insert(Setting settingsInstance);

    void deleteAll();
}
