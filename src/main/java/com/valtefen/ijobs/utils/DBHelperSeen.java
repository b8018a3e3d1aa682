/*
 * Records which job ids have been seen, one row per unique id, in seen_table inside its own file
 * ijobsethtwo.db at version 12. The constructor calls onStart, so the table exists as soon as the
 * helper is built. insertSeen, isSeen and getLastSeenJob each close the database when done, and
 * the next call reopens it through getReadableDatabase or getWritableDatabase.
 */
package com.valtefen.ijobs.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DBHelperSeen extends SQLiteOpenHelper {

    public static final String ID = "id";
    public static final String JOB_ID = "job_id";
    public static final String TABLE_NAME = "seen_table";
    public static final String DATABASE_NAME = "ijobsethtwo.db";

    private HashMap hp;

    public DBHelperSeen(Context context) {
        super(context, DATABASE_NAME, null, 12);
        // Calling onStart here opens the database for writing and ensures the table, so
        // construction already does disk work.
        onStart();
    }

    public void onStart() {
        getWritableDatabase().execSQL("create table " +
                "    IF NOT EXISTS "
                + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + JOB_ID + " text UNIQUE "
                +
                "     )");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " +
                "    IF NOT EXISTS "
                + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + JOB_ID + " text UNIQUE "
                +
                "     )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + " ");
        onCreate(db);
    }


    public boolean insertSeen(String job_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(JOB_ID, job_id);
        try {
            // A duplicate job_id violates UNIQUE, which makes insert return -1 rather than throw;
            // the method returns true in every case.
            db.insert(TABLE_NAME, null, contentValues);
            System.out.println("Inserted= " + true);
        } catch (Exception e) {
            System.out.println("Inserted= " + e.getMessage());
        } finally {
            db.close();

        }

        return true;
    }

    public boolean isSeen(String job_id) {

        boolean seen = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {


            String query = "select " + JOB_ID + " from " + " " + TABLE_NAME + " where " + JOB_ID + " =?";
            // Any exception, such as binding a null job_id, is caught and reported as not seen.
            Cursor cursor = db.rawQuery(query, new String[]{job_id});
            int size = cursor.getCount();
            cursor.close();
            if (size < 1) {
                seen = false;
            } else {
                seen = true;
            }
            return seen;

        } catch (Exception e) {
            return false;
        } finally {
            db.close();

        }
    }

    public int getLastSeenJob() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {


            // Ordering by the autoincrement id picks the most recently inserted row, not the
            // largest job id: inserting 40 then 12 returns 12. An empty table or any failure
            // returns 1.
            String query = "select  *  from  " + TABLE_NAME + "  order by  " + ID + "  desc limit 1";
            Cursor cursor = db.rawQuery(query, null);
            int size = cursor.getCount();
            cursor.moveToFirst();
            int job_id = 1;
            if (size >= 1) {
                job_id = cursor.getInt(cursor.getColumnIndex(JOB_ID));
            }
            cursor.close();

            return job_id;

        } catch (Exception e) {
            e.printStackTrace();
            return 1;

        } finally {
            db.close();

        }

    }
}
