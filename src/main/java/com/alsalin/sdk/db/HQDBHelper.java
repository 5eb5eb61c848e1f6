/*
 * Opens the hqpay.db SQLite file and creates its userinfo table when the file is first made;
 * HQDBAdapter reads and writes that table through the column-name constants here. rId is declared
 * INTEGER with a table-level PRIMARY KEY, which SQLite treats as the rowid, so an insert that
 * leaves it out gets a new id.
 */
package com.alsalin.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HQDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "hqpay.db";
	/**
	 * 用户ID
	 */
	public static final String KEY_USER_ID = "openid";
	/**
	 * 用户名
	 */
	public static final String KEY_USER_NAME = "userName";
	/**
	 * 密码
	 */
	public static final String KEY_PASSWORD = "password";
	/**
	 * 有效期
	 */
	public static final String KEY_EXPIRES_IN = "expires_in";
	/**
	 * 开关标识
	 */
	public static final String KEY_IS_SW = "isSw";
	
	/**
	 * 用户表名
	 */
	public static final String TABLE_USER_INFO = "userinfo";

	/**
	 * 创建用户表
	 */
	private static final String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS " 
						+ TABLE_USER_INFO + " ("
						+ "rId INTEGER, " 
						+ KEY_USER_ID + " VARCHAR(100), "
						+ KEY_USER_NAME + "  VARCHAR(100), " 
						+ KEY_PASSWORD + "  VARCHAR(100), "
						+ KEY_EXPIRES_IN + "  VARCHAR(100), " 
						+ KEY_IS_SW + "  INTEGER, " 
						+ "PRIMARY KEY(rId));";

	/**
	 * 构造方法
	 */
	HQDBHelper(Context context, int dbVersion) {
		super(context, DB_NAME, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet.
		createTable(db, CREATE_USER_INFO);
	}

	/**
	 * 创建表
	 */
	private void createTable(SQLiteDatabase db, String string) {
		// Runs the statement unless tabIsExist reports a match. Any SQLException is printed and
		// swallowed, so onCreate itself does not fail, and the IF NOT EXISTS clause makes a
		// repeated run leave an existing table as it is.
		boolean flag = tabIsExist(db, string);
		if (!flag) {
			try {
				db.execSQL(string);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 检查表是否存在
	 */
	public boolean tabIsExist(SQLiteDatabase db, String sql) {
		boolean result = false;
		if (sql == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			sql = sql.trim();
			// Counts sqlite_master rows of type table whose name equals the trimmed argument; a
			// count above zero gives true, while a null argument or any exception gives false.
			String sqlCount = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sqlCount, new String[] { sql });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Empty, so a version change keeps the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
