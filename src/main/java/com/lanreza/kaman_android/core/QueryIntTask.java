/*
 * Runs a query on the database executor, reads one named integer column from the first row, and
 * posts the value to the callback on the main thread. When the query returns no rows, the callback
 * is never called.
 */
package com.lanreza.kaman_android.core;

import android.database.Cursor;

class QueryIntTask implements Runnable {

    final DatabaseManager manager;
    final String sql;
    final String columnName;
    final IntCallback callback;

    QueryIntTask(DatabaseManager manager, String sql, String columnName, IntCallback callback) {
        this.manager = manager;
        this.sql = sql;
        this.columnName = columnName;
        this.callback = callback;
    }

    @Override
    public void run() {

        Cursor cursor = manager.database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            int value = cursor.getInt(cursor.getColumnIndex(columnName));

            if (callback != null) {
                manager.mainHandler.post(new IntResultNotifier(this, value));
            }
        }

        cursor.close();
    }
}
