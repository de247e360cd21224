/*
 * Book record that moves between JSON (through Gson names), the local books table and other
 * ModelBook instances. extractDataFromCursor fills it from a row. The insert and update statement
 * pairs write the same fields using positional parameters. ApplyUpdatesFromModel copies another
 * instance's data into this one. The bundle is flattened into the bundle_id, bundle_title,
 * bundle_tire, bundle_owner and is_owned columns, where bundle_id 0 means no bundle. Badge and
 * VisitStatus are only read from the cursor, never written or copied.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelBook extends ModelCore<ModelBook> implements DbEntity<ModelBook>
{
    @SerializedName("title") public String Title;
    @SerializedName("year") public int Year;
    @SerializedName("field") public int Field;
    @SerializedName("category") public int Category;
    @SerializedName("gender") public int Gender;
    @SerializedName("color") public String Color;
    @SerializedName("zorder") public int Order;
    @SerializedName("bundle") public ModelBundle Bundle;

    @SerializedName("publish_status") public int PublishStatus;
    @SerializedName("flags") public int Flags;

    /**
     * Not a JSON field; it is filled only from the badge column of a cursor.
     */
    public int Badge;

    /**
     * Read from the updated_at column and copied by ApplyUpdatesFromModel, but neither statement
     * writes it.
     */
    public String HierarchyTimestamp;
    /**
     * Filled only from the visit_status column.
     */
    public int VisitStatus;

    /**
     * Cache for getColor, where 0 means not yet parsed.
     */
    private int ParsedColor = 0;
    public int getColor()
    {
        // Color is stored without the leading '#', so "FF8800" becomes "#FF8800". parseColor
        // throws IllegalArgumentException for a null or malformed value.
        if(ParsedColor == 0) ParsedColor = android.graphics.Color.parseColor("#" + Color);
        return ParsedColor;
    }

    /**
     * Read from the studymap_at column and copied by ApplyUpdatesFromModel, but written by neither
     * statement.
     */
    public String StudyMapsTimestamp;

    @Override
    public void extractDataFromCursor(Cursor cursor)
    {
        // Lookups by column name assume the query selected every listed column; getColumnIndex
        // returns -1 for a missing one.
        ID = cursor.getInt(cursor.getColumnIndex("id"));
        Title = cursor.getString(cursor.getColumnIndex("title"));
        Year = cursor.getInt(cursor.getColumnIndex("year"));
        Field = cursor.getInt(cursor.getColumnIndex("field"));
        Category = cursor.getInt(cursor.getColumnIndex("category"));
        Gender = cursor.getInt(cursor.getColumnIndex("gender"));
        Color = cursor.getString(cursor.getColumnIndex("color"));
        Order = cursor.getInt(cursor.getColumnIndex("zorder"));
        HierarchyTimestamp = cursor.getString(cursor.getColumnIndex("updated_at"));
        VisitStatus = cursor.getInt(cursor.getColumnIndex("visit_status"));
        PublishStatus = cursor.getInt(cursor.getColumnIndex("publish_status"));
        StudyMapsTimestamp = cursor.getString(cursor.getColumnIndex("studymap_at"));
        Flags = cursor.getInt(cursor.getColumnIndex("flags"));
        Badge = cursor.getInt(cursor.getColumnIndex("badge"));

        // Any value not above 0, including the 0 that the statements bind when there is no bundle,
        // leaves Bundle null.
        int bundleID = cursor.getInt(cursor.getColumnIndex("bundle_id"));
        if(bundleID > 0)
        {
            Bundle = new ModelBundle();

            Bundle.ID = bundleID;
            Bundle.Title = cursor.getString(cursor.getColumnIndex("bundle_title"));
            // is_owned is stored as 1 or 0; any other value reads as not owned.
            Bundle.isOwned = cursor.getInt(cursor.getColumnIndex("is_owned")) == 1;

            // Tire and owner are stored only as a label string and a full-name string, so each
            // rebuilt sub-object carries just that one value.
            String tireData = cursor.getString(cursor.getColumnIndex("bundle_tire"));
            String ownerData = cursor.getString(cursor.getColumnIndex("bundle_owner"));

            // A NULL column gives no sub-object, not an empty one.
            if(tireData != null)
            {
                Bundle.TireData = new ModelTire();
                Bundle.TireData.Label = tireData;
            }
            else Bundle.TireData = null;

            if(ownerData != null)
            {
                Bundle.OwnerData = new ModelOwner();
                Bundle.OwnerData.setFullName(ownerData);
            }
            else Bundle.OwnerData = null;
        }
        else Bundle = null;
    }

    @Override
    public ModelBook newInstance(){return new ModelBook();}

    @Override
    public int getIndexValue(){return ID;}

    @Override
    public String getInsertStatement()
    {
        // This column order sets the parameter indexes used by bindInsertValuesToStatement;
        // category comes before year here.
        return "INSERT INTO books(id,title,category,year,field,color,zorder,gender,publish_status,flags," +
                "bundle_id,bundle_title,bundle_tire,bundle_owner,is_owned)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement)
    {
        // Indexes 1 to 10 follow the column list above. Title and Color must be non-null, because
        // bindString rejects null.
        statement.bindLong(1, ID);
        statement.bindString(2, Title);
        statement.bindLong(3, Category);
        statement.bindLong(4, Year);
        statement.bindLong(5, Field);
        statement.bindString(6, Color);
        statement.bindLong(7, Order);
        statement.bindLong(8, Gender);
        statement.bindLong(9, PublishStatus);
        statement.bindLong(10, Flags);

        // With no bundle, the five bundle columns get 0, NULL, NULL, NULL and 0.
        // extractDataFromCursor reads these back as no bundle.
        if(Bundle != null)
        {
            statement.bindLong(11, Bundle.ID);
            if(Bundle.Title != null) statement.bindString(12, Bundle.Title);
            else statement.bindNull(12);
            if(Bundle.TireData != null) statement.bindString(13, Bundle.TireData.Label);
            else statement.bindNull(13);
            if(Bundle.OwnerData != null) statement.bindString(14, Bundle.OwnerData.getFullName());
            else statement.bindNull(14);
            statement.bindLong(15, Bundle.isOwned ? 1 : 0);
        }
        else
        {
            statement.bindLong(11, 0);
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindNull(14);
            statement.bindLong(15, 0);
        }
    }

    @Override
    public String getUpdateStatement()
    {
        // The WHERE id parameter comes last, so ID is bound at index 15, after the 14 SET values.
        return "UPDATE books SET title=?,category=?,year=?,field=?,color=?," +
                "zorder=?,gender=?,publish_status=?,flags=?,bundle_id=?,bundle_title=?,bundle_tire=?,bundle_owner=?,is_owned=? WHERE id=?;";
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement)
    {
        // Same values as the insert, each shifted down by one index because ID moves to the end;
        // for example, title goes from 2 to 1.
        statement.bindString(1, Title);
        statement.bindLong(2, Category);
        statement.bindLong(3, Year);
        statement.bindLong(4, Field);
        statement.bindString(5, Color);
        statement.bindLong(6, Order);
        statement.bindLong(7, Gender);
        statement.bindLong(8, PublishStatus);
        statement.bindLong(9, Flags);
        if(Bundle != null)
        {
            statement.bindLong(10, Bundle.ID);
            if(Bundle.Title != null) statement.bindString(11, Bundle.Title);
            else statement.bindNull(11);
            if(Bundle.TireData != null) statement.bindString(12, Bundle.TireData.Label);
            else statement.bindNull(12);
            if(Bundle.OwnerData != null) statement.bindString(13, Bundle.OwnerData.getFullName());
            else statement.bindNull(13);
            statement.bindLong(14, Bundle.isOwned ? 1 : 0);
        }
        else
        {
            statement.bindLong(10, 0);
            statement.bindNull(11);
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindLong(14, 0);
        }
        statement.bindLong(15, ID);
    }

    @Override
    public void ApplyUpdatesFromModel(ModelBook model)
    {
        // Copies field by field into this instance. Badge and VisitStatus keep their current
        // values.
        ID = model.ID;
        Title = model.Title;
        Year = model.Year;
        Field = model.Field;
        Category = model.Category;
        Gender = model.Gender;
        Color = model.Color;
        Order = model.Order;
        PublishStatus = model.PublishStatus;

        HierarchyTimestamp = model.HierarchyTimestamp;
        StudyMapsTimestamp = model.StudyMapsTimestamp;

        Flags = model.Flags;

        // The bundle, owner and tire are rebuilt as new objects, so later changes to model do not
        // reach this instance. A null part in model clears the matching part here.
        if(model.Bundle != null)
        {
            Bundle = new ModelBundle();
            Bundle.ID = model.Bundle.ID;
            Bundle.Title = model.Bundle.Title;
            Bundle.isOwned = model.Bundle.isOwned;
            if(model.Bundle.OwnerData != null)
            {
                Bundle.OwnerData = new ModelOwner();
                Bundle.OwnerData.setFullName(model.Bundle.OwnerData.getFullName());
            }
            else Bundle.OwnerData = null;
            if(model.Bundle.TireData != null)
            {
                Bundle.TireData = new ModelTire();
                Bundle.TireData.Label = model.Bundle.TireData.Label;
            }
            else Bundle.TireData = null;
        }
        else Bundle = null;
    }
}
