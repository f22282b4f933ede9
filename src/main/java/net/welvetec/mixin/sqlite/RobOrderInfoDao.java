/*
 * Stores order records that arrive as JSON in the SQLite table named by Constants.TABLE_ORDER and
 * reads them back as fastjson arrays. add flattens the JSON into text columns and looks up
 * order_no: a new order is inserted with the current time, while a known one only gets its is_rob
 * status refreshed through updateDatabyApi. findList returns orders whose is_rob is 'false' or
 * 'smarting' first and all other orders after them, each group newest first. find returns only the
 * order numbers of that first group. Every public method synchronizes on the instance, and the db
 * field keeps the connection opened last by add, findList or find so that closeDb can close it.
 */
package net.welvetec.mixin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class RobOrderInfoDao {
    /**
     * Supplies a connection on each call; no method here keeps one open on purpose except through
     * the db field.
     */
    private MySQLiteOpenHelper helper;
    /**
     * Only add, findList and find assign this field; the update and delete methods use local
     * connections, so closeDb never reaches those.
     */
    private SQLiteDatabase db;

    public RobOrderInfoDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    public synchronized void add(JSONObject jsonObject) {

        // Integer fields are concatenated with "" and stored as text, so an account_id of 42 is
        // stored as "42"; findList turns vip and level back into integers.
        String account_id = JsonUtils.getJsonInteger(jsonObject, "account_id")+"";
        String type = JsonUtils.getJsonString(jsonObject, "type");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String head_pic = JsonUtils.getJsonString(jsonObject, "avatar");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String order_no = JsonUtils.getJsonString(jsonObject, "order_no");
        String price =JsonUtils.getJsonString(jsonObject, "price");
        String game_name =JsonUtils.getJsonString(jsonObject, "game_name");
        String mode =JsonUtils.getJsonString(jsonObject, "mode");
        String vip = JsonUtils.getJsonInteger(jsonObject, "vip")+"";
        String vip_badge = JsonUtils.getJsonString(jsonObject, "vip_badge");
        String level = JsonUtils.getJsonInteger(jsonObject, "level")+"";
        String order_desc = JsonUtils.getJsonString(jsonObject, "order_desc");
        String server_at = JsonUtils.getJsonString(jsonObject, "server_at");
        String order_note = JsonUtils.getJsonString(jsonObject, "order_note");
        String is_new = JsonUtils.getJsonString(jsonObject, "is_new");
        String game_title = JsonUtils.getJsonString(jsonObject, "game_title");
        String game_thumb = JsonUtils.getJsonString(jsonObject, "game_thumb");
        String game_count = JsonUtils.getJsonString(jsonObject, "game_count");
        String only_voice_rob = JsonUtils.getJsonString(jsonObject, "only_voice_rob");
        // An order without this key is stored as "N" rather than left empty.
        String is_new_user_order = JsonUtils.getJsonString(jsonObject, "is_new_user_order", "N");

        JSONArray activity = JsonUtils.getJsonArray(jsonObject, "activity");
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");
        // Defaulting to "false" puts a newly seen order with no status into the first group that
        // findList returns; on a duplicate it also resets the stored status to "false".
        String is_rob = JsonUtils.getJsonString(jsonObject, "is_rob","false");// 是否抢单成功
        // Assigned to the field rather than a local, so a later closeDb can close this connection.
        db = helper.getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // Lists 25 columns against 25 placeholders; the Object array in execSQL below must keep
        // exactly this column order.
        String sql = "insert into " + Constants.TABLE_ORDER
                + " (time,type,account_id,nickname,head_pic,title,order_no,price,game_name,mode" +
                ",activity,vip,vip_badge,level,privilege,order_desc,server_at,order_note,is_rob,is_new" +
                ",game_title,game_thumb,game_count,only_voice_rob,is_new_user_order)" +
                " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // 查重
        String isAddSql = "select _id from " + Constants.TABLE_ORDER + " where order_no = ? ";
        // Duplicates are detected by order_no alone, and any match counts, so other changed fields
        // of a known order are never written.
        Cursor cursor = db.rawQuery(isAddSql, new String[]{order_no});
        if (cursor.getCount() > 0) {// 已经添加了

            // For an existing order in "play_match" mode nothing at all is written; for any other
            // mode only is_rob is overwritten.
            if(!"play_match".equals(mode)){// play_match 模式不更新抢单状态
                updateDatabyApi(order_no,is_rob);
            }

        } else {// 未添加

            // Stores the time as the string form of System.currentTimeMillis(), and activity and
            // privilege as their JSON text, which findList parses back with JSONArray.parse.
            db.execSQL(sql, new Object[]{System.currentTimeMillis() + "", type,account_id,
                    nickname,head_pic,title,order_no,price,game_name,mode,
                    activity.toString(),vip,vip_badge,level,privilege.toString(),
                    order_desc,server_at,order_note,is_rob,is_new,
                    game_title,game_thumb,game_count,only_voice_rob,is_new_user_order});

            // Only the insert branch closes the connection; the duplicate branch leaves it open.
            db.close();
        }
        cursor.close();
    }

    public synchronized JSONArray findList() {
        JSONArray array = new JSONArray();
        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return array;
        }
        // First group: orders still open for grabbing, where is_rob is 'false' or 'smarting',
        // newest first.
        String sql = "select * from " + Constants.TABLE_ORDER + " where (is_rob = 'false' or is_rob = 'smarting') "+
                " order by time desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", cursor.getString(cursor.getColumnIndex("time")));
            jsonObject.put("account_id", cursor.getString(cursor.getColumnIndex("account_id")));
            jsonObject.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
            jsonObject.put("type", cursor.getString(cursor.getColumnIndex("type")));
            jsonObject.put("head_pic", cursor.getString(cursor.getColumnIndex("head_pic")));
            jsonObject.put("title", cursor.getString(cursor.getColumnIndex("title")));
            jsonObject.put("order_no", cursor.getString(cursor.getColumnIndex("order_no")));
            jsonObject.put("price", cursor.getString(cursor.getColumnIndex("price")));
            jsonObject.put("game_name", cursor.getString(cursor.getColumnIndex("game_name")));
            jsonObject.put("mode", cursor.getString(cursor.getColumnIndex("mode")));
            // Rebuilds the array from the JSON text that add saved through toString.
            jsonObject.put("activity", JSONArray.parse(cursor.getString(cursor.getColumnIndex("activity"))));
            // Text such as "3" becomes the integer 3, with 0 passed as the default.
            jsonObject.put("vip", LXUtils.getInteger(cursor.getString(cursor.getColumnIndex("vip")), 0));
            jsonObject.put("vip_badge", cursor.getString(cursor.getColumnIndex("vip_badge")));
            jsonObject.put("level", LXUtils.getInteger(cursor.getString(cursor.getColumnIndex("level")), 0));
            jsonObject.put("privilege", JSONArray.parse(cursor.getString(cursor.getColumnIndex("privilege"))));
            jsonObject.put("order_desc", cursor.getString(cursor.getColumnIndex("order_desc")));
            jsonObject.put("server_at", cursor.getString(cursor.getColumnIndex("server_at")));
            jsonObject.put("order_note", cursor.getString(cursor.getColumnIndex("order_note")));
            jsonObject.put("is_rob", cursor.getString(cursor.getColumnIndex("is_rob")));
            jsonObject.put("is_new", cursor.getString(cursor.getColumnIndex("is_new")));
            jsonObject.put("game_title", cursor.getString(cursor.getColumnIndex("game_title")));
            jsonObject.put("game_thumb", cursor.getString(cursor.getColumnIndex("game_thumb")));
            jsonObject.put("game_count", cursor.getString(cursor.getColumnIndex("game_count")));
            jsonObject.put("only_voice_rob", cursor.getString(cursor.getColumnIndex("only_voice_rob")));
            jsonObject.put("is_new_user_order", cursor.getString(cursor.getColumnIndex("is_new_user_order")));
            array.add(jsonObject);
        }
        cursor.close();

        // 其余状态的订单放在最后
        String sql2 = "select * from " + Constants.TABLE_ORDER + " where "+
                " (is_rob != 'false' and is_rob != 'smarting') "+
                " order by time desc";
        Cursor cursor2 = db.rawQuery(sql2, null);
        while (cursor2.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time", cursor2.getString(cursor2.getColumnIndex("time")));
            jsonObject.put("account_id", cursor2.getString(cursor2.getColumnIndex("account_id")));
            jsonObject.put("nickname", cursor2.getString(cursor2.getColumnIndex("nickname")));
            jsonObject.put("type", cursor2.getString(cursor2.getColumnIndex("type")));
            jsonObject.put("head_pic", cursor2.getString(cursor2.getColumnIndex("head_pic")));
            jsonObject.put("title", cursor2.getString(cursor2.getColumnIndex("title")));
            jsonObject.put("order_no", cursor2.getString(cursor2.getColumnIndex("order_no")));
            jsonObject.put("price", cursor2.getString(cursor2.getColumnIndex("price")));
            jsonObject.put("game_name", cursor2.getString(cursor2.getColumnIndex("game_name")));
            jsonObject.put("mode", cursor2.getString(cursor2.getColumnIndex("mode")));
            jsonObject.put("activity", JSONArray.parse(cursor2.getString(cursor2.getColumnIndex("activity"))));
            jsonObject.put("vip", LXUtils.getInteger(cursor2.getString(cursor2.getColumnIndex("vip")), 0));
            jsonObject.put("vip_badge", cursor2.getString(cursor2.getColumnIndex("vip_badge")));
            jsonObject.put("level", LXUtils.getInteger(cursor2.getString(cursor2.getColumnIndex("level")), 0));
            jsonObject.put("privilege", JSONArray.parse(cursor2.getString(cursor2.getColumnIndex("privilege"))));
            jsonObject.put("order_desc", cursor2.getString(cursor2.getColumnIndex("order_desc")));
            jsonObject.put("server_at", cursor2.getString(cursor2.getColumnIndex("server_at")));
            jsonObject.put("order_note", cursor2.getString(cursor2.getColumnIndex("order_note")));
            jsonObject.put("is_rob", cursor2.getString(cursor2.getColumnIndex("is_rob")));
            jsonObject.put("is_new", cursor2.getString(cursor2.getColumnIndex("is_new")));
            jsonObject.put("game_title", cursor2.getString(cursor2.getColumnIndex("game_title")));
            jsonObject.put("game_thumb", cursor2.getString(cursor2.getColumnIndex("game_thumb")));
            jsonObject.put("game_count", cursor2.getString(cursor2.getColumnIndex("game_count")));
            jsonObject.put("only_voice_rob", cursor2.getString(cursor2.getColumnIndex("only_voice_rob")));
            jsonObject.put("is_new_user_order", cursor2.getString(cursor2.getColumnIndex("is_new_user_order")));
            array.add(jsonObject);
        }
        cursor2.close();

        return array;
    }


    /**
     * Returns only order_no for the open orders that findList puts in its first group; with no
     * ORDER BY, the order of rows is whatever SQLite yields.
     */
    public synchronized JSONArray find() {
        JSONArray array = new JSONArray();
        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return array;
        }
        String sql = "select * from " + Constants.TABLE_ORDER + " where (is_rob = 'false' or is_rob = 'smarting') "+
                " ";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_no", cursor.getString(cursor.getColumnIndex("order_no")));
            array.add(jsonObject);
        }
        cursor.close();
        return array;
    }


    /**
     * Overwrites is_rob on every row with this order_no; an unknown order_no updates nothing.
     */
    public synchronized void updateDatabyApi(String order_no, String is_rob) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) return;
        ContentValues values=new ContentValues();
        values.put("is_rob", is_rob);// 是否抢单成功
        db.update(Constants.TABLE_ORDER, values, "order_no=?",new String[]{order_no});
    }
    /**
     * Overload that leaves is_rob alone and sets is_new to "Y" for the matching order.
     */
    public synchronized void updateDatabyApi(String order_no) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) return;
        ContentValues values=new ContentValues();
        values.put("is_new", "Y");
        db.update(Constants.TABLE_ORDER, values, "order_no=?",new String[]{order_no});
    }

    /**
     * Keeps only orders whose status equals the argument; for example, delete("true") removes
     * 'false' and 'smarting' rows, while rows with a NULL is_rob survive because NULL != ? is not
     * true.
     */
    public synchronized void delete(String is_rob) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // 删除抢单状态不等于 is_rob 的订单
        db.delete(Constants.TABLE_ORDER, "is_rob!=?", new String[]{is_rob});


    }

    // 清空数据时使用
    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        // 清空
        String sql = "delete from " + Constants.TABLE_ORDER;
        // Removes every row but keeps the table itself.
        db.execSQL(sql);
    }

    // 关闭数据库
    public synchronized void closeDb() {
        // Closes only the connection held in the field, and is a no-op when none of add, findList
        // or find has run yet.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


}
