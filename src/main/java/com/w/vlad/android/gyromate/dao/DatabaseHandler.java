package com.w.vlad.android.gyromate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Stores one error value per timestamp in a single SQLite table; rows are read back ordered by
 * date.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "gyroErrorStat";

    // gyro Error table name
    private static final String TABLE_GYRO_ERROR_DATE = "gyroErrorsWithDate";

    // gyro Error Columns names
    private static final String KEY_ERROR = "error";
    private static final String KEY_DATE = "date";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date column is the primary key, so a second error with the same millisecond
        // timestamp makes insert fail and that row is not stored.
        String CREATE_GError_TABLE = "CREATE TABLE " + TABLE_GYRO_ERROR_DATE + "("
                + KEY_DATE + " LONG PRIMARY KEY NOT NULL," + KEY_ERROR +
                " DOUBLE NOT NULL)";

        db.execSQL(CREATE_GError_TABLE);

    }

    /**
     * Any version change drops all stored errors before recreating the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GYRO_ERROR_DATE);

        // Create tables again
        onCreate(db);
    }

    public void addError(double error, Date date) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Dates are stored as epoch milliseconds, so a null date fails here before anything is
        // written.
        Long dateInMillis = date.getTime();

        values.put(KEY_DATE, dateInMillis);
        values.put(KEY_ERROR, error);

        // Inserting Row
        db.insert(TABLE_GYRO_ERROR_DATE, null, values);
        // This closes the helper's shared connection; other methods reopen it through
        // getWritableDatabase.
        db.close(); // Closing database connection

    }

    public void deleteAllErrors(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_GYRO_ERROR_DATE);
    }

    // Deletes the newest row; returns false if nothing was deleted or the deleted row was the first one
    public boolean deleteLastEntry(){
        boolean firstEntry = false;
        SQLiteDatabase db = this.getWritableDatabase();
        long lastId;
        String query = "SELECT ROWID from gyroErrorsWithDate order by ROWID DESC limit 1";
        Cursor c = db.rawQuery(query,null);
        if(c != null){
            firstEntry = c.moveToFirst();
            if(firstEntry){
                lastId = c.getLong(0);
                db.execSQL("delete from " + TABLE_GYRO_ERROR_DATE + " WHERE ROWID =" +lastId);
                // Row id 1 is treated as the only row, so the result tells the caller the table is
                // now empty and there is nothing left to show.
                if(lastId == 1){
                    firstEntry = false;
                }
            }
            c.close();
        }
        return firstEntry;
    }

    /**
     * Keys come back in ascending date order and the LinkedHashMap keeps that order, so the first
     * key is the earliest date.
     */
    public LinkedHashMap<Date, Double> getAllErrors() {
        LinkedHashMap<Date, Double> errorsAll = new LinkedHashMap<>();
        // Columns to read
        String[] projection = {
                KEY_DATE,
                KEY_ERROR,
        };

        // Sort by date
        String sortOrder = KEY_DATE + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(
                TABLE_GYRO_ERROR_DATE,  // The table to query
                projection,             // The columns to return
                null,                   // The columns for the WHERE clause
                null,                   // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if (cursor.moveToFirst()) {
            do {
                Date date = new Date(cursor.getLong(0));
                Double error = cursor.getDouble(1);
                errorsAll.put(date, error);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return errorsAll;
    }

}
