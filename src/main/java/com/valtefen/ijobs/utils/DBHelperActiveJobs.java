/*
 * Stores job listings in table_job_active inside ijobs.db and reads them back as cursors, counts,
 * membership checks or ModelJob lists. DBHelperSeeker opens the same file at the same version.
 * SQLiteOpenHelper runs onCreate only when the file is first made, so whichever helper opens it
 * first creates just its own table, and onStart must be called to be sure this table exists.
 * insertJob writes rows keyed by a unique JOB_ID, and getMyJobList turns each row into a ModelJob,
 * parsing DEADLINE_GC through DateUtility.getDateFromString.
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

public class DBHelperActiveJobs extends SQLiteOpenHelper {

    public static final String ID = "ID";
    public static final String JOB_ID = "JOB_ID";
    public static final String POSITION = "POSITION";
    public static final String SALARY = "SALARY";
    public static final String POSTED_DATE = "POSTED_DATE";
    public static final String EXPERIENCE = "EXPERIENCE";
    public static final String DEADLINE = "DEADLINE";
    public static final String DEADLINE_GC = "DEADLINE_GC";

    public static final String ORG_NAME = "ORG_NAME";
    public static final String LEVEL = "LEVEL";
    public static final String TABLE_NAME = "table_job_active";
    public static final String DATABASE_NAME = "ijobs.db";

    private HashMap hp;

    public DBHelperActiveJobs(Context context) {
        // DBHelperSeeker also passes version 1 for this file; onUpgrade runs only if a larger
        // version is passed here.
        super(context, DATABASE_NAME, null, 1);
    }

    public void onStart() {
        // getWritableDatabase opens or creates the file first. If the file is new and this helper
        // opened it, onCreate has already made the table, and IF NOT EXISTS turns this statement
        // into a no-op.
        getWritableDatabase().execSQL("create table " +
                "IF NOT EXISTS " +
                TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + JOB_ID + " text UNIQUE, " + POSITION + " text, " + SALARY + " text,  " + POSTED_DATE + " text , " + EXPERIENCE + " text," + ORG_NAME + " text," + DEADLINE + " text," + DEADLINE_GC + " text, " + LEVEL + " text )");

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table" +
                "     IF NOT EXISTS " +
                TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + JOB_ID + " text UNIQUE, " + POSITION + " text, " + SALARY + " text,  " + POSTED_DATE + " text , " + EXPERIENCE + " text," + ORG_NAME + " text," + DEADLINE + " text," + DEADLINE_GC + " text, " + LEVEL + " text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only this table is dropped and recreated, so every stored job is lost while the seeker
        // table in the same file is kept.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + " ");
        onCreate(db);
    }

    /**
     * JOB_ID is UNIQUE, so inserting a duplicate makes SQLiteDatabase.insert return -1 instead of
     * throwing, and this method returns false.
     */
    public boolean insertJob(String jobId, String position, String salary, String postedDate, String experience, String orgName, String deadline, String deadlineGc, String level) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(JOB_ID, jobId);
        contentValues.put(POSITION, position);
        contentValues.put(SALARY, salary);
        contentValues.put(POSTED_DATE, postedDate);
        contentValues.put(EXPERIENCE, experience);
        contentValues.put(ORG_NAME, orgName);
        contentValues.put(DEADLINE, deadline);
        contentValues.put(DEADLINE_GC, deadlineGc);
        contentValues.put(LEVEL, level);
        return db.insert(TABLE_NAME, null, contentValues) != -1;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public Cursor RetreiveAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("select * from " + TABLE_NAME + " ", null);
    }

    public boolean isJobRegistered(String jobId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // LIMIT 1 keeps the count at 0 or 1. A null jobId becomes the text null through
        // String.valueOf, so it matches only a row whose JOB_ID is that text.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + JOB_ID + "=? limit 1", new String[]{String.valueOf(jobId)});
        int c = cursor.getCount();
        cursor.close();
        return c > 0;

    }

    public ArrayList<ModelJob> getMyJobList() {
        ArrayList<ModelJob> jobList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        System.out.println("+++++++++ID=" + cursor.getColumnCount());
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        System.out.println("TEST==Is Count=" + cursor.getCount());
        System.out.println("TEST==Is Clossed=" + cursor.isClosed());
        System.out.println("TEST==Is First=" + cursor.isFirst());
        System.out.println("TEST==Is AfterLast=" + cursor.isAfterLast());

        while (!cursor.isAfterLast()) {
            System.out.println("+++++++++ID= Inside" + cursor.getColumnCount());
            ModelJob jobModel = new ModelJob();
            // JOB_ID is stored as text and parsed here; a non-numeric or null value throws
            // NumberFormatException and stops the whole listing.
            jobModel.setJobId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(JOB_ID))));
            System.out.println("+++++++++ID=" + jobModel.getJobId());
            jobModel.setDeadline(cursor.getString(cursor.getColumnIndex(DEADLINE)));
            jobModel.setOrgName(cursor.getString(cursor.getColumnIndex(ORG_NAME)));
            jobModel.setPosition(cursor.getString(cursor.getColumnIndex(POSITION)));
            jobModel.setSalary(cursor.getString(cursor.getColumnIndex(SALARY)));
            jobModel.setPostedDate(cursor.getString(cursor.getColumnIndex(POSTED_DATE)));
            // DEADLINE_GC must be in dd-MM-yy form, or the model gets a null date. Only JOB_ID,
            // DEADLINE, ORG_NAME, POSITION, SALARY, POSTED_DATE and DEADLINE_GC feed the model.
            jobModel.setDeadlineGC(DateUtility.getDateFromString(cursor.getString(cursor.getColumnIndex(DEADLINE_GC))));

            jobList.add(jobModel);
            cursor.moveToNext();
        }
        cursor.close();
        return jobList;
    }
}
