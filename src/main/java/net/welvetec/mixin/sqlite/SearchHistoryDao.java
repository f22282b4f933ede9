/*
 * Keeps friend-search words in one SQLite table. addOrUpdate either refreshes a stored word's time
 * or inserts the word, findAll reads back the newest eight, and deleteAll empties the table. Each
 * method is synchronized on the DAO and returns early when the database is not open; findAll then
 * returns an empty list.
 */
package net.welvetec.mixin.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.welvetec.mixin.bean.BeanSearchHistory;
import net.welvetec.mixin.constants.Constants;

/**
 * Stores search words for finding friends, one row per distinct word, with updatetime giving the
 * recency order. Same as SearchHistoryMomentsDao on its own table.
 */
public class SearchHistoryDao {
    private MySQLiteOpenHelper helper;

    public SearchHistoryDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    /**
     * Looks the word up first, so a repeated search moves its existing row to the top through a
     * new updatetime instead of adding a second row.
     */
    public synchronized void addOrUpdate(String historyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // 查重
        String isAddSql = "select _id from " + Constants.TABLE_SEARCH_HISTORY + " where historyword = ? ";
        Cursor cursor = db.rawQuery(isAddSql, new String[]{historyword});
        if (cursor.getCount() > 0) {// 已经添加过了
            String updateSql = "update " + Constants.TABLE_SEARCH_HISTORY + " set updatetime = ? where historyword = ? ";
            // The time is stored as the text of the current millisecond count, and findAll reads
            // it back with getLong.
            db.execSQL(updateSql, new Object[]{System.currentTimeMillis() + "", historyword});
        } else {// 未添加,添加记录
            String sql = "insert into " + Constants.TABLE_SEARCH_HISTORY + "(historyword,updatetime) values (?,?);";
            db.execSQL(sql, new Object[]{historyword, System.currentTimeMillis() + ""});
        }
        cursor.close();
    }

    /**
     * The 8 most recent words, newest first.
     */
    public synchronized ArrayList<BeanSearchHistory> findAll() {
        ArrayList<BeanSearchHistory> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return list;
        }
        // This query overload has no limit argument, so "limit 0,8" rides on the order clause.
        Cursor cursor = db.query(Constants.TABLE_SEARCH_HISTORY, null, null, null, null, null,
                "updatetime desc limit 0,8");
        while (cursor.moveToNext()) {
            BeanSearchHistory beanSearchHistory = new BeanSearchHistory();
            beanSearchHistory._id = cursor.getInt(cursor.getColumnIndex("_id"));
            beanSearchHistory.historyword = cursor.getString(cursor.getColumnIndex("historyword"));
            beanSearchHistory.updatetime = cursor.getLong(cursor.getColumnIndex("updatetime"));
            list.add(beanSearchHistory);
        }
        cursor.close();
        return list;
    }

    // 清空数据时使用
    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // Removes every row but keeps the table itself.
        db.execSQL("delete from " + Constants.TABLE_SEARCH_HISTORY);
    }
}
