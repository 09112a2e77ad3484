package com.esri.arcgis.android.idt.EPA.HL.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLiteOpenHelper over the plain tables that initialize() names: tableNames[i] has the columns
 * fieldNames[i] of the SQL types fieldTypes[i], matched by position. Each table is created when
 * missing, so an upgrade keeps the rows already stored. Values are passed to SQLite as parameters.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private String[] tableNames = new String[0];
    private String[][] fieldNames;
    private String[][] fieldTypes;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void initialize(String[] tableNames, String[][] fieldNames, String[][] fieldTypes) {
        this.tableNames = tableNames;
        this.fieldNames = fieldNames;
        this.fieldTypes = fieldTypes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < tableNames.length; i++) {
            StringBuilder columns = new StringBuilder();
            for (int j = 0; j < fieldNames[i].length; j++) {
                if (j > 0) {
                    columns.append(", ");
                }
                columns.append(fieldNames[i][j]).append(' ').append(fieldTypes[i][j]);
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableNames[i] + " (" + columns + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Runs a query; the caller closes the cursor. */
    public Cursor Select(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    public int SelectDataCount(String table) {
        return SelectDataCount(table, null);
    }

    /** Number of rows of table that match where (all rows when where is null). */
    public int SelectDataCount(String table, String where) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where);
    }

    /** Returns the new row id, or -1 when the row could not be inserted. */
    public long insert(String table, String[] names, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            contentValues.put(names[i], values[i]);
        }
        return getWritableDatabase().insert(table, null, contentValues);
    }

    /** Returns the number of rows deleted. */
    public int delete(String table, String where, String[] whereArgs) {
        return getWritableDatabase().delete(table, where, whereArgs);
    }

    /** Returns the number of rows updated. */
    public int update(String table, String[] names, String[] values, String where, String[] whereArgs) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            contentValues.put(names[i], values[i]);
        }
        return getWritableDatabase().update(table, contentValues, where, whereArgs);
    }

    /** The column's text in the cursor's current row, or defaultValue when it is absent or NULL. */
    public static String getCursorValue(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getString(index);
    }
}
