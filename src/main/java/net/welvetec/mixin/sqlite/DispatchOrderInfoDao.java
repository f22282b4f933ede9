/*
 * Stores dispatch orders received as JSON in one SQLite table and reads them back as JSON arrays.
 * add inserts an order with status "can", or resets an existing row with the same dispatch_id to
 * "can". The two updateDatabyApi overloads change a row's status or set is_new to "Y". findList
 * returns "can" orders newest first, followed by "over" orders, and find returns only the ids of
 * "can" orders. Every public method is synchronized on the instance. The db field is shared by
 * add, findList, find and closeDb, while the update and delete methods use local handles from the
 * same helper.
 */
package net.welvetec.mixin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class DispatchOrderInfoDao {

    /**
     * helper owns the database file and schema; db caches the handle last fetched by add, findList
     * or find.
     */
    private MySQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DispatchOrderInfoDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    /**
     * Copies sixteen fields out of the JSON; dispatch_id and room_id are read as integers and
     * turned into text so they bind as string parameters like the rest.
     */
    public synchronized void add(JSONObject jsonObject) {
        String type = JsonUtils.getJsonString(jsonObject, "type");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String did = JsonUtils.getJsonInteger(jsonObject, "dispatch_id") + "";
        String roomid = JsonUtils.getJsonInteger(jsonObject, "room_id") + "";
        String name = JsonUtils.getJsonString(jsonObject, "name");                 //来源者昵称
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String sex = JsonUtils.getJsonString(jsonObject, "sex");                      //来源者性别
        String content = JsonUtils.getJsonString(jsonObject, "content");           //内容
        String date = JsonUtils.getJsonString(jsonObject, "date");
        String price = JsonUtils.getJsonString(jsonObject, "price");                         //金额
        String is_new = JsonUtils.getJsonString(jsonObject, "is_new");                       //是否是新订单~
        String backup1 = JsonUtils.getJsonString(jsonObject, "backup1");                     //  备用
        String backup2 = JsonUtils.getJsonString(jsonObject, "backup2");
        String backup3 = JsonUtils.getJsonString(jsonObject, "backup3");

        // The handle is opened on first add, or again after closeDb, and cached in the field.
        // findList and find also replace this field.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        // If no open handle can be had, nothing is stored and no event is posted.
        if (!db.isOpen()) {
            return;
        }
        // Sixteen column names and sixteen placeholders; the bound array in the insert must keep
        // exactly this order.
        String sql = "insert into " + Constants.TABLE_DISPATCH_ORDER + " (time,type,title,dispatch_id,room_id,name,thumb,sex,content,status,date,price,is_new,backup1,backup2,backup3) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Cursor cursor = null;
        String query = "select _id from " + Constants.TABLE_DISPATCH_ORDER + " where dispatch_id = ? ";

        try {
            // The lookup by dispatch_id chooses update versus insert, so repeated deliveries of
            // one dispatch do not add rows through this method.
            cursor = db.rawQuery(query, new String[]{did});

            // Example: calling add twice with dispatch_id 7 inserts one row; the second call only
            // sets that row's status back to can and leaves its other fields as first written.
            if (cursor.getCount() > 0) {
                // 存在数据，进行更新
                updateDatabyApi(did, "can");
            } else {
                // 不存在数据，新插入一条
                EventBus.getDefault().post(new IEvent("event_bus_dispatch_num", ""));
                // time is the insertion moment in epoch milliseconds and is what findList sorts
                // by; status always starts as can. The event above is posted before this insert
                // runs.
                db.execSQL(sql, new String[]{System.currentTimeMillis() + "", type, title, did, roomid, name, thumb, sex, content, "can", date, price, is_new, backup1, backup2, backup3});
            }
        } finally {
            // Closing in finally releases the cursor whether the update or insert branch ran or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    // 获取列表
    public synchronized JSONArray findList() {
        JSONArray data = new JSONArray();

        // Overwrites the cached field, so a handle cached earlier by add is replaced by this one.
        db = helper.getReadableDatabase();

        if (!db.isOpen()) {
            return data;
        }

        //按时间戳降序排列
        Cursor cursor = db.rawQuery("select * from " + Constants.TABLE_DISPATCH_ORDER + " where status = 'can'  order by time desc", null);
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            // Every column, time included, is read with getString, so each value comes back as
            // text in the JSON.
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

            data.add(jsonObject);
        }

        cursor.close();

        // A second query appends over orders after all can orders, so the array is grouped by
        // status first and by descending time within each group; rows with any other status are
        // left out.
        Cursor cursors = db.rawQuery("select * from " + Constants.TABLE_DISPATCH_ORDER + " where status = 'over' order by time desc", null);
        while (cursors.moveToNext()) {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", cursors.getString(cursors.getColumnIndex("time")));
            jsonObject.put("type", cursors.getString(cursors.getColumnIndex("type")));
            jsonObject.put("title", cursors.getString(cursors.getColumnIndex("title")));
            jsonObject.put("dispatch_id", cursors.getString(cursors.getColumnIndex("dispatch_id")));
            jsonObject.put("room_id", cursors.getString(cursors.getColumnIndex("room_id")));
            jsonObject.put("name", cursors.getString(cursors.getColumnIndex("name")));
            jsonObject.put("thumb", cursors.getString(cursors.getColumnIndex("thumb")));
            jsonObject.put("sex", cursors.getString(cursors.getColumnIndex("sex")));
            jsonObject.put("content", cursors.getString(cursors.getColumnIndex("content")));
            jsonObject.put("status", cursors.getString(cursors.getColumnIndex("status")));
            jsonObject.put("date", cursors.getString(cursors.getColumnIndex("date")));
            jsonObject.put("price", cursors.getString(cursors.getColumnIndex("price")));
            jsonObject.put("is_new", cursors.getString(cursors.getColumnIndex("is_new")));
            jsonObject.put("backup1", cursors.getString(cursors.getColumnIndex("backup1")));
            jsonObject.put("backup2", cursors.getString(cursors.getColumnIndex("backup2")));
            jsonObject.put("backup3", cursors.getString(cursors.getColumnIndex("backup3")));

            data.add(jsonObject);
        }
        cursors.close();

        return data;
    }

    // 获取列表
    public synchronized JSONArray find() {
        JSONArray data = new JSONArray();

        db = helper.getReadableDatabase();

        if (!db.isOpen()) {
            return data;
        }

        // Returns only dispatch ids, with no ORDER BY, so their order is whatever SQLite yields.
        Cursor cursor = db.rawQuery("select * from " + Constants.TABLE_DISPATCH_ORDER + " where (status = 'can' )", null);
        while (cursor.moveToNext()) {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dispatch_id", cursor.getString(cursor.getColumnIndex("dispatch_id")));
            data.add(jsonObject);
        }
        cursor.close();

        return data;
    }

    //更新订单状态
    public synchronized void updateDatabyApi(String dispatchId,String status) {
        // Uses a local handle instead of the field, so closeDb does not see it.
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        //更新数据
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Updates every row whose dispatch_id matches; with no match nothing changes and no error
        // is raised. Example: updateDatabyApi("7", "over") moves order 7 from the first group of
        // findList to the second.
        db.update(Constants.TABLE_DISPATCH_ORDER, values, "dispatch_id=?", new String[]{dispatchId});
    }

    //更新订单已读与未读
    public synchronized void updateDatabyApi(String dispatchId) {

        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        //更新数据
        ContentValues values = new ContentValues();
        // Writes Y whatever the previous value was.
        values.put("is_new", "Y");
        db.update(Constants.TABLE_DISPATCH_ORDER, values, "dispatch_id=?", new String[]{dispatchId});
    }


    public synchronized void deleteSome(String status, String isNew) {
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // Removes all dispatch-order rows but keeps the table itself.
        db.execSQL("delete from " + Constants.TABLE_DISPATCH_ORDER);
    }

    public synchronized void closeDb() {
        // Closes only the cached field's handle; a later add sees it closed and fetches a new one.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
