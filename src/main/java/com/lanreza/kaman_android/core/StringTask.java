package com.lanreza.kaman_android.core;

/**
 * A task bound to a String value that is passed to
 * {@link DatabaseManager#executeSql(String)} when it is executed.
 */
class StringTask implements Runnable {

    final DatabaseManager owner;

    final String key;

    StringTask(DatabaseManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        // The stored key is handed to executeSql unchanged every time run is called.
        owner.executeSql(key);
    }
}
