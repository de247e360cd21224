/*
 * Holds the app's single SQLite connection, and its public methods queue work on one single-thread
 * executor, so statements run one at a time in submission order. init must run first: it seeds the
 * database file from a raw resource when the file is absent, opens it through LocalDatabaseHelper
 * and creates the executor. Async methods wrap work in task objects that read the package-visible
 * database and mainHandler fields and post results back to the main thread. Blocking variants
 * submit a task and wait on its Future. The protected insert, update and upsert helpers are what
 * those tasks call on the worker thread.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.events.DbEntity;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.UiAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {

    /**
     * Returns the instance held by DatabaseHolder, which has no connection or executor until init
     * has been called on it.
     */
    public static synchronized DatabaseManager getInstance() {
        return DatabaseHolder.instance;
    }

    private LocalDatabaseHelper helper;
    /**
     * Single worker thread, so queued tasks run strictly one after another against the one
     * connection and off the main thread.
     */
    private ExecutorService executor;
    /**
     * Package-visible so the query task classes can call rawQuery on it directly from the executor
     * thread.
     */
    SQLiteDatabase database;
    /**
     * Handler on the main looper; tasks post their result notifiers here so callbacks run on the
     * UI thread.
     */
    Handler mainHandler;

    public void init(Context applicationContext) {

        // The null check makes repeat calls no-ops, so the first context passed is the one used.
        if (this.helper == null) {

            mainHandler = new Handler(Looper.getMainLooper());

            // Resolves the app's private databases path for the fixed file name; the same path is
            // handed to LocalDatabaseHelper below.
            File databaseFile = applicationContext.getDatabasePath("kamanacademy.db");

            // An existing file is left in place; any schema upgrade happens when the helper opens
            // it.
            if(databaseFile.exists())
                Log.d("Nemo", "Velora database already exists at path: "
                    + databaseFile.getPath() + ". we will update database if necessary.");
            else {

                Log.d("Nemo", "Velora coping database from zero point.");

                // A new install is seeded by copying the prebuilt database shipped as a raw
                // resource.
                InputStream in = applicationContext.getResources().openRawResource(R.raw.android_zero);

                if(in != null){
                    try {

                        // The databases folder may not exist yet on a fresh install, and the file
                        // cannot be written inside a missing folder.
                        databaseFile.getParentFile().mkdirs();
                        StorageManager.copyStream(in, databaseFile);

                    } catch (IOException e) {
                        // The failure is printed and reported but not rethrown, so init goes on to
                        // open or create the database at the same path.
                        e.printStackTrace();

                        // Report database copy error to analytic server.
                        com.lanreza.kaman_android.core.ListenerRegistry
                                .getInstance()
                                .notifyListeners(
                                        FeatureType.Application,
                                        UiAction.PostAnalyticEvent.getValue(),
                                        new DatabaseCopyErrorReporter(this, databaseFile, e));
                    }

                    // Success is logged only when the file is actually present after the copy.
                    if(databaseFile.exists())
                        Log.d("Nemo", "Velora database copied from zero point.");

                }

            }

            helper = new LocalDatabaseHelper(applicationContext, databaseFile.getPath());
            // getWritableDatabase runs LocalDatabaseHelper's onCreate or onUpgrade as the stored
            // schema version requires, on the calling thread and before the executor exists.
            database = helper.getWritableDatabase();

            // Created last, so work queued before init completes finds no executor.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Runs one statement with no bind arguments; SQL errors are logged and swallowed, so a loop of
     * calls carries on past a failing statement.
     */
    protected void executeSql(String cmd){

        try {
            database.execSQL(cmd);
        } catch (SQLException e) {
            Log.e("Nemo", "SQL Execute exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Splits objs into updates and inserts by the ids already in tableName. It first reads every
     * id, filtered by where when given; where is appended verbatim, so it must carry its own
     * leading space and WHERE keyword. Then, in one transaction, it updates objects whose
     * getIndexValue is in that list and inserts the rest, appending each to objectsToModify or
     * objectsToAdd. Example: existing ids {1,2} and objects with index 2 and 3 give one update (2)
     * and one insert (3).
     */
    protected <T extends DbEntity> void upsertAll(String tableName, String where, T[] objs, ArrayList<T> objectsToAdd, ArrayList<T> objectsToModify) {

        StringBuilder cmd = new StringBuilder("SELECT id FROM ");
        cmd.append(tableName);

        if (where != null && where.length() > 0){
            cmd.append(where);
        }

        ArrayList<Integer> idList = new ArrayList<>();

        Cursor cursor = database.rawQuery(cmd.toString(), null);
        while (cursor.moveToNext()) {
            idList.add(cursor.getInt(0));
        }
        cursor.close();

        // Null or empty objs still runs the id query but writes nothing and leaves both lists
        // untouched.
        if(objs != null && objs.length > 0){

            // Both statements are compiled from the first object, so every object in the array
            // must share that table shape.
            SQLiteStatement insertStatement = database.compileStatement(objs[0].getInsertStatement());
            SQLiteStatement updateStatement = database.compileStatement(objs[0].getUpdateStatement());

            database.beginTransaction();
            try {

            for(DbEntity obj:objs){

                // The id list is read once before the loop, so two objects sharing an id not yet
                // in the table both take the insert branch.
                if(idList.contains(obj.getIndexValue())){
                    obj.bindUpdateValuesToStatement(updateStatement);
                    updateStatement.execute();
                    objectsToModify.add((T)obj);
                } else {
                    obj.bindInsertValuesToStatement(insertStatement);
                    insertStatement.execute();
                    objectsToAdd.add((T)obj);
                }

            }

            database.setTransactionSuccessful();
            } finally {
            // If any bind or execute throws, ending without setTransactionSuccessful rolls back
            // the whole batch, though the output lists may already hold some objects.
            database.endTransaction();
            }
        }
    }

    /**
     * Wraps a single insert in its own transaction, compiling the statement from the object's own
     * insert text on each call.
     */
    protected void insert(DbEntity obj) {

        SQLiteStatement statement = database.compileStatement(obj.getInsertStatement());

        database.beginTransaction();

        obj.bindInsertValuesToStatement(statement);
        statement.execute();

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    protected void insertAll(DbEntity[] objs){

        // All objects reuse the first object's statement, and an empty array throws on objs[0]
        // before any transaction starts.
        SQLiteStatement statement = database.compileStatement(objs[0].getInsertStatement());

        database.beginTransaction();
        try {

        for(DbEntity obj:objs) {

            obj.bindInsertValuesToStatement(statement);
            statement.execute();
        }

        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        }
    }

    /**
     * Same single-transaction pattern as insertAll, binding each object's update values; an empty
     * array also throws on objs[0].
     */
    protected void updateAll(DbEntity[] objs){

        SQLiteStatement statement = database.compileStatement(objs[0].getUpdateStatement());

        database.beginTransaction();
        try {

        for(DbEntity obj:objs) {

            obj.bindUpdateValuesToStatement(statement);
            statement.execute();
        }

        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        }
    }

    protected void update(DbEntity obj) {

        SQLiteStatement statement = database.compileStatement(obj.getUpdateStatement());

        database.beginTransaction();

        obj.bindUpdateValuesToStatement(statement);
        statement.execute();

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void executeSqlBlocking(String sql){
        try {
            // Waits for the task to finish on the worker; interruption or a task exception is only
            // printed, so the caller gets no sign of failure.
            executor.submit(new StringRunnable(this, sql)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public <T extends DbEntity> void upsertAllBlocking(String tableName, String where, T[] objs, ArrayList<T> objectsToAdd, ArrayList<T> objectsToModify){

        try {
            executor.submit(new BatchUpdateTask(this, tableName, where, objs, objectsToAdd, objectsToModify)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public int queryIntBlocking(String sql, String columnName) {

        try {
            ArrayList<Integer> idList = new ArrayList<>();
            // CountQueryTask is given idList to fill on the worker thread; the first element is
            // returned, or 0 when the list is empty or the wait fails, so a real 0 and no result
            // look the same.
            executor.submit(new CountQueryTask(this, sql, columnName, idList)).get();
            return idList.isEmpty() ? 0 : idList.get(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void updateBlocking(DbEntity obj){

        try {
            executor.submit(new ItemTask(this, obj)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public void updateAllBlocking(DbEntity[] objs){

        try {
            executor.submit(new ArrayTask(this, objs)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    public void executeSqlAsync(String cmd){
        // Fire-and-forget: runs after everything already queued, and the caller is not told when
        // it finishes.
        executor.execute(new StringTask(this, cmd));
    }

    /**
     * Like executeSqlAsync(String), with bindArgs bound to the statement's ? placeholders.
     */
    public void executeSqlAsync(final String cmd, final Object[] bindArgs){
        // Calls execSQL directly because the bound-argument overload is needed here; errors are
        // logged the same way as in executeSql.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database.execSQL(cmd, bindArgs);
                } catch (SQLException e) {
                    Log.e("Nemo", "SQL Execute exception: " + e.getLocalizedMessage());
                }
            }
        });
    }

    public void executeSqlBatch(List<String> statements){
        // All statements run as one queued task, in list order and outside any transaction, so a
        // failing one is logged and the rest still run.
        executor.execute(new ListExecuteTask(this, statements));
    }

    public <T extends DbEntity> void queryListAsync(String sql, final DbEntity obj, ListCallback<T> listener){
        // obj serves only as a prototype: QueryListTask calls newInstance on it once per row, and
        // listener gets the list on the main thread.
        executor.execute(new QueryListTask(this, sql, obj, listener));
    }

    public <T extends DbEntity> void queryFirstAsync(final String sql, final DbEntity obj, ItemCallback<T> listener){
        executor.execute(new QueryFirstTask(this, sql, obj, listener));
    }

    public void queryIntAsync(String sql, String columnName, IntCallback listener){
        // listener gets the named column of the first row on the main thread; when the query
        // returns no rows it is never called.
        executor.execute(new QueryIntTask(this, sql, columnName, listener));
    }

    public void insertAsync(DbEntity obj) {
        executor.execute(new InsertTask(this, obj));
    }

    /**
     * Inserts the whole array after everything already queued; no one is notified.
     */
    public void insertAllAsync(DbEntity[] objs) {
        executor.execute(new ArrayTask(this, objs));
    }

    public void updateAllAsync(DbEntity[] objs, VoidCallback listener){
        // listener may be null; when given, onComplete runs on the main thread after the batch
        // update commits.
        executor.execute(new UpdateAllTask(this, objs, listener));
    }

    public void updateAsync(DbEntity obj, VoidCallback listener){
        // listener may be null; when given, onComplete runs on the main thread after the single
        // update commits.
        executor.execute(new UpdateTask(this, obj, listener));
    }

    public <T extends DbEntity> void upsertAllAsync(final String tableName, final String where, final T[] objs, PairListCallback<T> listener){
        // Each call gets fresh inserted and updated lists, delivered together to listener on the
        // main thread.
        executor.execute(new UpsertAllTask(this, tableName, where, objs, listener));
    }
}
