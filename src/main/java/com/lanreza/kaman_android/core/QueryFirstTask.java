/*
 * Runs a query on the database executor and turns its first row, if any, into a new entity made
 * from the prototype item. The result reaches the callback on the main thread through
 * FirstResultNotifier, or through NullResultNotifier when the query returns no rows. With no
 * callback the query still runs, but nothing is posted.
 */
package com.lanreza.kaman_android.core;

import android.database.Cursor;

import com.lanreza.kaman_android.core.events.DbEntity;

class QueryFirstTask implements Runnable {

    final DatabaseManager manager;
    final String sql;
    final DbEntity item;
    final ItemCallback callback;

    QueryFirstTask(DatabaseManager manager, String sql, DbEntity item, ItemCallback callback) {
        this.manager = manager;
        this.sql = sql;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {

        Cursor cursor = manager.database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            DbEntity obj = item.newInstance();
            obj.extractDataFromCursor(cursor);

            if (callback != null) {
                manager.mainHandler.post(new FirstResultNotifier(this, obj));
            }

        } else if (callback != null) {
            manager.mainHandler.post(new NullResultNotifier(this));
        }

        cursor.close();
    }
}
