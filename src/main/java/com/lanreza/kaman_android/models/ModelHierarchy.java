/*
 * Maps one node of a tree kept per book (BookId, Parent_Id, Children, is_leaf) between Gson JSON
 * keys, a cursor row and the hierarchy table. extractDataFromCursor fills the node from a row that
 * carries bundle columns and, optionally, book color and title columns. The bind methods write it
 * back through the SQL returned by getInsertStatement and getUpdateStatement.
 * ApplyUpdatesFromModel merges a newer copy into an existing instance. The bundle is flattened
 * into the bundle_id, bundle_title, bundle_tire, bundle_owner and is_owned columns, with bundle_id
 * 0 standing for no bundle.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;

public class ModelHierarchy extends ModelCore<ModelHierarchy> implements DbEntity<ModelHierarchy> {

    @SerializedName("book_id")
    public int BookId;
    /**
     * Timestamp, Flags, VisitStatus and Badge are read from the cursor, but neither write
     * statement binds them, so saving this model leaves those columns unchanged.
     */
    public String Timestamp;
    @SerializedName("title")
    public String Title;
    @SerializedName("zorder")
    public int Order;
    /**
     * No method here reads or writes Children, ParentBook or ParentHierarchy, so they are kept
     * neither by a cursor read nor by a save.
     */
    public ArrayList<ModelHierarchy> Children;
    public ModelBook ParentBook;
    @SerializedName("bundle")
    public ModelBundle Bundle;

    public int Flags;
    @SerializedName("parent_id")
    public int Parent_Id;

    /**
     * Kept as the raw int from is_leaf; isLeaf() treats only 1 as true, so 0 or any other value
     * means an inner node.
     */
    @SerializedName("is_leaf")
    public int isLeaf;

    @SerializedName("publish_status")
    public int PublishStatus;
    public int VisitStatus;
    public String BookTitle;
    public String BookColor;
    public int Badge;

    public ModelHierarchy ParentHierarchy;

    public boolean isLeaf() {
        return isLeaf == 1;
    }

    public boolean isOwned() {
        // A node without a bundle is never owned.
        return Bundle != null && Bundle.isOwned;
    }

    public boolean isBundleTirePresent() {
        return Bundle != null && Bundle.TireData != null;
    }

    /**
     * Cache for getBookColor; 0 also means "not parsed yet", so a colour that parses to 0 is
     * parsed again on each call.
     */
    private int ParsedColor = 0;

    /**
     * BookColor holds hex digits without '#', for example the default "444444" becomes "#444444".
     * Color.parseColor throws IllegalArgumentException on text it cannot parse, so BookColor must
     * hold valid text before the first call.
     */
    public int getBookColor() {
        if (ParsedColor == 0)
            ParsedColor = Color.parseColor("#" + BookColor);

        return ParsedColor;
    }

    /**
     * Bundle, owner and tire are rebuilt as new objects so this model never shares them with from.
     * ID, Badge, Children, the parent links and the local book title, colour and flags are left as
     * they were.
     */
    @Override
    public void ApplyUpdatesFromModel(ModelHierarchy from) {
        this.BookId = from.BookId;
        this.Parent_Id = from.Parent_Id;
        this.Title = from.Title;
        this.Order = from.Order;
        this.isLeaf = from.isLeaf;
        this.Timestamp = from.Timestamp;
        this.VisitStatus = from.VisitStatus;
        this.PublishStatus = from.PublishStatus;
        // A missing bundle on from clears this node's bundle as well, so losing a bundle on the
        // other copy carries over.
        if (from.Bundle != null) {
            this.Bundle = new ModelBundle();
            this.Bundle.ID = from.Bundle.ID;
            this.Bundle.Title = from.Bundle.Title;
            this.Bundle.isOwned = from.Bundle.isOwned;
            if (from.Bundle.OwnerData != null) {
                this.Bundle.OwnerData = new ModelOwner();
                // Only the combined full name is copied, not the first and last name, matching
                // what the bundle_owner column stores.
                this.Bundle.OwnerData.setFullName(from.Bundle.OwnerData.getFullName());
            } else {
                this.Bundle.OwnerData = null;
            }

            if (from.Bundle.TireData != null) {
                this.Bundle.TireData = new ModelTire();
                this.Bundle.TireData.Label = from.Bundle.TireData.Label;
            } else
                this.Bundle.TireData = null;
        } else {
            this.Bundle = null;
        }
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        // Columns read here without an index check must be present in every query that feeds this
        // method; only color and book_title are optional.
        this.ID = cursor.getInt(cursor.getColumnIndex("id"));
        this.BookId = cursor.getInt(cursor.getColumnIndex("book_id"));
        this.Parent_Id = cursor.getInt(cursor.getColumnIndex("parent_id"));
        this.Title = cursor.getString(cursor.getColumnIndex("title"));
        this.Order = cursor.getInt(cursor.getColumnIndex("zorder"));
        this.isLeaf = cursor.getInt(cursor.getColumnIndex("is_leaf"));
        this.Timestamp = cursor.getString(cursor.getColumnIndex("updated_at"));
        this.VisitStatus = cursor.getInt(cursor.getColumnIndex("visit_status"));
        this.PublishStatus = cursor.getInt(cursor.getColumnIndex("publish_status"));
        this.Badge = cursor.getInt(cursor.getColumnIndex("badge"));
        this.Flags = cursor.getInt(cursor.getColumnIndex("flags"));


        // A bundle_id of 0 means no bundle, which is the value the bind methods write when Bundle
        // is null. For example, a row with bundle_id 0 and bundle_title NULL yields Bundle ==
        // null.
        int bundle_id = cursor.getInt(cursor.getColumnIndex("bundle_id"));
        if (bundle_id > 0) {
            this.Bundle = new ModelBundle();
            this.Bundle.ID = bundle_id;
            this.Bundle.Title = cursor.getString(cursor.getColumnIndex("bundle_title"));
            // Only 1 in is_owned counts as owned; any other value gives false.
            this.Bundle.isOwned = cursor.getInt(cursor.getColumnIndex("is_owned")) == 1;

            String bundle_tire = cursor.getString(cursor.getColumnIndex("bundle_tire"));
            String bundle_owner = cursor.getString(cursor.getColumnIndex("bundle_owner"));

            if (bundle_tire != null) {
                this.Bundle.TireData = new ModelTire();
                this.Bundle.TireData.Label = bundle_tire;
            } else
                this.Bundle.TireData = null;

            // When bundle_owner is NULL, OwnerData is not assigned here and keeps whatever a new
            // ModelBundle starts with.
            if (bundle_owner != null) {
                this.Bundle.OwnerData = new ModelOwner();
                this.Bundle.OwnerData.setFullName(bundle_owner);
            }
        } else
            this.Bundle = null;

        // getColumnIndex returns -1 when the query has no color column, so BookColor keeps its
        // value. A present but NULL colour falls back to 444444 so that getBookColor can still
        // parse it.
        int index = cursor.getColumnIndex("color");
        if (index >= 0) {
            this.BookColor = cursor.getString(index);
            if (this.BookColor == null)
                this.BookColor = "444444";
        }

        // Same rule as color: an absent book_title column leaves BookTitle alone, and a NULL one
        // becomes the empty string.
        index = cursor.getColumnIndex("book_title");
        if (index >= 0) {
            this.BookTitle = cursor.getString(index);
            if (this.BookTitle == null)
                this.BookTitle = "";
        }
    }

    @Override
    public ModelHierarchy newInstance() {
        return new ModelHierarchy();
    }

    /**
     * The row key; the update statement binds it last for WHERE id=?.
     */
    @Override
    public int getIndexValue() {
        return this.ID;
    }

    @Override
    public String getInsertStatement() {
        // Twelve placeholders, filled by bindInsertValuesToStatement in exactly this column order.
        return "INSERT INTO hierarchy(id,book_id,parent_id,title,zorder,is_leaf, bundle_id,bundle_title,bundle_tire,bundle_owner,is_owned,publish_status) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE hierarchy SET book_id=?,parent_id=?,title=?,zorder=?,is_leaf=?,bundle_id=?,bundle_title=?,bundle_tire=?,bundle_owner=?,is_owned=?, publish_status=? WHERE id=?;";
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        // Indexes are 1-based and follow the column list of the insert. Title goes through
        // bindString, which rejects null, so Title must be set before a save.
        statement.bindLong(1, this.ID);
        statement.bindLong(2, this.BookId);
        statement.bindLong(3, this.Parent_Id);
        statement.bindString(4, this.Title);
        statement.bindLong(5, this.Order);
        statement.bindLong(6, this.isLeaf);

        if (this.Bundle != null) {
            statement.bindLong(7, this.Bundle.ID);
            if (this.Bundle.Title != null)
                statement.bindString(8, this.Bundle.Title);
            else
                statement.bindNull(8);
            if (this.Bundle.TireData != null) {
                statement.bindString(9, this.Bundle.TireData.Label);
            } else
                statement.bindNull(9);


            if (this.Bundle.OwnerData != null) {
                statement.bindString(10, this.Bundle.OwnerData.getFullName());
            } else
                statement.bindNull(10);


            statement.bindLong(11, this.Bundle.isOwned ? 1 : 0);

        } else {
            // Without a bundle the row gets bundle_id 0, three NULLs and is_owned 0, which
            // extractDataFromCursor reads back as Bundle == null.
            statement.bindLong(7, 0);
            statement.bindNull(8);
            statement.bindNull(9);
            statement.bindNull(10);
            statement.bindLong(11, 0);
        }


        statement.bindLong(12, this.PublishStatus);
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        // Indexes follow the SET list of the update, with ID bound last for the WHERE clause.
        // is_owned is bound at 10 before tire and owner at 8 and 9; binding goes by index, so the
        // call order does not matter.
        statement.bindLong(1, this.BookId);
        statement.bindLong(2, this.Parent_Id);
        statement.bindString(3, this.Title);
        statement.bindLong(4, this.Order);
        statement.bindLong(5, this.isLeaf);

        if (this.Bundle != null) {
            statement.bindLong(6, this.Bundle.ID);

            if (this.Bundle.Title != null)
                statement.bindString(7, this.Bundle.Title);
            else
                statement.bindNull(7);

            statement.bindLong(10, this.Bundle.isOwned ? 1 : 0);

            if (this.Bundle.TireData != null) {
                statement.bindString(8, this.Bundle.TireData.Label);
            } else
                statement.bindNull(8);

            if (this.Bundle.OwnerData != null) {
                statement.bindString(9, this.Bundle.OwnerData.getFullName());
            } else
                statement.bindNull(9);

        } else {
            statement.bindLong(6, 0);
            statement.bindNull(7);
            statement.bindNull(8);
            statement.bindNull(9);
            statement.bindLong(10, 0);
        }

        statement.bindLong(11, this.PublishStatus);
        statement.bindLong(12, this.ID);
    }
}
