/*
 * Stores pending orders as (cno, uid) rows in a local SQLite table keyed by cno. Rows are
 * inserted, then listed for status checks, and removed by cno once payment is confirmed;
 * MrPayOrderStatusHandler does the listing and removal.
 */
package com.callaren.common.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders placed on this device whose payment is not yet confirmed.
 */
public class MrPayOrderDBHandler extends SQLiteOpenHelper {
    private static final String TABLE = "pay_order";

    public MrPayOrderDBHandler(Context context) {
        // Schema version 1, so onCreate runs only when the database file is first created.
        super(context, "mr_pay_order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cno is the primary key, so the table holds at most one row per cno.
        db.execSQL("CREATE TABLE " + TABLE + " (cno TEXT PRIMARY KEY, uid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertPayOrder(PayOrderEntity order) {
        ContentValues values = new ContentValues();
        values.put("cno", order.getCno());
        values.put("uid", order.getUid());
        // Replacing on conflict means inserting a cno that is already stored overwrites its uid
        // instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<PayOrderEntity> getPayOrders() {
        List<PayOrderEntity> orders = new ArrayList<PayOrderEntity>();
        // Columns are requested as uid then cno. This matches the index 0 and 1 reads below and
        // the argument order of PayOrderEntity.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"uid", "cno"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            orders.add(new PayOrderEntity(cursor.getString(0), cursor.getString(1)));
        }
        // An empty table yields an empty list.
        cursor.close();
        return orders;
    }

    public void deletePayOrder(String cno) {
        // Deleting a cno that is not stored changes nothing.
        getWritableDatabase().delete(TABLE, "cno = ?", new String[]{cno});
    }

    public static class PayOrderEntity {
        private final String uid;
        private final String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getUid() {
            return uid;
        }

        public String getCno() {
            return cno;
        }
    }
}
