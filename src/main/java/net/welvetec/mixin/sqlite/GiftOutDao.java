/*
 * Stores gift sends in a SQLite table keyed by hit_uid, adding up gift counts for repeat sends,
 * and reads them back as BeanDoubleHit objects. addOrUpdate and findAll share the db field, which
 * close later closes, while deleteAll uses its own handle to empty the table.
 */
package net.welvetec.mixin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.bean.BeanDoubleHit;
import net.welvetec.mixin.constants.Constants;

public class GiftOutDao {
    private SQLiteDatabase db;
    private MySQLiteOpenHelper helper;

    public GiftOutDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    public void addOrUpdate(BeanDoubleHit bean) {
        // The writable handle is reused across calls until close, or until findAll replaces it
        // with a readable one.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }

        if (!db.isOpen()) {
            return;
        }
        String sql = "insert into " + Constants.GIFT_OUT +
                " (hit_uid,type,ids,gift_id,gift_num,post_id,order_type,order_no) values (?,?,?,?,?,?,?,?)";
        String sql2 = "select _id,gift_num from " + Constants.GIFT_OUT + " where hit_uid = ? ";
        Cursor cursor = null;
        // The lookup by hit_uid decides between adding to an existing count and inserting a new
        // row.
        cursor = db.rawQuery(sql2, new String[]{bean.hit_uid});
        if (cursor.moveToFirst()) {
            int gift_num = cursor.getInt(cursor.getColumnIndex("gift_num"));
            ContentValues values = new ContentValues();
            // Counts add up: a stored gift_num of 3 plus a bean with 2 becomes 5, and every other
            // column keeps the values of the first insert.
            values.put("gift_num", bean.gift_num + gift_num);
            db.update(Constants.GIFT_OUT, values, "hit_uid=?", new String[]{bean.hit_uid});
        } else {
            // Numeric fields go to execSQL as strings through String.valueOf.
            db.execSQL(sql, new String[]{bean.hit_uid, bean.type, bean.ids, String.valueOf(bean.gift_id), String.valueOf(bean.gift_num),
                    String.valueOf(bean.post_id), bean.order_type, bean.order_no});
        }
        cursor.close();
    }

    public List<BeanDoubleHit> findAll() {
        List<BeanDoubleHit> doubleHitList = new ArrayList<>();
        db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return doubleHitList;
        }
        String sql = "select * from " + Constants.GIFT_OUT;
        Cursor cursor = db.rawQuery(sql, null);
        // Each row becomes one bean built through its Builder; an empty table gives an empty list.
        while (cursor.moveToNext()) {
            BeanDoubleHit.Builder builder = new BeanDoubleHit.Builder();
            builder.hit_uid(cursor.getString(cursor.getColumnIndex("hit_uid")))
                    .type(cursor.getString(cursor.getColumnIndex("type")))
                    .ids(cursor.getString(cursor.getColumnIndex("ids")))
                    .gift_id(cursor.getInt(cursor.getColumnIndex("gift_id")))
                    .gift_num(cursor.getInt(cursor.getColumnIndex("gift_num")))
                    .post_id(cursor.getInt(cursor.getColumnIndex("post_id")))
                    .order_type(cursor.getString(cursor.getColumnIndex("order_type")))
                    .order_no(cursor.getString(cursor.getColumnIndex("order_no")));
            doubleHitList.add(builder.build());
        }
        cursor.close();

        return doubleHitList;
    }


    public void deleteAll() {
        // Uses a local handle, so close does not close it.
        SQLiteDatabase db = helper.getReadableDatabase();
        if (!db.isOpen()) {
            return;
        }
        String sql = "delete from " + Constants.GIFT_OUT;
        db.execSQL(sql);
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
