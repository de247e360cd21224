package com.lanreza.kaman_android.core;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A task in which it queries the database with a
 * numeric result such as SUM or COUNT.
 */
class CountQueryTask implements Runnable {

    final DatabaseManager owner;

    final String sql;

    final String colName;

    final ArrayList res;

    CountQueryTask(DatabaseManager owner, String sql, String colName, ArrayList res) {
        this.owner = owner;
        this.sql = sql;
        this.colName = colName;
        this.res = res;
    }

    @Override
    public void run() {
        Cursor c = owner.database.rawQuery(sql, null);
        // Nothing is added to res when the query returns no rows, so callers must treat an empty
        // list as no result.
        if (c.moveToFirst()) {
            int result = c.getInt(c.getColumnIndex(colName));
            res.add(result);
        }
        c.close();
    }
}
