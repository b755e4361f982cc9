/*
 * Stores meeting records in one SQLite table keyed by meeting number, with unique indexes on both
 * the meeting number and its unlisten counterpart. MeetingTable exposes the create statements
 * through the TableSchema interface. The storage inserts a single record, bulk-inserts a list
 * inside one transaction, counts rows by type, and finds a meeting number from its unlisten
 * number, all through the SqlDatabase given to the constructor.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.db.TableSchema;
import com.yuntongxun.ecsdk.core.log.ECSLog;
import com.yuntongxun.ecsdk.core.storage.BaseStorage;
import com.yuntongxun.ecsdk.core.util.StringUtil;

import java.util.List;

/**
 * Meeting数据存储
 */
public final class MeetingStorage extends BaseStorage {
    /**
     * 表名
     */
    private static final String TABLE_NAME = "meetings";

    private final SqlDatabase database;
    /** 表schema */
    public static final String               SCHEMA_STATEMENTS[] =
            {
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                            + "meetingNo TEXT default '' " + " PRIMARY KEY , \n"
                            + " meetingNoUnlisten TEXT, "
                            + " \n" + " listen  INT,\n"
                            + " type  INT,\n"
                            + " reserved1 INT,\n"
                            + " reserved2 TEXT);",
                    "CREATE UNIQUE INDEX IF NOT EXISTS " + "meetingsNoIndex" + " ON " + TABLE_NAME
                            + " (" + "meetingNo" + ")",
                    "CREATE UNIQUE INDEX IF NOT EXISTS " + "meetingsNoUnlistenIndex" + " ON " + TABLE_NAME
                            + " (" + "meetingNoUnlisten" + ")"

            };

    public MeetingStorage(SqlDatabase db) {
        this.database = db;
    }

    public static final class MeetingTable implements TableSchema {
        /** {@inheritDoc} */
        @Override
        public final String[] execute() {
            return SCHEMA_STATEMENTS;
        }
    }

    /**
     * 插入会议信息
     *
     * @param meetingInfo 会议信息
     * @return 该信息的存储索引
     */
    public final long insert(MeetingInfo meetingInfo) {
        // -1 is returned without touching the database for a null record or an empty meeting
        // number; otherwise the database's insert result is returned, and reserved1 is never
        // written.
        long index = -1L;
        if (meetingInfo == null || StringUtil.isNullOrEmpty(meetingInfo.meetingNo)) {
            return index;
        }
        ContentValues values = new ContentValues();
        values.put("meetingNo", meetingInfo.meetingNo);
        values.put("type", meetingInfo.type);
        values.put("listen", meetingInfo.listen);
        values.put("meetingNoUnlisten", meetingInfo.meetingNoUnlisten);
        values.put("reserved2", meetingInfo.reserved2);
        index = database.insert(TABLE_NAME, values);
        return index;
    }

    /**
     * 获取指定类型的条目数
     * @param type 类型
     * @return 条目数
     */
    public final long countByType(int type) {
        // The type is bound as text, so type 2 becomes the argument "2", which SQLite compares
        // with the INT column by numeric affinity.
        return database.count(TABLE_NAME, "type" + "=?", new String[]{String.valueOf(type)});
    }

    /**
     * 批量插入会议
     *
     * @param meetingInfos 会议信息集合
     * @return 操作是否成功
     */
    public final boolean insertAll(List<MeetingInfo> meetingInfos) {
        // -1 means no transaction yet; it is what endTransaction receives if beginTransaction
        // throws.
        int trans = -1;
        try {
            trans = database.beginTransaction();
            // An empty list returns false, yet the finally block still ends the transaction just
            // begun; a null list throws into the catch and also gives false.
            if (meetingInfos.isEmpty()) {
                return false;
            }

            SQLiteStatement stmt =
                    database.compileStatement("INSERT INTO " + TABLE_NAME +
                            " (" + "meetingNo"
                            + " , " + "type"
                            + " , " + "listen"
                            + " , " + "meetingNoUnlisten"
                            + " , " + "reserved2"
                            + ") VALUES (?,?,?,?,?)");
            // One compiled statement is rebound and run per record. Any exception, such as a
            // duplicate meetingNo on the primary key or a null string field rejected by
            // bindString, skips setTransactionSuccessful, is logged, and gives false.
            for (int i = 0; i < meetingInfos.size(); i++) {
                MeetingInfo info = meetingInfos.get(i);
                stmt.bindString(1, info.meetingNo);
                stmt.bindLong(2, info.type);
                stmt.bindLong(3, info.listen);
                stmt.bindString(4, info.meetingNoUnlisten);
                stmt.bindString(5, info.reserved2);
                stmt.executeInsert();
            }
            database.setTransactionSuccessful(trans);
            return true;
        } catch (Exception e) {
            ECSLog.error("ECSDK.MeetingStorage", e, "");
        } finally {
            database.endTransaction(trans);
        }
        return false;
    }

    /**
     * 根据静音会议号查询会议号
     * @param meetingNoUnlisten 静音会议号
     * @return 会议号
     */
    public final String findMeetingNoByUnlisten(String meetingNoUnlisten) {
        // sqlEscapeString quotes the value, and String.valueOf turns a null argument into the text
        // null, so such a lookup matches that literal text and never a NULL column.
        String query = "select " + "meetingNo"
                + " from " + TABLE_NAME + " where " + "meetingNoUnlisten"
                + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(meetingNoUnlisten));
        Cursor cursor = database.rawQuery(query);
        String meetingNo = null;
        // The unique index allows at most one match; with no match the result stays null.
        if (cursor.moveToLast()) {
            meetingNo = cursor.getString(0);
        }
        cursor.close();
        return meetingNo;
    }

}
