/*
 * Runs a list of SQL strings in order on the database executor through executeSql, so a failing
 * statement is logged and the loop continues.
 */
package com.lanreza.kaman_android.core;

import java.util.List;

class ListExecuteTask implements Runnable {

    final DatabaseManager manager;
    final List statements;

    ListExecuteTask(DatabaseManager manager, List statements){
        this.manager = manager;
        this.statements = statements;
    }

    @Override
    public void run() {
        for(Object o:statements)
            manager.executeSql((String) o);
    }
}
