/*
 * Keeps saved accounts in the local SQLite table that HQDBHelper builds; each row holds an openid,
 * user name, password, expiry and switch flag under an auto-assigned rId. Writes are synchronized
 * on the adapter, and saving a user name that is already stored first deletes its old row and then
 * inserts a new one. The re-saved account therefore moves to the top of getUserInfo's newest-first
 * list. Reads take columns by position, so they depend on the column order in the helper's CREATE
 * statement.
 */
package com.alsalin.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsalin.sdk.data.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HQDBAdapter {

	/**
	 * 本地数据库的版本
	 */
	final int DATABASE_VERSION = 23;
	private HQDBHelper dbHelper;
	Context context;

	public HQDBAdapter(Context c) {
		context = c;
		dbHelper = new HQDBHelper(context, DATABASE_VERSION);
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 插入本地数据(覆盖原有数据)
	 * @param info
	 */
	public synchronized void insertUser(UserInfoEntity info) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Looks for a row with the same user name; if one is found it is removed, so the insert
		// below replaces it instead of adding a duplicate.
		Cursor cursor = database.rawQuery("select * from " + HQDBHelper.TABLE_USER_INFO + " where " + HQDBHelper.KEY_USER_NAME + " =?", new String[] { info.username });
		if (cursor != null && cursor.moveToNext()) {
			delUserUoin(info.username);
		}
		if (cursor != null) {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(HQDBHelper.KEY_USER_ID, info.openid);
		values.put(HQDBHelper.KEY_USER_NAME, info.username);
		values.put(HQDBHelper.KEY_PASSWORD, info.password);
		values.put(HQDBHelper.KEY_EXPIRES_IN, info.expires_in);
		values.put(HQDBHelper.KEY_IS_SW, info.isSw);
		// rId is not set, so SQLite assigns the next rowid; e.g. with rows rId 1 and 2 stored, the
		// new row gets 3 and is listed first by getUserInfo.
		database.insert(HQDBHelper.TABLE_USER_INFO, null, values);
	}

	/**
	 * 删除本地数据
	 * @param openid
	 */
	public synchronized void delUser(String openid) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Removes every row with this openid, which may cover several user names.
		database.delete(HQDBHelper.TABLE_USER_INFO, HQDBHelper.KEY_USER_ID + "=?", new String[] { openid });
	}

	/**
	 * 删除本地数据
	 * @param username 用户名
	 */
	public synchronized void delUserUoin(String username) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.delete(HQDBHelper.TABLE_USER_INFO, HQDBHelper.KEY_USER_NAME + "=?", new String[] { username });
	}

	/**
	 * 获取所有本地保存的用户 按rId倒序
	 */
	public List<UserInfoEntity> getUserInfo() {
		List<UserInfoEntity> entities = new ArrayList<UserInfoEntity>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Columns are read by index: 0 is rId, then 1 openid, 2 userName, 3 password, 4 expires_in
		// and 5 isSw, as laid out in HQDBHelper's CREATE statement. An empty table gives an empty
		// list, not null.
		Cursor cursor = database.rawQuery("select * from " + HQDBHelper.TABLE_USER_INFO + " order by rId DESC", null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				UserInfoEntity entity = new UserInfoEntity();
				entity.openid = cursor.getString(1);
				entity.username = cursor.getString(2);
				entity.password = cursor.getString(3);
				entity.expires_in = cursor.getLong(4);
				entity.isSw = cursor.getInt(5);
				entities.add(entity);
			}
		}
		cursor.close();
		return entities;
	}
	
	/**
	 * 获取本地保存的用户 通过username查询
	 */
	public UserInfoEntity getUser(String username) {
		// Never returns null: when no row matches, the new entity is returned with none of its
		// fields set here, so callers must check a field such as username.
		UserInfoEntity entity = new UserInfoEntity();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from " + HQDBHelper.TABLE_USER_INFO + " where userName=? limit 1", new String[] { username });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				entity.openid = cursor.getString(1);
				entity.username = cursor.getString(2);
				entity.password = cursor.getString(3);
				entity.expires_in = cursor.getLong(4);
				entity.isSw = cursor.getInt(5);
			}
		}
		cursor.close();
		return entity;
	}
	
	/**
	 * 检查开关
	 * @param uId
	 */
	public boolean checkSw(String uId) {
		boolean isEmpty = false;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// DISTINCT folds rows that share an openid and flag into one, so several saved rows for
		// one openid yield one row per distinct isSw value; no matching row leaves the result
		// false.
		String sql = "select distinct " + HQDBHelper.KEY_IS_SW + " " + "from " + HQDBHelper.TABLE_USER_INFO + " where " + HQDBHelper.KEY_USER_ID + " = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { uId });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// 以最后一行的值为准，1时返回true
				int state = cursor.getInt(0);
				isEmpty = state == 1;
			}
		}
		cursor.close();
		return isEmpty;
	}
}
