package com.alsalin.sdk.utils;

import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.ui.data.GlobalData;

/**
 * auth_sign, sent beside auth_time: the MD5 of that time and the game key.
 */
public class MD5 {
    public static String getSign(Long time) {
        return MD5Util.md5(time + GlobalData.initParam.iGameKey);
    }
}
