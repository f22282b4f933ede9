/*
 * Caches grab-order JSON objects in the order table and reads them back as JSON. add flattens one
 * order into strings and inserts it unless a row with the same order_no exists. findList rebuilds
 * the objects, listing rows whose is_rob is 'false' or 'smarting' before the rest. find returns
 * only those rows' order numbers. The two updateDatabyApi overloads change is_rob or is_new, and
 * deleteSome and deleteAll remove rows. add, findList and find keep their handle in the db field
 * that closeDb closes, while the update and delete methods use local handles.
 */
package net.dalralor.dianjing.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class RobOrderInfoDao {
    private MySQLiteOpenHelper helper;
    /**
     * Holds the handle last opened by add, findList or find; closeDb acts only on this field, not
     * on the local handles of the other methods.
     */
    private SQLiteDatabase db;

    /**
     * Only creates the helper; the database is opened, and possibly created or upgraded, on the
     * first method call.
     */
    public RobOrderInfoDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    public void add(JSONObject object) {
        String type = JsonUtils.getJsonString(object, "type");
        // JSON keys and column names differ here: "nickname" goes to nick_name and "avatar" to
        // head_pic.
        String nick_name = JsonUtils.getJsonString(object, "nickname");
        String head_pic = JsonUtils.getJsonString(object, "avatar");
        String title = JsonUtils.getJsonString(object, "title");
        String order_no = JsonUtils.getJsonString(object, "order_no");
        String price = JsonUtils.getJsonString(object, "price");
        String game_name = JsonUtils.getJsonString(object, "game_name");

        String mode = JsonUtils.getJsonString(object, "mode");
        // vip and level are read as integers and concatenated into text, so vip 3 is stored as
        // "3"; findList parses them back and uses 0 when the text is not a valid integer.
        String vip = JsonUtils.getJsonInteger(object, "vip") + "";
        String vip_badge = JsonUtils.getJsonString(object, "vip_badge");
        String level = JsonUtils.getJsonInteger(object, "level") + "";
        String order_desc = JsonUtils.getJsonString(object, "order_desc");
        String server_at = JsonUtils.getJsonString(object, "server_at");
        String order_note = JsonUtils.getJsonString(object, "order_note");
        String is_new = JsonUtils.getJsonString(object, "is_new");
        // A failure while reading activity is caught so the order is still stored; a null or empty
        // array is saved as "[]", so findList's JSONArray.parse gets array text for rows added
        // here.
        JSONArray activity = null;
        try {
            activity = JsonUtils.getJsonArray(object, "activity");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String activityStr;
        if (activity != null && activity.size() != 0) {
            activityStr = activity.toString();
        } else {
            activityStr = "[]";
        }
        JSONArray privilege = null;
        try {
            privilege = JsonUtils.getJsonArray(object, "privilege");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String privilegeStr;
        if (privilege != null && privilege.size() != 0) {
            privilegeStr = privilege.toString();
        } else {
            privilegeStr = "[]";
        }

        // is_respond "Y" gives is_rob "smarting"; any other value, missing included, gives
        // "false". Both are the values findList places in its first group.
        String is_respond = JsonUtils.getJsonString(object, "is_respond");
        String is_rob;
        if (StringUtil.isNotNull(is_respond) && "Y".equals(is_respond)) {
            is_rob = "smarting";
        } else {
            is_rob = "false";
        }
        String backup1 = JsonUtils.getJsonString(object, "backup1");
        String backup2 = JsonUtils.getJsonString(object, "backup2");
        String backup3 = JsonUtils.getJsonString(object, "backup3");
        // 通过帮助者来获取数据库---可读可写
        db = helper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }

        // 拼接sql语句
        String sql = "insert into "
                + Constants.TABLE_ORDER
                + " (time,type,nick_name,head_pic,title,order_no,price,game_name,"
                + "mode,activity,vip,vip_badge,level,privilege,order_desc,server_at,"
                + "order_note,is_rob,is_new,backup1,backup2,backup3) values "
                + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // order_no is the key for de-duplication; the table itself has no unique constraint on it.
        String selectSql = "select _id from " + Constants.TABLE_ORDER
                + " where order_no = ? ";
        //判断订单是否已存在

        Cursor cursor = db.rawQuery(selectSql, new String[]{order_no});
        // For an existing order, nothing but is_rob can change: when is_respond is absent, is_rob
        // was computed as "false", so the row is reset to 'false'; when is_respond is present, the
        // row is left as it is.
        if (cursor.getCount() > 0) {
            //已存在且未带 is_respond 时更新抢单标识
            if (StringUtil.isNull(is_respond)) {
                updateDatabyApi(order_no, is_rob);
            }
        } else {
            // 执行sql语句
            db.execSQL(sql, new String[]{System.currentTimeMillis() + "", type,
                    nick_name, head_pic, title, order_no, price,
                    game_name, mode, activityStr, vip, vip_badge,
                    level, privilegeStr, order_desc, server_at, order_note,
                    is_rob, is_new, backup1, backup2, backup3});
            // The handle is closed after an insert; on the existing-order path it stays open in
            // the db field until closeDb.
            db.close();
        }
        cursor.close();
    }

    /**
     * Two passes build one array: first the rows whose is_rob is 'false' or 'smarting', then all
     * other rows, each group newest first.
     */
    public JSONArray findList() {
        JSONArray array = new JSONArray();

        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return array;
        }
        // time is a VARCHAR column, so "desc" compares text; millisecond values of equal length
        // sort as numbers would, e.g. "1700000000001" comes before "1700000000000".
        String sql = "select * from " + Constants.TABLE_ORDER + " where (is_rob = 'false' or is_rob = 'smarting')  order by time desc";// 按照时间降序排列
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            object.put("time", cursor.getString(cursor.getColumnIndex("time")));
            object.put("nick_name", cursor.getString(cursor.getColumnIndex("nick_name")));
            object.put("type",cursor.getString(cursor.getColumnIndex("type")));
            object.put("head_pic", cursor.getString(cursor.getColumnIndex("head_pic")));
            object.put("title", cursor.getString(cursor.getColumnIndex("title")));
            object.put("order_no",cursor.getString(cursor.getColumnIndex("order_no")));
            object.put("price", cursor.getString(cursor.getColumnIndex("price")));
            object.put("game_name", cursor.getString(cursor.getColumnIndex("game_name")));
            object.put("mode", cursor.getString(cursor.getColumnIndex("mode")));
            // Turns the stored text back into an array, e.g. "[]" becomes an empty array.
            object.put("activity", JSONArray.parse(cursor.getString(cursor.getColumnIndex("activity"))));
            // Falls back to 0 when the stored vip text is not a valid integer; level below is
            // handled the same way.
            int vip = 0;
            try {
                vip = Integer.parseInt(cursor.getString(cursor.getColumnIndex("vip")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("vip", vip);
            object.put("vip_badge", cursor.getString(cursor.getColumnIndex("vip_badge")));
            int level = 0;
            try {
                level = Integer.parseInt(cursor.getString(cursor.getColumnIndex("level")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("level",level);
            object.put("privilege", JSONArray.parse(cursor.getString(cursor.getColumnIndex("privilege"))));
            object.put("order_desc", cursor.getString(cursor.getColumnIndex("order_desc")));
            object.put("server_at", cursor.getString(cursor.getColumnIndex("server_at")));
            object.put("order_note", cursor.getString(cursor.getColumnIndex("order_note")));
            object.put("is_rob", cursor.getString(cursor.getColumnIndex("is_rob")));
            object.put("is_new", cursor.getString(cursor.getColumnIndex("is_new")));
            object.put("backup1", cursor.getString(cursor.getColumnIndex("backup1")));
            object.put("backup2", cursor.getString(cursor.getColumnIndex("backup2")));
            object.put("backup3", cursor.getString(cursor.getColumnIndex("backup3")));

            array.add(object);
        }
        cursor.close();
        // Complement of the first query; a row whose is_rob is NULL would match neither, since
        // comparisons with NULL are not true, but add never stores NULL there.
        String sql1 = "select * from " + Constants.TABLE_ORDER + " where  (is_rob != 'false' and is_rob != 'smarting')  order by time desc";// 按照时间降序排列
        Cursor cursor1 = db.rawQuery(sql1, null);
        while (cursor1.moveToNext()) {
            JSONObject object = new JSONObject();
            object.put("time", cursor1.getString(cursor1.getColumnIndex("time")));
            object.put("nick_name", cursor1.getString(cursor1.getColumnIndex("nick_name")));
            object.put("type",cursor1.getString(cursor1.getColumnIndex("type")));
            object.put("head_pic", cursor1.getString(cursor1.getColumnIndex("head_pic")));
            object.put("title", cursor1.getString(cursor1.getColumnIndex("title")));
            object.put("order_no",cursor1.getString(cursor1.getColumnIndex("order_no")));
            object.put("price", cursor1.getString(cursor1.getColumnIndex("price")));
            object.put("game_name", cursor1.getString(cursor1.getColumnIndex("game_name")));
            object.put("mode", cursor1.getString(cursor1.getColumnIndex("mode")));
            object.put("activity", JSONArray.parse(cursor1.getString(cursor1.getColumnIndex("activity"))));
            int vip = 0;
            try {
                vip = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("vip")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("vip", vip);
            object.put("vip_badge", cursor1.getString(cursor1.getColumnIndex("vip_badge")));
            int level = 0;
            try {
                level = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("level")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            object.put("level",level);
            object.put("privilege", JSONArray.parse(cursor1.getString(cursor1.getColumnIndex("privilege"))));
            object.put("order_desc", cursor1.getString(cursor1.getColumnIndex("order_desc")));
            object.put("server_at", cursor1.getString(cursor1.getColumnIndex("server_at")));
            object.put("order_note", cursor1.getString(cursor1.getColumnIndex("order_note")));
            object.put("is_rob", cursor1.getString(cursor1.getColumnIndex("is_rob")));
            object.put("is_new", cursor1.getString(cursor1.getColumnIndex("is_new")));
            object.put("backup1", cursor1.getString(cursor1.getColumnIndex("backup1")));
            object.put("backup2", cursor1.getString(cursor1.getColumnIndex("backup2")));
            object.put("backup3", cursor1.getString(cursor1.getColumnIndex("backup3")));

            array.add(object);
        }
        cursor1.close();
        return array;
    }

    /**
     * Returns {"order_no": ...} objects for the same rows as findList's first group; the query has
     * no ORDER BY, so their order is not fixed.
     */
    public JSONArray find() {
        JSONArray array = new JSONArray();

        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return array;
        }
        String sql = "select * from " + Constants.TABLE_ORDER + " where (is_rob = 'false' or is_rob = 'smarting')  ";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            object.put("order_no",cursor.getString(cursor.getColumnIndex("order_no")));
            array.add(object);
        }
        cursor.close();
        return array;
    }

    /**
     * 更新数据库中的抢单状态
     * @param order_no
     */
    public void updateDatabyApi(String order_no, String is_rob) {
        // Uses a local handle, so closeDb does not track it; every row with this order_no is
        // updated, and nothing happens when none matches.
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("is_rob", is_rob);
        // The number of rows changed is discarded, so callers cannot tell whether the order
        // existed.
        db.update(Constants.TABLE_ORDER, cv, "order_no=?", new String[]{order_no});
    }

    /**
     * 将数据库中该订单的 is_new 置为 Y
     * @param order_no
     */
    public void updateDatabyApi(String order_no) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        ContentValues cv = new ContentValues();
        // Sets is_new to "Y" on every row with this order_no.
        cv.put("is_new", "Y");
        db.update(Constants.TABLE_ORDER, cv, "order_no=?", new String[]{order_no});
    }

    /**
     * 删除数据库中该游戏指定类型及 custom 类型的订单
     * @param game_name
     */
    public void deleteSome(String game_name, String queuing) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // Two deletes for the same game: one for the given type and one for "custom"; if queuing
        // is itself "custom", the second delete finds nothing left.
        db.delete(Constants.TABLE_ORDER, "game_name=? and type=?", new String[]{game_name, queuing});
        db.delete(Constants.TABLE_ORDER, "game_name=? and type=?", new String[]{game_name, "custom"});
    }

    /**
     * 删除数据库中所有的数据
     */

    public void deleteAll() {
        // 删除所有记录
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // Removes the rows but keeps the table; because _id is AUTOINCREMENT, new rows continue
        // numbering after the highest _id used before.
        db.execSQL("delete from " + Constants.TABLE_ORDER);
    }

    // 关闭数据库
    public void closeDb() {
        // Closing this handle closes the helper's shared database object; the next call to any
        // method reopens it through the helper.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

}
