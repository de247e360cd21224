package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;

/**
 * A task that is bound to a batch of items which are passed
 * to the database when it is executed.
 */
class BatchUpdateTask implements Runnable {

    final DatabaseManager owner;

    final String firstName;

    final String secondName;

    final DbEntity[] items;

    final ArrayList firstMap;

    final ArrayList secondMap;

    BatchUpdateTask(DatabaseManager owner, String first, String second, DbEntity[] items, ArrayList firstMap, ArrayList secondMap) {
        this.owner = owner;
        this.firstName = first;
        this.secondName = second;
        this.items = items;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public void run() {
        // All five values captured at construction go to upsertAll in that order. The array and
        // lists are held by reference, so changes made before run are seen.
        owner.upsertAll(firstName, secondName, items, firstMap, secondMap);
    }
}
