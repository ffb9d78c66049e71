/*
 * Keeps login records in a SQLite table keyed by username, holding the password and a millisecond
 * timestamp. saveUser tries an insert and, when insert reports -1 (as happens when the username
 * already exists), updates that row instead, refreshing its time. getLastUser and getHistoryUsers
 * read rows newest-first by time, limited to 1 and 10 rows. addUser and updateUser expect a
 * database already opened by the caller.
 */
package com.valnonor.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnonor.sdk.domain.LoggedUser;
import com.valnonor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录记录表：用户名为主键，保存密码和时间
 */
public class LoginDao {
    /**
     * Each instance owns its own helper, which saveUser and the two readers close once they
     * finish.
     */
    private DBHelper dbHelper;
    public LoginDao(Context context)
    {
        dbHelper=new DBHelper(context);
    }

    public static final String DATABASE_NAME = "valnonor.db";

    public static final String TABLE_NAME = "login";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_TIME = "time";

    /**
     * The username primary key makes a second insert for the same name fail, and saveUser relies
     * on that to switch to an update.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_USERNAME + " TEXT PRIMARY KEY," +
                    COLUMN_PASSWORD + " TEXT," +
                    COLUMN_TIME + " TEXT)";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;


    /**
     * 保存用户
     * @param username
     * @param password
     */
    public void saveUser(String username, String password) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 插入失败时更新已有记录
        long result = addUser(db, username, password);
        // SQLiteDatabase.insert returns -1 on failure. A duplicate username is the expected case,
        // and the update then rewrites the password and time for that row.
        if (result == -1L) {
            int updatedRows = updateUser(db, username, password);
            Logger.msg("更新用户：" + updatedRows + " " + username);
        } else {
            Logger.msg("增加账号：" + username);
        }
        // The helper is closed only after both the insert and the possible update have run on the
        // same db.
        dbHelper.close();
    }

    /**
     * 增加一条用户记录
     * @param db
     * @param username
     * @param password
     * @return 新记录的行号，失败返回-1
     */
    public long addUser(SQLiteDatabase db, String username, String password) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERNAME, username);
        cv.put(COLUMN_PASSWORD, password);
        // The write time decides ordering in both readers, so saving an existing user moves it to
        // the top of the history.
        cv.put(COLUMN_TIME, System.currentTimeMillis());
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * 更新一条用户记录
     * @param db
     * @param username
     * @param password
     * @return 受影响的行数
     */
    public int updateUser(SQLiteDatabase db, String username, String password) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERNAME, username);
        cv.put(COLUMN_PASSWORD, password);
        cv.put(COLUMN_TIME, System.currentTimeMillis());
        // updateUser returns 0 when no row has that username.
        return db.update(TABLE_NAME, cv, COLUMN_USERNAME + " = ?", new String[]{username});
    }

    /**
     * 得到最后登录的用户（无记录返回空的LoggedUser）
     */
    public LoggedUser getLastUser() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        LoggedUser user = new LoggedUser();
        // With a limit of "1" the loop runs at most once. On an empty table the returned
        // LoggedUser keeps its default fields.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC", "1");
        while (cursor.moveToNext()) {
            user.username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
            user.password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
        }
        cursor.close();
        dbHelper.close();
        return user;
    }

    /**
     * 帐号记录 最多显示10条
     */
    public List<LoggedUser> getHistoryUsers() {
        List<LoggedUser> list = new ArrayList<LoggedUser>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns up to ten users, newest first, or an empty list when the table has no rows.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC", "10");
        while (cursor.moveToNext()) {
            LoggedUser user = new LoggedUser();
            user.username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
            user.password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
            list.add(user);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }

    /**
     * 删除一条记录
     *
     * @param username
     */
    public void deleteUser(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // row is 0 when the username isn't stored.
        int row = db.delete(TABLE_NAME, COLUMN_USERNAME + " = ?", new String[]{username});
        Logger.msg("删除历史登录：" + row + " " + username);
    }


}
