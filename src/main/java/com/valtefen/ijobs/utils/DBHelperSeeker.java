/*
 * Keeps job seeker records (id, name, mobile, field, level) in table_job_seeker inside ijobs.db,
 * the file DBHelperActiveJobs also opens at version 1. onCreate runs only for whichever helper
 * opens the file first, so onStart is the call that ensures this table exists. insert adds a row
 * from three values. The read methods return a cursor for one row or all rows, a count, a presence
 * flag, or a flat string list.
 */
package com.valtefen.ijobs.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelperSeeker extends SQLiteOpenHelper {

    public static final String ID = "id";
    public static final String SEEKER_ID = "seeker_id";
    public static final String SEEKER_NAME = "seeker_name";
    public static final String MOBILE = "mobile";
    public static final String SEEKER_FIELD = "field";
    public static final String LEVEL = "level";
    public static final String TABLE_NAME = "table_job_seeker";
    public static final String DATABASE_NAME = "ijobs.db";

    private HashMap hp;

    public DBHelperSeeker(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * IF NOT EXISTS makes repeat calls harmless. This table makes seeker_id and mobile UNIQUE,
     * while the onCreate table does not, so the constraints depend on which path created it.
     */
    public void onStart() {
        getWritableDatabase().execSQL("create table IF NOT EXISTS " + TABLE_NAME+"(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SEEKER_ID + " text UNIQUE, " + SEEKER_NAME + " text,  " + MOBILE + " text UNIQUE, " + SEEKER_FIELD + " text, " + LEVEL + " text )");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table  " +
                "   IF NOT EXISTS " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SEEKER_ID + " text, " + SEEKER_NAME + " text,  " + MOBILE + " text, " + SEEKER_FIELD + " text, " + LEVEL + " text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only table_job_seeker and rebuilds it through onCreate, so the rebuilt table has
        // no UNIQUE columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + " ");
        onCreate(db);
    }

    /**
     * Only three columns are written, and field and level stay null. If a UNIQUE constraint
     * rejects the row, insert returns -1 and this returns false.
     */
    public boolean insert(String seeker_id, String name, String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(SEEKER_ID, seeker_id);
        contentValues.put(MOBILE, mobile);
        contentValues.put(SEEKER_NAME, name);
        return db.insert(TABLE_NAME, null, contentValues) != -1;
    }

    public Cursor getDetailData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The int id is concatenated straight into the SQL text. Columns come back in the order
        // seeker_id, seeker_name, field, mobile, level. Because id is the primary key, the cursor
        // holds at most one row, and the caller must close it.
        String sql = "select " + SEEKER_ID + "," + SEEKER_NAME + "," + SEEKER_FIELD + "," + MOBILE + "," + LEVEL + " from " + TABLE_NAME + " where " + ID + " =" + id + "";

        return db.rawQuery(sql, null);
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public Integer deleteContact(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, 0 or 1 because id is the primary key.
        return db.delete(TABLE_NAME,
                ID + " = ? ",
                new String[]{Integer.toString(id)});
    }

    public Cursor RetreiveAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns and must close the cursor.
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    public boolean isSeekerFound() {
        ArrayList<String> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        // Three strings are added per row, so the result is true exactly when the table has at
        // least one row.
        while (!cursor.isAfterLast()) {
            array_list.add(cursor.getString(cursor.getColumnIndex(SEEKER_ID)));
            array_list.add(cursor.getString(cursor.getColumnIndex(MOBILE)));
            array_list.add(cursor.getString(cursor.getColumnIndex(SEEKER_NAME)));
            cursor.moveToNext();
        }
        cursor.close();
        return array_list.size() > 0;
    }

    public ArrayList<String> getJobSeeker() {
        ArrayList<String> array_list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        // The flat list holds three entries per row in the order seeker_id, name, mobile. Row k
        // sits at indexes 3k to 3k+2, so with two rows the second row's name is at index 4.
        while (!cursor.isAfterLast()) {
            array_list.add(cursor.getString(cursor.getColumnIndex(SEEKER_ID)));
            array_list.add(cursor.getString(cursor.getColumnIndex(SEEKER_NAME)));
            array_list.add(cursor.getString(cursor.getColumnIndex(MOBILE)));
            cursor.moveToNext();
        }
        cursor.close();
        return array_list;
    }
}
