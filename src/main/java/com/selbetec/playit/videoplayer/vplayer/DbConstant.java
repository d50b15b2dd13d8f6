/*
 * Names and SQL for a SQLite table that stores, for each video name, a duration and a percentage.
 * CREATE_TABLE builds its DDL from these column constants.
 */
package com.selbetec.playit.videoplayer.vplayer;

public class DbConstant
{
    public static final String TABLE_NAME ="duration_table";
    public static final String COLUMN_ID ="id";
    public static final String COLUMN_NAME ="name";
    public static final String COLUMN_DURATION ="duration";
    public static final String COLUMN_PERCENTAGE ="percentage";
    /**
     * Raising this version makes DbHelper.onUpgrade drop the table and recreate it, which loses
     * every stored row.
     */
    public static final int DATABASE_VERSION =1;
    public static final String DATABASE_NAME ="video_duration";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_DURATION + " INTEGER,"
            + COLUMN_PERCENTAGE + " INTEGER" + ")";
}
