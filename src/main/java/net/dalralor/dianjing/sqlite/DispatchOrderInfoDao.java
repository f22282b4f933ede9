/*
 * Keeps dispatch orders received as JSON in a local SQLite table and reads them back as JSON
 * arrays. add turns the fields of one order into strings and inserts a row with status can, or,
 * when that dispatch_id is already stored, resets the row's status to can. findList, find and the
 * two updateDatabyApi overloads read or change rows by status and dispatch_id, and deleteAll
 * empties the table. The db field is shared by add, findList, find and closeDb, while the update
 * and delete methods open their own handle from the same helper.
 */
package net.dalralor.dianjing.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class DispatchOrderInfoDao {
    private SQLiteDatabase db;
    /**
     * Built once per DAO; every method gets its database from it.
     */
    private MySQLiteOpenHelper helper;

    public DispatchOrderInfoDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    public void add(JSONObject jsonObject) {
        String type = JsonUtils.getJsonString(jsonObject, "type");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        // Ids are stored as text, so the integer from the JSON is joined onto an empty string; the
        // same text is the lookup key in the query below.
        String dispatch_id = "" + JsonUtils.getJsonInteger(jsonObject, "dispatch_id");
        String room_id = "" + JsonUtils.getJsonInteger(jsonObject, "room_id");
        String name = JsonUtils.getJsonString(jsonObject, "name");
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String sex = JsonUtils.getJsonString(jsonObject, "sex");
        String content = JsonUtils.getJsonString(jsonObject, "content");
        String date = JsonUtils.getJsonString(jsonObject, "date");
        String price = JsonUtils.getJsonString(jsonObject, "price");
        String isNew = JsonUtils.getJsonString(jsonObject, "is_new");
        String backup1 = JsonUtils.getJsonString(jsonObject, "backup1");
        String backup2 = JsonUtils.getJsonString(jsonObject, "backup2");
        String backup3 = JsonUtils.getJsonString(jsonObject, "backup3");

        // Opened on first add, or again after closeDb, and kept in the field. findList and find
        // overwrite the field with the readable database.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }

        if (!db.isOpen()) {
            return;
        }
        String sql = "insert into " + Constants.TABLE_DISPATCH_ORDER +
                " (time,type,title,dispatch_id,room_id,name,thumb,sex,content,status,date,price,is_new,backup1,backup2,backup3) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Finds an existing row with the same dispatch_id so a repeated push does not add a second
        // row.
        String sql2 = "select _id from " + Constants.TABLE_DISPATCH_ORDER + " where dispatch_id = ? ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql2, new String[]{dispatch_id});
            // A repeat only sets the status back to can; title, price and the other columns keep
            // their first values, and time is not refreshed.
            if (cursor.getCount() > 0) {//已存在
                updateDatabyApi(dispatch_id, "can");
            } else {
                // The event is posted only for new orders, ahead of the insert on the next line.
                EventBus.getDefault().post(new IEvent("event_bus_dispatch_num", ""));
                // time is the insert moment in milliseconds as text, which findList sorts by;
                // status always starts as can.
                db.execSQL(sql, new String[]{System.currentTimeMillis() + "", type, title, dispatch_id,room_id, name, thumb, sex, content,
                        "can", date, price, isNew, backup1, backup2, backup3});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public JSONArray findList() {
        JSONArray jsonArray = new JSONArray();
        // Overwrites the shared field with the readable database, so a later add reuses this
        // handle while it stays open.
        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return jsonArray;
        }
        // Rows with status can come first, newest first, followed by rows with status over in the
        // same order; rows with any other status, such as delete, are left out. Example: can rows
        // at times 5 and 9 and an over row at 7 come back as 9, 5, 7.
        String sql = "select * from " + Constants.TABLE_DISPATCH_ORDER + " where status = 'can' "
                + " order by time desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Every column is read with getString, so the objects hold text even for numeric
            // columns.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", cursor.getString(cursor.getColumnIndex("time")));
            jsonObject.put("type", cursor.getString(cursor.getColumnIndex("type")));
            jsonObject.put("title", cursor.getString(cursor.getColumnIndex("title")));
            jsonObject.put("dispatch_id", cursor.getString(cursor.getColumnIndex("dispatch_id")));
            jsonObject.put("room_id", cursor.getString(cursor.getColumnIndex("room_id")));
            jsonObject.put("name", cursor.getString(cursor.getColumnIndex("name")));
            jsonObject.put("thumb", cursor.getString(cursor.getColumnIndex("thumb")));
            jsonObject.put("sex", cursor.getString(cursor.getColumnIndex("sex")));
            jsonObject.put("content", cursor.getString(cursor.getColumnIndex("content")));
            jsonObject.put("status", cursor.getString(cursor.getColumnIndex("status")));
            jsonObject.put("date", cursor.getString(cursor.getColumnIndex("date")));
            jsonObject.put("price", cursor.getString(cursor.getColumnIndex("price")));
            jsonObject.put("is_new", cursor.getString(cursor.getColumnIndex("is_new")));
            jsonObject.put("backup1", cursor.getString(cursor.getColumnIndex("backup1")));
            jsonObject.put("backup2", cursor.getString(cursor.getColumnIndex("backup2")));
            jsonObject.put("backup3", cursor.getString(cursor.getColumnIndex("backup3")));
            jsonArray.add(jsonObject);
        }
        cursor.close();
        String sql2 = "select * from " + Constants.TABLE_DISPATCH_ORDER + " where status = 'over'"
                + " order by time desc";
        Cursor cursor2 = db.rawQuery(sql2, null);
        while (cursor2.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", cursor2.getString(cursor2.getColumnIndex("time")));
            jsonObject.put("type", cursor2.getString(cursor2.getColumnIndex("type")));
            jsonObject.put("title", cursor2.getString(cursor2.getColumnIndex("title")));
            jsonObject.put("dispatch_id", cursor2.getString(cursor2.getColumnIndex("dispatch_id")));
            jsonObject.put("room_id", cursor2.getString(cursor2.getColumnIndex("room_id")));
            jsonObject.put("name", cursor2.getString(cursor2.getColumnIndex("name")));
            jsonObject.put("thumb", cursor2.getString(cursor2.getColumnIndex("thumb")));
            jsonObject.put("sex", cursor2.getString(cursor2.getColumnIndex("sex")));
            jsonObject.put("content", cursor2.getString(cursor2.getColumnIndex("content")));
            jsonObject.put("status", cursor2.getString(cursor2.getColumnIndex("status")));
            jsonObject.put("date", cursor2.getString(cursor2.getColumnIndex("date")));
            jsonObject.put("price", cursor2.getString(cursor2.getColumnIndex("price")));
            jsonObject.put("is_new", cursor2.getString(cursor2.getColumnIndex("is_new")));
            jsonObject.put("backup1", cursor2.getString(cursor2.getColumnIndex("backup1")));
            jsonObject.put("backup2", cursor2.getString(cursor2.getColumnIndex("backup2")));
            jsonObject.put("backup3", cursor2.getString(cursor2.getColumnIndex("backup3")));
            jsonArray.add(jsonObject);
        }
        cursor2.close();
        return jsonArray;
    }

    public void deleteSome(String key, String value) {

    }

    public JSONArray find() {
        JSONArray jsonArray = new JSONArray();
        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return jsonArray;
        }
        // Returns only dispatch_id for each row still in status can, with no ordering.
        String sql = "select * from " + Constants.TABLE_DISPATCH_ORDER + " where (status = 'can' )";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dispatch_id", cursor.getString(cursor.getColumnIndex("dispatch_id")));
            jsonArray.add(jsonObject);
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Sets the status of every row with this dispatch_id; an id with no row changes nothing. The
     * handle here is local and is not closed by closeDb.
     */
    public void updateDatabyApi(String dispatch_id, String status) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update(Constants.TABLE_DISPATCH_ORDER, values, "dispatch_id=?", new String[]{dispatch_id});
    }

    /**
     * Marks the row's is_new as Y; Java picks this overload by its single argument, not by any
     * status.
     */
    public void updateDatabyApi(String dispatch_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_new", "Y");
        db.update(Constants.TABLE_DISPATCH_ORDER, values, "dispatch_id=?", new String[]{dispatch_id});
    }

    /**
     * Removes every row, whatever its status.
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        String sql = "delete from " + Constants.TABLE_DISPATCH_ORDER;
        db.execSQL(sql);
    }

    /**
     * Closes only the handle kept in the field, the one last opened by add, findList or find.
     */
    public void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
