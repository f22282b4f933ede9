/*
 * Keeps the search words used for moments in the table named by Constants.MOMENTS_SEARCH_HISTORY,
 * one row per distinct word. addOrUpdate either refreshes the timestamp of a known word or inserts
 * it. findAll returns at most the eight most recently used words, newest first, and deleteAll
 * empties the table.
 */
package net.welvetec.mixin.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.welvetec.mixin.bean.BeanSearchHistory;
import net.welvetec.mixin.constants.Constants;

public class SearchHistoryMomentsDao {
    private MySQLiteOpenHelper helper;

    public SearchHistoryMomentsDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    public synchronized void addOrUpdate(String historyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // 查重
        String isAddSql = "select _id from " + Constants.MOMENTS_SEARCH_HISTORY + " where historyword = ? ";
        // Matching is exact and case-sensitive under SQLite's default text comparison, so "Cat"
        // and "cat" become separate rows.
        Cursor cursor = db.rawQuery(isAddSql, new String[]{historyword});
        if (cursor.getCount() > 0) {// 已经添加过了
            String updateSql = "update " + Constants.MOMENTS_SEARCH_HISTORY + " set updatetime = ? where historyword = ? ";
            // Only the timestamp changes, which moves a repeated word back to the top of findAll.
            db.execSQL(updateSql, new Object[]{System.currentTimeMillis() + "", historyword});

        } else {// 未添加,添加记录
            String sql = "insert into " + Constants.MOMENTS_SEARCH_HISTORY + "(historyword,updatetime) values (?,?);";
            db.execSQL(sql, new Object[]{historyword, System.currentTimeMillis() + ""});
        }
        cursor.close();
    }

    public synchronized ArrayList<BeanSearchHistory> findAll() {
        ArrayList<BeanSearchHistory> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return list;
        }

        // The orderBy argument carries "limit 0,8", so the query skips no rows and returns at most
        // eight.
        Cursor cursor = db.query(Constants.MOMENTS_SEARCH_HISTORY, null, null, null, null, null,
                "updatetime desc limit 0,8");
        while (cursor.moveToNext()) {
            BeanSearchHistory beanSearchHistory = new BeanSearchHistory();
            beanSearchHistory._id = cursor.getInt(cursor.getColumnIndex("_id"));
            beanSearchHistory.historyword = cursor.getString(cursor.getColumnIndex("historyword"));
            // updatetime is written as a millisecond string and read back as a long.
            beanSearchHistory.updatetime = cursor.getLong(cursor.getColumnIndex("updatetime"));
            list.add(beanSearchHistory);

        }
        cursor.close();
        return list;
    }


    // 清空数据时使用
    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // 清空
        String sql = "delete from " + Constants.MOMENTS_SEARCH_HISTORY;
        db.execSQL(sql);
    }


}
