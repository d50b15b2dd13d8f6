/*
 * Wraps the duration database in a SQLiteOpenHelper that creates, reads, updates and deletes rows
 * keyed by the autoincrement id. onCreate runs the DDL from DbConstant, and an upgrade drops the
 * table and recreates it empty. insertData, getAllDurationFiles and deleteData close the database
 * after use, while updateData and getSingleFileFromDb leave it open. Each method opens the
 * database itself, so callers only need a DbHelper built from a Context.
 */
package com.selbetec.playit.videoplayer.vplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import static com.selbetec.playit.videoplayer.vplayer.DbConstant.*;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // The table is dropped whatever the old and new versions are, so all saved durations
            // are discarded.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME );
            onCreate(sqLiteDatabase);
    }

    public long insertData(String name,long duration,int percentage)
    {
        SQLiteDatabase database=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(COLUMN_NAME,name);
        contentValues.put(COLUMN_DURATION,duration);
        contentValues.put(COLUMN_PERCENTAGE,percentage);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and this
        // method returns that value unchanged.
        long id=database.insert(TABLE_NAME,null,contentValues);
        database.close();
        return id;
    }

    public ArrayList<DbModel> getAllDurationFiles()
    {
        ArrayList<DbModel> list=new ArrayList<>();
        String selectAllQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectAllQuery, null);
        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                DbModel dbModel = new DbModel();
                dbModel.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                dbModel.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                dbModel.setDuration(cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION)));
                dbModel.setPercentage(cursor.getInt(cursor.getColumnIndex(COLUMN_PERCENTAGE)));
                list.add(dbModel);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return list;
    }
    public int updateData(DbModel dbModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, dbModel.getName());
        values.put(COLUMN_DURATION, dbModel.getDuration());
        values.put(COLUMN_PERCENTAGE, dbModel.getPercentage());
        // Returns the number of rows changed, which is 0 when no row has the model's id.
        return sqLiteDatabase.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[] { String.valueOf(dbModel.getId()) });
    }

    public void deleteData(DbModel dbModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[] { String.valueOf(dbModel.getId()) });
        sqLiteDatabase.close();
    }


    public DbModel getSingleFileFromDb(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection order differs from the table's column order, but the reads below go by
        // getColumnIndex, so the order does not matter.
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_ID, COLUMN_NAME,
                        COLUMN_PERCENTAGE , COLUMN_DURATION }, COLUMN_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // An id with no row gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        DbModel dbModel = new DbModel();
        dbModel.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        dbModel.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        dbModel.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
        dbModel.setPercentage(cursor.getInt(cursor.getColumnIndex(COLUMN_PERCENTAGE)));
        cursor.close();
        return dbModel;
    }


    }
