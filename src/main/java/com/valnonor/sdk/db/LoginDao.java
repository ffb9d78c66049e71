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
    private DBHelper dbHelper;
    public LoginDao(Context context)
    {
        dbHelper=new DBHelper(context);
    }

    public static final String DATABASE_NAME = "valnonor.db";

    public static final String TABLE_NAME = "login";
    public static final String COLUMN_NAME_1 = "username";
    public static final String COLUMN_NAME_2 = "password";
    public static final String COLUMN_NAME_3 = "time";

    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_NAME_1 + " TEXT PRIMARY KEY," +
                    COLUMN_NAME_2 + " TEXT," +
                    COLUMN_NAME_3 + " TEXT)";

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
        if (result == -1L) {
            int result2 = updateUser(db, username, password);
            Logger.msg("更新用户：" + result2 + " " + username);
        } else {
            Logger.msg("增加账号：" + username);
        }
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
        cv.put(COLUMN_NAME_1, username);
        cv.put(COLUMN_NAME_2, password);
        cv.put(COLUMN_NAME_3, System.currentTimeMillis());
        long result = db.insert(TABLE_NAME, null, cv);
        return result;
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
        cv.put(COLUMN_NAME_1, username);
        cv.put(COLUMN_NAME_2, password);
        cv.put(COLUMN_NAME_3, System.currentTimeMillis());
        int result = db.update(TABLE_NAME, cv, COLUMN_NAME_1 + " = ?", new String[]{username});
        return result;
    }

    /**
     * 得到最后登录的用户（无记录返回空的LoggedUser）
     */
    public LoggedUser getLastUser() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        LoggedUser user = new LoggedUser();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_3 + " DESC", "1");
        while (cursor.moveToNext()) {
            user.username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_1));
            user.password = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_2));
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
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_3 + " DESC", "10");
        while (cursor.moveToNext()) {
            LoggedUser user = new LoggedUser();
            user.username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_1));
            user.password = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_2));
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
        int row = db.delete(TABLE_NAME, COLUMN_NAME_1 + " = ?", new String[]{username});
        Logger.msg("删除历史登录：" + row + " " + username);
    }


}
