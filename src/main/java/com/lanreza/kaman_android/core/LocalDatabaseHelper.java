/*
 * SQLiteOpenHelper that builds and migrates the schema from SQL scripts shipped as raw resources.
 * Two parallel resource arrays pair each schema version with a script name. onCreate runs every
 * script in order, while onUpgrade runs only the scripts for versions in the range being crossed.
 * runSqlScript reads one script and executes it statement by statement.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanreza.kaman_android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private String databasePath;

    public LocalDatabaseHelper(Context context, String databasePath) {
        // The file name matches the one DatabaseManager resolves with getDatabasePath. 33 is the
        // target version that onUpgrade migrates toward.
        super(context, "kamanacademy.db", null, 33);
        LocalDatabaseHelper.this.context = context.getApplicationContext();
        this.databasePath = databasePath;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        File databaseFile = new File(this.databasePath);

        if(!databaseFile.exists()) {


            int[] versions = context.getResources().getIntArray(R.array.DatabaseVersions);
            String[] files = context.getResources().getStringArray(R.array.DatabaseFiles);

            String fileName;
            int i = 0;

            for (int version : versions) {

                // versions and files are parallel arrays matched by index, so files needs at least
                // as many entries as versions.
                fileName = files[i++];

                // Resolves the script's raw resource id by its name at runtime.
                int resId = context.getResources().getIdentifier(
                        "raw/" + fileName, "raw", context.getPackageName());

                runSqlScript(db, resId);
            }

            // After a fresh schema is built, NetworkManager's lastSyncTime is reset to a zero
            // timestamp.
            NetworkManager.getInstance().lastSyncTime = "0000-00-00 00:00:00";

        } else
            Log.d("Nemo", "Database already exist and OK");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        int[] versions = context.getResources().getIntArray(R.array.DatabaseVersions);
        String[] files = context.getResources().getStringArray(R.array.DatabaseFiles);

        String fileName;
        int i=0;

        for(int version:versions) {

            // Only versions in the range (oldVersion, newVersion] run, in array order. Example:
            // oldVersion 31 and newVersion 33 with versions {30, 32, 33} run the scripts for 32
            // and 33.
            if(newVersion >= version && oldVersion < version) {

                fileName = files[i];

                int resId = context.getResources().getIdentifier("raw/" + fileName, "raw", context.getPackageName());
                runSqlScript(db, resId);
            }

            // i advances on every pass, matched or not, so it stays aligned with the versions
            // array.
            i++;
        }
    }

    protected void runSqlScript(SQLiteDatabase db, int resId){
        InputStream in = context.getResources().openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        StringBuilder builder = new StringBuilder();
        try {

            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks and lines are joined with nothing between them, so
                // "SELECT a" followed by "FROM t" becomes "SELECT aFROM t"; scripts need
                // whitespace at line ends or starts.
                builder.append(line);
            }

        } catch (IOException e) {
            Log.e("Nemo", "Error creating local database!");
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e("Nemo", "Error closing script stream");
            }
        }

        // Splitting on every ';' means a script may use semicolons only as statement terminators.
        String[] statements = builder.toString().split(";");

        // Run each statement of the script
        for (String statement : statements) {
            db.execSQL(statement);
        }

    }
}
