/*
 * Keeps the moments search-history list in its table. addOrUpdate stores a word once and refreshes
 * its timestamp on repeats, findAll returns the eight most recently used words, and deleteAll
 * empties the table. Each method opens its handle through the helper and leaves it open.
 */
package net.dalralor.dianjing.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dalralor.dianjing.bean.BeanSearchHistory;
import net.dalralor.dianjing.constants.Constants;

public class SearchHistoryMomentsDao {
	
	// 帮助者
	private MySQLiteOpenHelper helper;
	
	/**
	 * Only creates the helper; the database is opened on the first method call.
	 */
	public SearchHistoryMomentsDao(Context context){
		// 实例化帮助者, 并传入上下文环境
		helper = new MySQLiteOpenHelper(context);
	}
	
	/**
	 * Keeps one row per word by checking first: searching "abc" twice leaves one "abc" row
	 * carrying the newer time, which moves it to the top of findAll.
	 */
	public void addOrUpdate(String historyword) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		String selectHistoryword = "select _id from "+ Constants.MOMENTS_SEARCH_HISTORY +" where historyword = ? ";
		Cursor cursor = db.rawQuery(selectHistoryword,
				new String[]{historyword});
		if(cursor.getCount() > 0){
			String sql = "update "+ Constants.MOMENTS_SEARCH_HISTORY +" set updatetime = ? where historyword = ? ";
			db.execSQL(sql, new String[] {
					System.currentTimeMillis() + "", historyword});
		}else{
			// The timestamp is bound as text and stored as a number because of the column's
			// NUMERIC affinity.
			String sql1 = "insert into "+ Constants.MOMENTS_SEARCH_HISTORY +"(historyword,updatetime) values (?,?);";
			db.execSQL(sql1, new String[] {historyword,
					System.currentTimeMillis() + ""});

		}
		 cursor.close();
	}

	public ArrayList<BeanSearchHistory> findAll() {
		ArrayList<BeanSearchHistory> list = new ArrayList<BeanSearchHistory>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if(!db.isOpen()){
			return list;
		}
		// The orderBy argument also carries "limit 0,8": skip none, return at most eight rows,
		// newest first; older rows stay in the table.
		Cursor cursor = db.query(Constants.MOMENTS_SEARCH_HISTORY, null, null, null, null, null, "updatetime desc limit 0,8");
		while(cursor.moveToNext()){
			BeanSearchHistory searchHistory = new BeanSearchHistory();
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String history_word = cursor.getString(cursor.getColumnIndex("historyword"));
			long update_time = cursor.getLong(cursor.getColumnIndex("updatetime"));
			searchHistory._id = _id;
			searchHistory.historyword = history_word;
			searchHistory.updatetime = update_time;
			list.add(searchHistory);
		}
		cursor.close();
		return list;
	}

	public void deleteAll() {
		// 删除所有记录
		SQLiteDatabase db = helper.getReadableDatabase();
		if(!db.isOpen()){
			return;
		}
		// Clears every history row; the table itself is kept.
		db.execSQL("delete from " + Constants.MOMENTS_SEARCH_HISTORY);
	}
	
}
