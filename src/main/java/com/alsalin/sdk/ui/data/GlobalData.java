/*
 * Holds a context, init parameters and user data in public static fields that stay null until some
 * code assigns them.
 */
package com.alsalin.sdk.ui.data;

import android.content.Context;

import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;

public class GlobalData {

    public static Context context;
    public static InitParamData initParam;
    public static HQUserData userData;
}
