/*
 * Records which scholarship ids have been seen, one row per unique sc_id, in seen_scholarship
 * inside its own file ijobsethtwo1.db at version 12. The constructor runs onStart, so the table
 * exists once the helper is built. insertScholarship adds an id, isScholarshipSeen checks one, and
 * getLastScholarshipSeen returns the highest stored id. Each of these closes the database when
 * done, and the next call reopens it.
 */
package com.valtefen.ijobs.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DBHelperSeenScholarship extends SQLiteOpenHelper {

    public static final String ID = "id";
    public static final String SCHOLARSHIP_ID = "sc_id";
    public static final String TABLE_NAME = "seen_scholarship";
    public static final String DATABASE_NAME = "ijobsethtwo1.db";

    private HashMap hp;

    public DBHelperSeenScholarship(Context context) {
        super(context, DATABASE_NAME, null, 12);
        onStart();
    }

    public void onStart() {
        getWritableDatabase().execSQL("create table " +
                "    IF NOT EXISTS "
                + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SCHOLARSHIP_ID + " text UNIQUE "
                +
                "     )");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " +
                "    IF NOT EXISTS "
                + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SCHOLARSHIP_ID + " text UNIQUE "
                +
                "     )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + " ");
        // Dropping the table on a version change discards every seen id.
        onCreate(db);
    }


    public boolean insertScholarship(String sc_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SCHOLARSHIP_ID, sc_id);
        try {
            // A duplicate sc_id makes insert return -1 without throwing, and other exceptions are
            // swallowed, so the result is true whatever happened.
            db.insert(TABLE_NAME, null, contentValues);
            System.out.println("Inserted= "+true);
        } catch (Exception e) {
        } finally {
            db.close();

        }

        return true;
    }
    /**
     * sc_id is a text column, so it is ordered by its number: with rows "9" and "10", 10 is
     * returned. Returns 1 when the table is empty or the query fails.
     */
    public int getLastScholarshipSeen(){
        SQLiteDatabase db = this.getReadableDatabase();
        try {


            // In SQLite, CAST of non-numeric text gives 0, so such ids sort below every positive
            // numeric id.
            String query = "select  *  from  "+TABLE_NAME+"  order by  CAST("+SCHOLARSHIP_ID+" AS INTEGER)  desc limit 1";
            Cursor cursor=db.rawQuery(query,null);
            int size=cursor.getCount();
            cursor.moveToFirst();
            int scholarship_id=1;
            if (size>=1){
                // getInt converts the stored text to a number. The moveToFirst above must come
                // before this read, and the size check skips the read on an empty cursor.
                scholarship_id=cursor.getInt(cursor.getColumnIndex(SCHOLARSHIP_ID));
            }
            cursor.close();

            return scholarship_id;

        } catch (Exception e) {
            e.printStackTrace();
            return 1;

        } finally {
            db.close();

        }
    }

    public boolean isScholarshipSeen(String sch_id) {

        boolean seen = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {


            String query = "select " + SCHOLARSHIP_ID + " from " + " " + TABLE_NAME + " where " + SCHOLARSHIP_ID + " =?";
            // Exceptions, including a null sch_id that cannot be bound, are caught and reported as
            // not seen.
            Cursor cursor = db.rawQuery(query, new String[]{sch_id});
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
}
