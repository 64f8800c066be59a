/*
 * Keeps one SQLite file per user tag holding chat messages, teacher lists, departments, department
 * contacts, buddies and module badge counts. The constructor opens the writable handle once,
 * creates every table with "if not exists", copies rows out of an older message table and records
 * the schema version, so a new instance is ready to use. Most statements are built by string
 * concatenation, with text values quoted and their single quotes doubled by escape. Data methods
 * share the db field and do nothing, or return empty results, once close has set it to null. Bulk
 * saves write multi-row inserts and flush them every 300 rows.
 */
package com.elterel.elterel.message.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.model.MsgRecvType;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.utils.BschLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses SQLiteOpenHelper for the file name and a writable handle. onCreate and onUpgrade only log,
 * so all schema work happens in the constructor and in the create methods it calls.
 */
public class MsgSQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "message";
    /**
     * Passed to the helper and also written into msg_ver by setVersionToNew. Because onUpgrade
     * only logs, raising this number does not by itself change any table.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * checkMoveData moves the contents of the legacy table named "message" into this table.
     */
    private final String MSG_TABLE_NAME = "message2";
    private final String TEACHER_TABLE_NAME = "teacher";
    private final String PARENT_TABLE_NAME = "parent2";
    private final String BUDDY_TABLE_NAME = "buddy2";   //通讯录好友表
    private final String DEPT_TABLE_NAME = "dept";      //通讯录-部门名称表
    private final String DEPT_CONTACT_TABLE_NAME = "deptcontact2"; //通讯录-部门联系人表
    private final String MOD_BADGE_TABLE_NAME = "mod_badge";       //模块角标表

    /**
     * Opened once in the constructor and shared by every method. close sets it to null, and the
     * data methods then skip their work.
     */
    private SQLiteDatabase db;
    private String userTag;

    public MsgSQLiteHelper(Context context, String userTag) {
        // Each user tag gets its own file. For example, a tag of "42" opens "message_42".
        super(context, DATABASE_NAME + "_" + userTag, null, DATABASE_VERSION);
        this.userTag = userTag;
        // getWritableDatabase opens or creates the file and runs onCreate or onUpgrade before any
        // table exists.
        this.db = getWritableDatabase();
        db.getPath();
        // Tables must exist before checkMoveData, because it inserts the migrated rows into
        // message2 through add. setVersionToNew runs last.
        createTable();
        checkMoveData();
        setVersionToNew();
    }

    public String getUserTag() {
        return userTag;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BschLog.logi("MsgSQLiteHelper onCreate");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BschLog.logi("MsgSQLiteHelper onUpgrade: " + oldVersion + " -> " + newVersion);
    }

    /**
     * Closes only the cached handle and nulls it, so a second call does nothing. Every later data
     * call is skipped or returns an empty result.
     */
    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(Object value) {
        // String.valueOf turns null into the text "null", so a null field is stored as that
        // four-letter string, not SQL NULL. Example: O'Neil becomes O''Neil, which stays inside
        // one quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Each create method uses "if not exists", so running all of them on every construction leaves
     * existing tables and data as they are.
     */
    private void createTable() {
        createMsgTable();
        createTeacherTable();
        createBuddyTable();
        createDeptTable();
        createModBadgeTable();
    }

    /**
     * 创建消息表
     */
    private void createMsgTable() {
        if (db != null) {
            String sql;
            // loadAllMsg reads this table by column position, so the column order here is part of
            // its contract. The positions are _id 0, msgId 1, and so on up to hintType 9 and
            // readed 10.
            sql = "create table if not exists [" + MSG_TABLE_NAME + "] (_id integer primary key autoincrement, " +
                    "msgId integer, sender integer, recipientType integer, recipient varchar, content varchar, " +
                    "sendTime varchar, appId integer, action integer, hintType integer, readed integer)";
            db.execSQL(sql);

            // In SQLite, index names share one namespace per database. With "if not exists", an
            // index already present under the same name on another table would cause this creation
            // to be skipped silently.
            sql = "create index if not exists appId on " + MSG_TABLE_NAME + " (appId)";
            db.execSQL(sql);
            sql = "create index if not exists msgId on " + MSG_TABLE_NAME + " (msgId)";
            db.execSQL(sql);
            sql = "create index if not exists sender on " + MSG_TABLE_NAME + " (sender)";
            db.execSQL(sql);
            sql = "create index if not exists recipient on " + MSG_TABLE_NAME + " (recipient)";
            db.execSQL(sql);
        }
    }

    /**
     * 检查并转移旧的消息表数据
     */
    private void checkMoveData() {
        if (db != null) {
            String tableName = "message";
            // The migration runs only while the legacy table exists. It is dropped at the end, so
            // later constructions skip this block.
            boolean b = tableExists(tableName);
            if (b) {
                List<BschMessage> list = new ArrayList<BschMessage>();
                Cursor dataCursor = db.query(tableName, null, null, null, null, null, null);
                if (dataCursor.moveToFirst()) {
                    do {
                        BschMessage msg = new BschMessage();
                        list.add(msg);
                        // The legacy row's _id becomes msgId in the new table. The recipient is
                        // read as an integer and stored as its decimal text.
                        msg.setMsgId(dataCursor.getInt(dataCursor.getColumnIndex("_id")));
                        msg.setSender(dataCursor.getInt(dataCursor.getColumnIndex("sender")));
                        msg.setRecvType(dataCursor.getInt(dataCursor.getColumnIndex("recipientType")));
                        msg.setRecv("" + dataCursor.getInt(dataCursor.getColumnIndex("recipient")));
                        msg.setContent(dataCursor.getString(dataCursor.getColumnIndex("content")));
                        msg.setSendTime(dataCursor.getString(dataCursor.getColumnIndex("sendTime")));
                        msg.setAppId(dataCursor.getInt(dataCursor.getColumnIndex("appId")));
                        msg.setAction((byte) dataCursor.getInt(dataCursor.getColumnIndex("action")));
                        // Only a stored value of 1 counts as read. Any other number maps to
                        // unread.
                        msg.setReaded(dataCursor.getInt(dataCursor.getColumnIndex("readed")) == 1);
                    } while (dataCursor.moveToNext());
                }
                dataCursor.close();

                // add ignores an empty list, so an empty legacy table is simply dropped.
                add(list);

                String sql = "drop table " + tableName;
                db.execSQL(sql);
            }
        }
    }

    /**
     * 添加消息
     *
     * @param bschMessages 消息列表
     */
    void add(List<BschMessage> bschMessages) {
        // A closed handle, a null list or an empty list writes nothing.
        if (db != null && bschMessages != null && !bschMessages.isEmpty()) {
            String sqlHead = "insert into " + MSG_TABLE_NAME + " (msgId,sender,recipientType,recipient,content,sendTime,appId,[action],hintType,readed) values ";
            StringBuilder sqlBuilder = null;
            BschMessage msg;
            for (int i = 0; i < bschMessages.size(); i++) {
                msg = bschMessages.get(i);
                // The builder is created lazily and set back to null after each flush, so every
                // batch starts with its own insert header.
                if (sqlBuilder == null) {
                    sqlBuilder = new StringBuilder(sqlHead);
                }
                sqlBuilder.append("(");
                sqlBuilder.append(msg.getMsgId()).append(",");
                sqlBuilder.append(msg.getSender()).append(",");
                sqlBuilder.append(msg.getRecvType()).append(",");
                sqlBuilder.append("'").append(escape(msg.getRecv())).append("',");
                sqlBuilder.append("'").append(escape(msg.getContent())).append("',");
                sqlBuilder.append("'").append(escape(msg.getSendTime())).append("',");
                sqlBuilder.append(msg.getAppId()).append(",");
                sqlBuilder.append(msg.getAction()).append(",");
                // hintType is always written as 0 whatever the message holds.
                sqlBuilder.append(0).append(",");
                sqlBuilder.append(msg.isReaded() ? 1 : 0).append("),");
                // Flushes every 300 rows. With 650 messages, statements run after rows 300 and
                // 600, and the last 50 run below. With exactly 600, the builder is null after the
                // second flush, so no statement with an empty values list is run.
                if ((i + 1) % 300 == 0) {
                    // Drops the trailing comma that each tuple appends.
                    sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                    db.execSQL(sqlBuilder.toString());
                    sqlBuilder = null;
                }
            }
            if (sqlBuilder != null) {
                sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                db.execSQL(sqlBuilder.toString());
            }
        }
    }

    /**
     * 添加消息
     *
     * @param bschMessage 消息实体
     * @return 返回插入的数据库ID
     */
    public int add(BschMessage bschMessage) {
        // Returns 0 when the handle is closed or the message is null.
        long rowId = 0;
        if (db != null) {
            if (bschMessage != null) {
                String sqlHead = "insert into " + MSG_TABLE_NAME + " (msgId,sender,recipientType,recipient,content,sendTime,appId,action,hintType,readed) values ";
                StringBuilder sqlBuilder = null;
                sqlBuilder = new StringBuilder(sqlHead);
                sqlBuilder.append("(");
                sqlBuilder.append(bschMessage.getMsgId()).append(",");
                sqlBuilder.append(bschMessage.getSender()).append(",");
                sqlBuilder.append(bschMessage.getRecvType()).append(",");
                sqlBuilder.append("'").append(escape(bschMessage.getRecv())).append("',");
                sqlBuilder.append("'").append(escape(bschMessage.getContent())).append("',");
                sqlBuilder.append("'").append(escape(bschMessage.getSendTime())).append("',");
                sqlBuilder.append(bschMessage.getAppId()).append(",");
                sqlBuilder.append(bschMessage.getAction()).append(",");
                sqlBuilder.append(0).append(",");
                sqlBuilder.append(bschMessage.isReaded() ? 1 : 0).append(")");
                db.execSQL(sqlBuilder.toString());

                // last_insert_rowid() belongs to this connection. Selecting it "from" message2
                // repeats the same value on every row, so only the first row is read.
                String sql = "select last_insert_rowid() from " + MSG_TABLE_NAME;
                Cursor _id = db.rawQuery(sql, null);
                if (_id.moveToFirst()) {
                    // The rowid is read with getInt and returned as int.
                    rowId = _id.getInt(0);
                }
                _id.close();
            }
        }

        return (int) rowId;
    }

    /**
     * 查询表是否存在
     */
    private boolean tableExists(String tableName) {
        boolean exists = false;
        if (db != null) {
            // The table name is concatenated into the query. Its only caller passes the literal
            // "message".
            String sql = "select * from sqlite_master where type = 'table' and name = '" + tableName + "'";
            Cursor cursor = db.rawQuery(sql, null);
            // moveToFirst is true when at least one matching sqlite_master row exists.
            exists = cursor.moveToFirst();
            cursor.close();
        }
        return exists;
    }

    /**
     * 设置消息表版本为最新版本，如果修改消息表结构，更新变量DATABASE_VERSION
     */
    private void setVersionToNew() {
        if (db != null) {
            String sql;
            // msg_ver stores the DATABASE_VERSION value. No method in this class reads it back.
            sql = "create table if not exists [msg_ver] (ver_code integer)";
            db.execSQL(sql);

            sql = "insert or replace into msg_ver (ver_code) values(" + DATABASE_VERSION + ")";
            db.execSQL(sql);
        }
    }

    /**
     * 载入所有消息
     */
    public List<BschMessage> loadAllMsg() {
        // Returns an empty list when the handle is closed or the table has no rows.
        List<BschMessage> list = new ArrayList<BschMessage>();
        if (db != null) {
            Cursor cursor = db.query(MSG_TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    BschMessage msg = new BschMessage();
                    list.add(msg);
                    // The positions follow the column order in createMsgTable. Index 9 (hintType)
                    // is not read, and readed is taken from index 10.
                    msg.setId(cursor.getInt(0));
                    msg.setMsgId(cursor.getInt(1));
                    msg.setSender(cursor.getInt(2));
                    msg.setRecvType(cursor.getInt(3));
                    msg.setRecv(cursor.getString(4));
                    msg.setContent(cursor.getString(5));
                    msg.setSendTime(cursor.getString(6));
                    msg.setAppId(cursor.getInt(7));
                    msg.setAction((byte) cursor.getInt(8));
                    msg.setReaded(cursor.getInt(10) == 1);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 设置应用角标消息已读
     */
    public void setAppHintReaded(int appId) {
        if (db != null) {
            // App hint rows are those with the given appId and the App action code. Other message
            // kinds for the same appId are left unchanged.
            String sql = "update " + MSG_TABLE_NAME + " set readed=1 where appId=" + appId + " and action=" + BschMsgType.App.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 删除应用消息
     */
    public void deleteAppHintMsg(int appId) {
        if (db != null) {
            String sql = "delete from " + MSG_TABLE_NAME + " where appId=" + appId + " and action=" + BschMsgType.App.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 设置系统消息已读
     */
    public void setSysReaded() {
        if (db != null) {
            // System messages are stored with sender 0 and the Buddy action code. deleteSysMsg
            // removes the same set of rows.
            String sql = "update " + MSG_TABLE_NAME + " set readed=1 where sender = 0 and action=" + BschMsgType.Buddy.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 删除系统消息
     */
    public void deleteSysMsg() {
        if (db != null) {
            String sql = "delete from " + MSG_TABLE_NAME + " where sender = 0 and action=" + BschMsgType.Buddy.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 设置相关好友消息已读
     */
    public void setBuddyReaded(int buddyId) {
        if (db != null) {
            // Marks every user-type message from this sender as read, whatever its recipient
            // value.
            String sql = "update " + MSG_TABLE_NAME + " set readed=1 where sender = " + buddyId +
                    " and action=" + BschMsgType.Buddy.getCode() +
                    " and recipientType = " + MsgRecvType.User.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 删除与好友相关的消息
     */
    public void deleteBuddyMsg(int buddyId, int receiver) {
        if (db != null) {
            // Two deletes cover both directions of the conversation. For buddyId 7 and receiver 3,
            // the first removes 7→3 and the second removes 3→7. Because recipient is a varchar
            // column, SQLite compares the integer literal as text.
            String sql = "delete from " + MSG_TABLE_NAME + " where sender = " + buddyId + " and recipient = " + receiver +
                    " and action= " + BschMsgType.Buddy.getCode() +
                    " and recipientType = " + MsgRecvType.User.getCode();
            db.execSQL(sql);

            sql = "delete from " + MSG_TABLE_NAME + " where sender = " + receiver + " and recipient = " + buddyId +
                    " and action= " + BschMsgType.Buddy.getCode() +
                    " and recipientType = " + MsgRecvType.User.getCode();
            db.execSQL(sql);
        }
    }

    /**
     * 创建老师表
     */
    private void createTeacherTable() {
        if (db != null) {
            String sql;
            // Every teacher column is text, including the ids, so the values from
            // saveTeacherContact are stored as quoted strings.
            sql = "create table if not exists [" + TEACHER_TABLE_NAME + "] (_id integer primary key autoincrement, " +
                    "userId varchar, schID varchar, classID varchar, className varchar, schName varchar, teaName varchar, userPhoto varchar, subName varchar, teaTel varchar)";
            db.execSQL(sql);

            sql = "create index if not exists userId on " + TEACHER_TABLE_NAME + " (userId)";
            db.execSQL(sql);
            sql = "create index if not exists classID on " + TEACHER_TABLE_NAME + " (classID)";
            db.execSQL(sql);
        }
    }

    /**
     * 保存老师好友列表
     *
     * @param list 老师好友列表
     */
    public void saveTeacherContact(List<CourseTeacherListBean.ResultBean> list) {
        if (db != null && list != null && !list.isEmpty()) {
            // The whole batch is treated as belonging to the first element's classID. Only that
            // class's rows are deleted before the insert, so saving replaces one class's teachers
            // and leaves other classes in place.
            String classID = list.get(0).getClassID();
            String sql = "delete from " + TEACHER_TABLE_NAME + " where classID = '" + escape(classID) + "'";
            db.execSQL(sql);

            String sqlHead = "insert into " + TEACHER_TABLE_NAME + " (userId,schID,classID,className,schName,teaName,userPhoto,subName,teaTel) values ";
            // All teachers go into a single statement with no 300-row split, unlike the other bulk
            // saves.
            StringBuilder sqlBuilder = new StringBuilder(sqlHead);
            CourseTeacherListBean.ResultBean teacher;
            for (int i = 0; i < list.size(); i++) {
                teacher = list.get(i);
                sqlBuilder.append("(");
                // The userId column is filled from getTeaSerID, and schID from getSchSerID.
                sqlBuilder.append("'").append(escape(teacher.getTeaSerID())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getSchSerID())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getClassID())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getClassName())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getSchName())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getTeaName())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getUserPhoto())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getSubName())).append("',");
                sqlBuilder.append("'").append(escape(teacher.getTeaTel())).append("')");
                // A comma is added only between tuples, so there is no trailing comma to strip
                // here.
                if (i < list.size() - 1) {
                    sqlBuilder.append(",");
                }
            }
            db.execSQL(sqlBuilder.toString());
        }
    }

    /**
     * 创建通讯录部门表
     */
    private void createDeptTable() {
        if (db != null) {
            String sql;
            sql = "create table if not exists [" + DEPT_TABLE_NAME + "] (_id integer primary key autoincrement, " +
                    "deptId integer, parentId integer, deptName varchar)";
            db.execSQL(sql);

            // Department contacts have no unique key. saveContact replaces the whole table on each
            // call instead.
            sql = "create table if not exists [" + DEPT_CONTACT_TABLE_NAME + "] (_id integer primary key autoincrement, " +
                    "buddyId varchar, buddyName varchar, headImg varchar, phone varchar, phone2 varchar, deptId integer)";
            db.execSQL(sql);
        }
    }

    /**
     * 保存部门
     */
    public void saveDept(List<ContactGroup> deptList) {
        // Every department row is deleted first, so the list becomes the full table and an empty
        // list clears it. deptList must not be null, because isEmpty is called after the delete.
        if (db != null) {
            String sql = "delete from " + DEPT_TABLE_NAME;
            db.execSQL(sql);

            if (!deptList.isEmpty()) {
                String sqlHead = "insert into " + DEPT_TABLE_NAME + " (deptId,parentId,deptName) values ";
                StringBuilder sqlBuilder = null;
                ContactGroup dept;
                for (int i = 0; i < deptList.size(); i++) {
                    dept = deptList.get(i);
                    if (sqlBuilder == null) {
                        sqlBuilder = new StringBuilder(sqlHead);
                    }
                    sqlBuilder.append("(");
                    sqlBuilder.append(dept.getId()).append(",");
                    sqlBuilder.append(dept.getParentId()).append(",");
                    sqlBuilder.append("'").append(escape(dept.getName())).append("'),");
                    // Uses the same 300-row batching as add, including the lazy builder and the
                    // final flush of the remainder.
                    if ((i + 1) % 300 == 0) {
                        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                        db.execSQL(sqlBuilder.toString());
                        sqlBuilder = null;
                    }
                }
                if (sqlBuilder != null) {
                    sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                    db.execSQL(sqlBuilder.toString());
                }
            }
        }
    }

    /**
     * 加载部门列表
     */
    public List<ContactGroup> loadDept() {
        List<ContactGroup> list;
        if (db == null) {
            list = new ArrayList<ContactGroup>();
        } else {
            list = new ArrayList<ContactGroup>();
            Cursor cursor = db.query(DEPT_TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContactGroup dept = new ContactGroup();
                    list.add(dept);
                    // The positions skip _id at index 0 and follow the column order in
                    // createDeptTable.
                    dept.setId(cursor.getInt(1));
                    dept.setParentId(cursor.getInt(2));
                    dept.setName(cursor.getString(3));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 保存部门联系人
     */
    public void saveContact(List<Buddy> buddyList) {
        if (db != null) {
            // Clears all department contacts before inserting, so the list replaces the table.
            // buddyList must not be null.
            String sql = "delete from " + DEPT_CONTACT_TABLE_NAME;
            db.execSQL(sql);

            if (!buddyList.isEmpty()) {
                String sqlHead = "insert into " + DEPT_CONTACT_TABLE_NAME + " (buddyId,buddyName,headImg,phone,phone2,deptId) values ";
                StringBuilder sqlBuilder = null;
                Buddy buddy;
                for (int i = 0; i < buddyList.size(); i++) {
                    buddy = buddyList.get(i);
                    // A null picture is stored as an empty string here. Other null text fields go
                    // through escape and become "null".
                    String headImg = (buddy.getProfilePicture() == null ? "" : buddy.getProfilePicture());
                    if (sqlBuilder == null) {
                        sqlBuilder = new StringBuilder(sqlHead);
                    }
                    sqlBuilder.append("(");
                    // The id is appended unquoted into the varchar buddyId column, where SQLite
                    // text affinity stores it as text.
                    sqlBuilder.append(buddy.getId()).append(",");
                    sqlBuilder.append("'").append(escape(buddy.getName())).append("',");
                    sqlBuilder.append("'").append(escape(headImg)).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getPhone())).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getPhone2())).append("',");
                    sqlBuilder.append(buddy.getDeptId()).append("),");
                    if ((i + 1) % 300 == 0) {
                        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                        db.execSQL(sqlBuilder.toString());
                        sqlBuilder = null;
                    }
                }
                if (sqlBuilder != null) {
                    sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                    db.execSQL(sqlBuilder.toString());
                }
                // 联系人同时保存到buddy表中
                saveBuddy(buddyList, true);
            }
        }
    }

    /**
     * 加载部门联系人
     */
    public List<Buddy> loadDeptContact() {
        List<Buddy> list;
        if (db == null) {
            list = new ArrayList<Buddy>();
        } else {
            list = new ArrayList<Buddy>();
            Cursor cursor = db.query(DEPT_CONTACT_TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Buddy buddy = new Buddy();
                    list.add(buddy);
                    buddy.setId(cursor.getInt(1));
                    buddy.setName(cursor.getString(2));
                    buddy.setProfilePicture(cursor.getString(3));
                    buddy.setPhone(cursor.getString(4));
                    buddy.setPhone2(cursor.getString(5));
                    buddy.setDeptId(cursor.getInt(6));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 在部门联系人搜索联系人
     *
     * @param keyWord 关键字
     */
    public List<Buddy> searchDeptContact(String keyWord) {
        List<Buddy> list;
        if (db == null) {
            list = new ArrayList<Buddy>();
        } else {
            list = new ArrayList<Buddy>();
            String sql = "select * from " + DEPT_CONTACT_TABLE_NAME + " where buddyName like ?";
            // The keyword is bound as a parameter and wrapped in %, so any substring matches. A %
            // or _ inside it acts as a wildcard, an empty keyword matches every non-null name, and
            // a null keyword searches for the text "null".
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyWord + "%"});
            if (cursor.moveToFirst()) {
                do {
                    Buddy buddy = new Buddy();
                    list.add(buddy);
                    buddy.setId(cursor.getInt(1));
                    buddy.setName(cursor.getString(2));
                    buddy.setProfilePicture(cursor.getString(3));
                    buddy.setPhone(cursor.getString(4));
                    buddy.setPhone2(cursor.getString(5));
                    buddy.setDeptId(cursor.getInt(6));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    private void createBuddyTable() {
        if (db != null) {
            // The unique buddyId lets "insert or replace" in saveBuddy remove an existing row with
            // the same id and insert the new one. Rows not in the list are kept.
            String sql = "create table if not exists [" + BUDDY_TABLE_NAME + "] (_id integer primary key autoincrement, "
                    + " buddyId varchar unique, buddyName varchar, headImg varchar, phone varchar, phone2 varchar, describe varchar)";
            db.execSQL(sql);
            sql = "create index if not exists buddyId on " + BUDDY_TABLE_NAME + " (buddyId)";
            db.execSQL(sql);
        }
    }

    /**
     * 保存联系人列表
     *
     * @param list         联系人列表
     * @param replaceDesc  为true时覆盖保存，否则不做处理
     */
    public void saveBuddy(List<Buddy> list, boolean replaceDesc) {
        if (db != null && list != null && !list.isEmpty()) {
            // With replaceDesc false, nothing is written at all.
            if (replaceDesc) {
                String sqlHead = "insert or replace into " + BUDDY_TABLE_NAME + " (buddyId,buddyName,headImg,phone,phone2,describe) values ";
                StringBuilder sqlBuilder = null;
                Buddy buddy;
                for (int i = 0; i < list.size(); i++) {
                    buddy = list.get(i);
                    if (sqlBuilder == null) {
                        sqlBuilder = new StringBuilder(sqlHead);
                    }
                    sqlBuilder.append("(");
                    // The id is quoted so it is stored as text in the unique buddyId column.
                    // getBuddy also compares it as quoted text.
                    sqlBuilder.append("'").append(buddy.getId()).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getName())).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getProfilePicture())).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getPhone())).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getPhone2())).append("',");
                    sqlBuilder.append("'").append(escape(buddy.getDesc())).append("'),");
                    // Uses the same 300-row flush and trailing-comma removal as add.
                    if ((i + 1) % 300 == 0) {
                        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                        db.execSQL(sqlBuilder.toString());
                        sqlBuilder = null;
                    }
                }
                if (sqlBuilder != null) {
                    sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                    db.execSQL(sqlBuilder.toString());
                }
            }
        }
    }

    /**
     * 加载联系人
     *
     * @param buddyId 好友ID
     * @return 好友实体
     */
    public Buddy getBuddy(int buddyId) {
        Buddy buddy = null;
        if (db != null) {
            // Returns null when the handle is closed or no row has this id. At most the first
            // matching row is read.
            String sql = "select * from " + BUDDY_TABLE_NAME + " where buddyId='" + buddyId + "'";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                buddy = new Buddy();
                buddy.setId(cursor.getInt(1));
                buddy.setName(cursor.getString(2));
                buddy.setProfilePicture(cursor.getString(3));
                buddy.setPhone(cursor.getString(4));
                buddy.setPhone2(cursor.getString(5));
                buddy.setDesc(cursor.getString(6));
            }
            cursor.close();
        }

        return buddy;
    }

    /**
     * 创建模块角标表
     */
    private void createModBadgeTable() {
        // There is no db null check here. It runs only from the constructor, right after the
        // handle is opened.
        String sql = "create table if not exists [" + MOD_BADGE_TABLE_NAME + "] (_id integer primary key autoincrement, "
                + " modId integer nique, badge integer)";
        db.execSQL(sql);
    }

    /**
     * 保存模块角标数
     *
     * @param modId 模块Id
     * @param num  角标
     */
    public void saveBadgeNum(int modId, int num) {
        if (db != null) {
            // modId and num are concatenated as plain integers.
            String sql = "insert or replace into " + MOD_BADGE_TABLE_NAME + " (modId,badge) values(" + modId + "," + num + ")";
            db.execSQL(sql);
        }
    }

    /**
     * 删除模块角标
     */
    public void deleteAppTodoCount() {
        if (db != null) {
            // Removes every module's badge count, not just one module's.
            String sql = "delete from " + MOD_BADGE_TABLE_NAME;
            db.execSQL(sql);
        }
    }

    /**
     * 获取所有模块角标
     */
    public Map<Integer, Integer> getModBadge() {
        // Maps modId to badge from columns 1 and 2. If several rows share a modId, HashMap.put
        // keeps the one read last.
        Map<Integer, Integer> ret = new HashMap<Integer, Integer>();
        if (db != null) {
            Cursor cursor = db.query(MOD_BADGE_TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int modId = cursor.getInt(1);
                    int count = cursor.getInt(2);
                    ret.put(modId, count);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return ret;
    }

}
