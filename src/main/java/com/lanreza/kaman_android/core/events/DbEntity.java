package com.lanreza.kaman_android.core.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Database object that binds its values to insert and update statements
 * and reads itself back from a cursor.
 */
public interface DbEntity<T extends DbEntity> {

	public int getIndexValue();
	/**
	 * Each statement string pairs with its bind method. The bindings must match that statement's
	 * placeholders in order.
	 */
	public String getInsertStatement();
	public String getUpdateStatement();
	public void bindUpdateValuesToStatement(SQLiteStatement statement);
	public void bindInsertValuesToStatement(SQLiteStatement statement);
	public void extractDataFromCursor(Cursor data);
	public T newInstance();

}
