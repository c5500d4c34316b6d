package com.lanbefen.walktober.Extra.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the step count stored on this device for each campaign.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "walktober.db";
    public static final String TABLE_CAMP_STEP = "camp_step";

    public DBHelper(Context context) {
        // Version 1. Raising it runs onUpgrade, which throws away every stored step count.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // camp_id is the primary key, so there is at most one row per campaign. my_step is 0 when
        // a row is inserted without it.
        db.execSQL("CREATE TABLE " + TABLE_CAMP_STEP + " (camp_id TEXT PRIMARY KEY, my_step INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its counts and recreates it empty; nothing
        // is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMP_STEP);
        onCreate(db);
    }

    /**
     * The locally stored step count for the campaign, in the first column; no row when none is
     * stored. CampaignStepAdapter also asks with a null id (before its first bind): no row then.
     */
    public Cursor getCamp_my_step(String camp_id) {
        // The id is bound as an argument, not spliced into the SQL. The caller owns the returned
        // cursor and must close it.
        return getReadableDatabase().rawQuery("SELECT my_step FROM " + TABLE_CAMP_STEP + " WHERE camp_id = ?", new String[]{String.valueOf(camp_id)});
    }
}
