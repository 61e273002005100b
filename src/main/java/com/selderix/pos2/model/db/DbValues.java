package com.selderix.pos2.model.db;

import android.content.ContentValues;

/**
 * What the row beans share when they turn their fields into column values.
 */
final class DbValues {

    private DbValues() {
    }

    /**
     * Puts value under column when it is not null, so that table defaults apply to the others.
     */
    static void putIfSet(ContentValues values, String column, String value) {
        if (value != null) {
            values.put(column, value);
        }
    }
}
