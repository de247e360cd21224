/*
 * Runs a query on the database executor and builds one entity per row, calling newInstance on the
 * prototype item and filling each from the cursor. The whole list, empty when no rows match, is
 * posted to the callback on the main thread through ListResultNotifier after the cursor is closed.
 */
package com.lanreza.kaman_android.core;

import android.database.Cursor;

import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;
import java.util.List;

class QueryListTask implements Runnable {

    final DatabaseManager manager;
    final String sql;
    final DbEntity item;
    final ListCallback callback;

    QueryListTask(DatabaseManager manager, String sql, DbEntity item, ListCallback callback){
        this.manager = manager;
        this.sql = sql;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {

        Cursor cursor = manager.database.rawQuery(sql, null);
        List items = new ArrayList();

        while (cursor.moveToNext()) {

            DbEntity list = item.newInstance();
            list.extractDataFromCursor(cursor);
            items.add(list);
        }
        cursor.close();

        if (callback != null) {
            manager.mainHandler.post(new ListResultNotifier(this, items));

        }
    }
}
