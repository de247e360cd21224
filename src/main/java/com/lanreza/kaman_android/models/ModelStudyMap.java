/*
 * Holds one study map: the JSON fields sent by the server, plus local download and visit state and
 * book display data read from the SQLite table studymap. Rows are read back with
 * extractDataFromCursor and written with the insert or update SQL paired with its bind method.
 * ApplyUpdatesFromModel merges fresh server data into an object that already carries local state.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelStudyMap extends ModelCore<ModelStudyMap> implements DbEntity<ModelStudyMap> {
    @SerializedName("hierarchy_id")
    public int HierarchyId;

    @SerializedName("book_id")
    public int BookId;

    @SerializedName("type")
    public int Type;

    @SerializedName("title")
    public String Title;

    @SerializedName("abstract")
    public String Abstract;

    @SerializedName("free_view")
    public int FreeView;

    @SerializedName("publish_status")
    public int PublishStatus;

    @SerializedName("zorder")
    public int Order;

    /**
     * Local fields below have no SerializedName and are filled only from a cursor or set by
     * callers.
     */
    public String LocalPath;

    public int VisitStatus;

    public int DownloadStatus;

    public int Flags;

    public String BookTitle;

    public String BookColor;

    /**
     * Caches the parsed color; 0 means not parsed yet.
     */
    private int ParsedColor = 0;

    public boolean isOwned;

    public boolean isFreeView() {
        return this.FreeView == 1;
    }

    public boolean isLocalAvailable() {
        // An empty path counts as unavailable, the same as null.
        return this.LocalPath != null && !"".equals(this.LocalPath);
    }

    /**
     * Parses BookColor once and caches it. For example "444444" becomes parseColor("#444444"),
     * that is 0xFF444444 or -12303292, and later calls return that cached int even if BookColor
     * changes.
     */
    public int getBookColor() {
        if (this.ParsedColor == 0) {
            this.ParsedColor = Color.parseColor("#" + this.BookColor);
        }

        return this.ParsedColor;
    }

    /**
     * Copies only the nine server-side fields, so LocalPath, VisitStatus, DownloadStatus, Flags,
     * BookTitle, BookColor and isOwned keep their local values after a server refresh.
     */
    @Override
    public void ApplyUpdatesFromModel(ModelStudyMap model) {
        this.ID = model.ID;
        this.HierarchyId = model.HierarchyId;
        this.BookId = model.BookId;
        this.Title = model.Title;
        this.Abstract = model.Abstract;
        this.Type = model.Type;
        this.Order = model.Order;
        this.FreeView = model.FreeView;
        this.PublishStatus = model.PublishStatus;
    }

    /**
     * The first thirteen columns are looked up without a check and must be in the query. is_owned,
     * color and book_title are optional: their index is tested against -1 first.
     */
    @Override
    public void extractDataFromCursor(Cursor cur) {
        this.ID = cur.getInt(cur.getColumnIndex("id"));
        this.HierarchyId = cur.getInt(cur.getColumnIndex("hierarchy_id"));
        this.BookId = cur.getInt(cur.getColumnIndex("book_id"));
        this.Type = cur.getInt(cur.getColumnIndex("type"));
        this.Title = cur.getString(cur.getColumnIndex("title"));
        this.Abstract = cur.getString(cur.getColumnIndex("abstract"));
        this.FreeView = cur.getInt(cur.getColumnIndex("free_view"));
        this.Order = cur.getInt(cur.getColumnIndex("zorder"));
        this.PublishStatus = cur.getInt(cur.getColumnIndex("publish_status"));
        this.LocalPath = cur.getString(cur.getColumnIndex("localpath"));
        this.VisitStatus = cur.getInt(cur.getColumnIndex("visit_status"));
        this.DownloadStatus = cur.getInt(cur.getColumnIndex("download_status"));
        this.Flags = cur.getInt(cur.getColumnIndex("flags"));

        // With no is_owned column the map counts as not owned. Otherwise only the value 1 counts
        // as owned.
        int isOwnedIndex = cur.getColumnIndex("is_owned");
        if (isOwnedIndex >= 0) {
            this.isOwned = (cur.getInt(isOwnedIndex) == 1);
        } else {
            this.isOwned = false;
        }

        // A null color falls back to "444444" so that getBookColor always has hex digits to parse.
        // A missing column leaves BookColor as it was.
        int bookColorIndex = cur.getColumnIndex("color");
        if (bookColorIndex >= 0) {
            this.BookColor = cur.getString(bookColorIndex);

            if (this.BookColor == null)
                this.BookColor = "444444";
        }

        int bookTitleIndex = cur.getColumnIndex("book_title");
        if (bookTitleIndex >= 0) {
            this.BookTitle = cur.getString(bookTitleIndex);

            if (this.BookTitle == null)
                this.BookTitle = "";
        }
    }

    @Override
    public ModelStudyMap newInstance() {
        return new ModelStudyMap();
    }

    @Override
    public int getIndexValue() {
        return this.ID;
    }

    /**
     * The column order here matches the bind indexes in bindInsertValuesToStatement; book_id is
     * bound last at 9.
     */
    @Override
    public String getInsertStatement() {
        return "INSERT INTO studymap (id,hierarchy_id,type,title,abstract,free_view,zorder,publish_status,book_id) VALUES(?,?,?,?,?,?,?,?,?);";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE studymap SET hierarchy_id=?,type=?,title=?,abstract=?,free_view=?,zorder=?,publish_status=?,book_id=? WHERE id=?;";
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement stat) {
        stat.bindLong(1, this.ID);
        stat.bindLong(2, this.HierarchyId);
        stat.bindLong(3, this.Type);
        stat.bindString(4, this.Title);
        stat.bindString(5, this.Abstract);
        stat.bindLong(6, this.FreeView);
        stat.bindLong(7, this.Order);
        stat.bindLong(8, this.PublishStatus);
        stat.bindLong(9, this.BookId);
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement stat) {
        stat.bindLong(1, this.HierarchyId);
        stat.bindLong(2, this.Type);
        stat.bindString(3, this.Title);
        stat.bindString(4, this.Abstract);
        stat.bindLong(5, this.FreeView);
        stat.bindLong(6, this.Order);
        stat.bindLong(7, this.PublishStatus);
        stat.bindLong(8, this.BookId);
        stat.bindLong(9, this.ID);
    }
}
