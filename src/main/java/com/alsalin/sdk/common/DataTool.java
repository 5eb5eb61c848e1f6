/*
 * Each static method builds an HQDBAdapter from GlobalData.context, does one insert, read or
 * delete of a saved account, and closes the adapter before it returns. No connection is kept open
 * between calls.
 */
package com.alsalin.sdk.common;

import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.db.HQDBAdapter;
import com.alsalin.sdk.ui.data.GlobalData;

import java.util.List;

/**
 * The accounts saved on this device (name and hashed password), in the local database.
 */
public class DataTool {

    /**
     * Copies openid, username, password and expires_in from the login result, and stores the isSw
     * flag beside them in the same row.
     */
    public static void saveUser(LoginResultData data, int isSw) {
        UserInfoEntity info = new UserInfoEntity();
        info.openid = data.openid;
        info.username = data.username;
        info.password = data.password;
        info.expires_in = data.expires_in;
        info.isSw = isSw;
        HQDBAdapter adapter = new HQDBAdapter(GlobalData.context);
        adapter.insertUser(info);
        adapter.close();
    }

    public static List<UserInfoEntity> getUserInfo() {
        HQDBAdapter adapter = new HQDBAdapter(GlobalData.context);
        List<UserInfoEntity> list = adapter.getUserInfo();
        adapter.close();
        return list;
    }

    public static void delUserUnio(String username) {
        HQDBAdapter adapter = new HQDBAdapter(GlobalData.context);
        adapter.delUserUoin(username);
        adapter.close();
    }
}
