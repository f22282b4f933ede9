/*
 * Defines the app's local SQLite database and creates its five tables: two search-history tables,
 * an order table, a dispatch-order table and a gift table. Each DAO in this package builds its own
 * instance and opens the database lazily through it. When the stored version is lower than
 * DATABASE_VERSION, onUpgrade drops all five tables and rebuilds them with onCreate, so every
 * locally stored row is lost.
 */
package net.dalralor.dianjing.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.dalralor.dianjing.constants.Constants;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     *  数据库版本号
     */
    private static final int DATABASE_VERSION = 9;
    /**
     * The file name inside the app's database directory; changing it makes the helper create a
     * fresh empty database and ignore the old file.
     */
    private static final String DATABASE_NAME = "DalraLorDianJing.db";

    /**
     *  数据库构造函数
     * @param context
     */
    public MySQLiteOpenHelper(Context context) {
        // No cursor factory is passed, so default cursors are used; the version is compared with
        // the stored one on the first getReadableDatabase or getWritableDatabase call, which
        // decides whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     *  数据库的第一次创建时候的回调方法   只执行一次
     *  表的创建
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表的创建
        // 主键自增长
        // sql语句 创建表结构
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_SEARCH_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "historyword VARCHAR, " + "updatetime LONG)");

        // Same columns as the other history table; updatetime is declared LONG, which gives SQLite
        // NUMERIC affinity, so the millisecond strings the DAO binds are stored as numbers and
        // "updatetime desc" sorts numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.MOMENTS_SEARCH_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, historyword VARCHAR, updatetime LONG)");
        //存抢单订单
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_ORDER
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR,type VARCHAR,nick_name VARCHAR,head_pic VARCHAR,"
                + "title VARCHAR,order_no VARCHAR,price VARCHAR,game_name VARCHAR,mode VARCHAR,activity VARCHAR,vip VARCHAR,"
                + "vip_badge VARCHAR,level VARCHAR,privilege VARCHAR,order_desc VARCHAR,server_at VARCHAR,order_note VARCHAR,"
                + "is_rob VARCHAR,is_new VARCHAR,backup1 VARCHAR,backup2 VARCHAR,backup3 VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.TABLE_DISPATCH_ORDER
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,time VARCHAR,type VARCHAR,title VARCHAR,"
                + "dispatch_id VARCHAR,room_id VARCHAR,name VARCHAR,thumb VARCHAR,sex VARCHAR,content VARCHAR,"
                + "status VARCHAR,date VARCHAR,price VARCHAR,is_new VARCHAR,backup1 VARCHAR,backup2 VARCHAR,"
                + "backup3 VARCHAR)");
        // Unlike the other tables, gift_id, gift_num and post_id are INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + Constants.GIFT_OUT
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,hit_uid VARCHAR,type VARCHAR,ids VARCHAR,"
                + "gift_id INTEGER,gift_num INTEGER,post_id INTEGER,order_type VARCHAR,order_no VARCHAR)");
    }

    /**
     *  数据库升级方法的回调方法
     *  删除所有表后重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted: any upgrade, whatever the step, wipes these
        // tables, so a schema change needs DATABASE_VERSION raised to take effect on installed
        // apps.
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_SEARCH_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS "
                + Constants.MOMENTS_SEARCH_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_DISPATCH_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.GIFT_OUT);
        // The IF NOT EXISTS clauses in onCreate are harmless here because the tables were just
        // dropped.
        onCreate(db);
    }

}
