/*
 * Names the app's SQLite database file and creates its five tables: two search-history tables, an
 * order table, the dispatch-order table that DispatchOrderInfoDao uses, and a gift table. The
 * SQLiteOpenHelper base class calls onCreate when the file is first made and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Upgrading drops all five tables and rebuilds
 * them, so every upgrade discards all stored rows.
 */
package net.welvetec.mixin.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.welvetec.mixin.constants.Constants;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade on next open, which wipes every
     * table.
     */
    private static final int DATABASE_VERSION = 12;
    private static final String DATABASE_NAME = "DalraLorDianJing.db";

    public MySQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an autoincrement _id key; VARCHAR columns take SQLite text affinity, and
        // LONG, INTEGER and VARCHAR declare no length limit.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_SEARCH_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, historyword VARCHAR, updatetime LONG)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.MOMENTS_SEARCH_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, historyword VARCHAR, updatetime LONG)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_ORDER
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR,type VARCHAR,account_id VARCHAR" +
                ",nickname VARCHAR,head_pic VARCHAR,title VARCHAR,order_no VARCHAR,price VARCHAR,game_name VARCHAR" +
                ",mode VARCHAR,activity VARCHAR,vip VARCHAR,vip_badge VARCHAR,level VARCHAR,privilege VARCHAR" +
                ",order_desc VARCHAR,server_at VARCHAR,order_note VARCHAR,is_rob VARCHAR,is_new VARCHAR" +
                ",game_title VARCHAR,game_thumb VARCHAR,game_count VARCHAR,only_voice_rob VARCHAR,is_new_user_order VARCHAR)");

        // Column names must match the insert and the reads in DispatchOrderInfoDao; dispatch_id
        // has no unique constraint, so one row per dispatch depends on the existence check in add.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_DISPATCH_ORDER
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR,type VARCHAR" +
                ",title VARCHAR,dispatch_id VARCHAR,room_id VARCHAR,name VARCHAR,thumb VARCHAR,sex VARCHAR,content VARCHAR" +
                ",status VARCHAR,date VARCHAR,price VARCHAR,is_new VARCHAR" +
                ",backup1 VARCHAR,backup2 VARCHAR,backup3 VARCHAR)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.GIFT_OUT
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,hit_uid VARCHAR,type VARCHAR,ids VARCHAR" +
                ",gift_id INTEGER,gift_num INTEGER,post_id INTEGER" +
                ",order_type VARCHAR,order_no VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped regardless of oldVersion, so the upgrade does the same thing from any
        // earlier version.
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_SEARCH_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.MOMENTS_SEARCH_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_DISPATCH_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.GIFT_OUT);
        // Recreating after the drops leaves the current schema with empty tables.
        onCreate(db);
    }

}
