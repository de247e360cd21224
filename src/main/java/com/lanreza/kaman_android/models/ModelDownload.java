/*
 * Tracks a file download for one study map entry, indexed by StudymapID so each entry has one
 * download row. It builds the server path for the file and for its size query from the entry's
 * content type, and saves its metadata to the downloads table. Downloader and Future are runtime
 * handles that are never stored.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanreza.kaman_android.core.events.DbEntity;
import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.download.DownloadTask;

import java.util.Locale;
import java.util.concurrent.Future;

public class ModelDownload implements DbEntity<ModelDownload> {

    public int StudymapID;

    public int StudymapType;

    public String Title;

    public String Quality;

    public int Status;

    public String ETag;

    public String ResumeFilename;

    public String LocalPath;

    public DownloadTask Downloader;

    public Future Future;

    public ModelDownload(){}

    /**
     * New downloads start in the Queued state; the shorter constructor defaults quality to mid.
     */
    public ModelDownload(ModelStudyMap studyMap, String title, String quality){
        StudymapID = studyMap.ID;
        StudymapType = studyMap.Type;
        Quality = quality;
        Title = title;
        Status = DownloadState.Queued.getValue();
    }

    public ModelDownload(ModelStudyMap studyMap, String title){
        StudymapID = studyMap.ID;
        StudymapType = studyMap.Type;
        Quality = "mid";
        Title = title;
        Status = DownloadState.Queued.getValue();
    }

    /**
     * An empty path counts as unavailable, the same as null.
     */
    public boolean isLocalAvailable(){
        return LocalPath != null && !LocalPath.isEmpty();
    }

    public boolean isResumeAvailable(){
        return ResumeFilename != null && !ResumeFilename.isEmpty();
    }

    /**
     * Example: a video with StudymapID 42 and quality mid gives /video/42/download/mid/size.
     */
    public String getDownloadSizeMethod(){
        return getDownloadMethod() + "/size";
    }

    /**
     * White papers and exams are fetched by id only, e.g. exam 42 gives /exam/42/download; any
     * other type is treated as video and appends Quality. Locale.US keeps the digits in ASCII
     * whatever the device locale.
     */
    public String getDownloadMethod(){
        if( StudymapType == ContentType.WhitePaper.getValue()) {
            return String.format(Locale.US, "/document/%d/download", StudymapID);
        }
        else if(StudymapType == ContentType.Exam.getValue()) {
            return String.format(Locale.US, "/exam/%d/download", StudymapID);
        }
        return String.format(Locale.US, "/video/%d/download/%s", StudymapID, Quality);
    }

    @Override
    public ModelDownload newInstance() {
        return new ModelDownload();
    }

    @Override
    public int getIndexValue() {
        return StudymapID;
    }

    /**
     * resume_path and file_path are read back here, although the insert does not write them.
     */
    @Override
    public void extractDataFromCursor(Cursor cursor) {
        StudymapID = cursor.getInt(cursor.getColumnIndex("studymap_id"));
        StudymapType = cursor.getInt(cursor.getColumnIndex("studymap_type"));
        Title = cursor.getString(cursor.getColumnIndex("title"));
        Quality = cursor.getString(cursor.getColumnIndex("quality"));
        ResumeFilename = cursor.getString(cursor.getColumnIndex("resume_path"));
        LocalPath = cursor.getString(cursor.getColumnIndex("file_path"));
        Status = cursor.getInt(cursor.getColumnIndex("status"));
        ETag = cursor.getString(cursor.getColumnIndex("etag"));
    }

    /**
     * Positions follow the six columns of getInsertStatement; a null Title, Quality or ETag is
     * stored as NULL.
     */
    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, StudymapID);
        statement.bindLong(2, StudymapType);
        if( Title != null ){
            statement.bindString(3, Title);
        }
        else{
            statement.bindNull(3);
        }
        if( Quality != null ){
            statement.bindString(4, Quality);
        }
        else{
            statement.bindNull(4);
        }
        statement.bindLong(5, Status);
        if( ETag == null ){
            statement.bindNull(6);
        }
        else{
            statement.bindString(6, ETag);
        }
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
    }

    @Override
    public String getInsertStatement() {
        return "INSERT INTO downloads(studymap_id, studymap_type, title, quality, status, etag) VALUES(?, ?, ?, ?, ?, ?);";
    }

    @Override
    public String getUpdateStatement() {
        return null;
    }
}
