package com.bribenex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.ChannelUtils;
import com.bribenex.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

public class SDK {

    /**
     * Lazily created; getInstance uses no locking.
     */
    private static SDK instance;
    /**
     * Set by init; used as the fallback in runOnMainThread and by the network lookup in sendLog,
     * and passed by ComponentFactory to component constructors.
     */
    private Activity context;
    private ISDKListener listener;
    /**
     * 日志打点的监听
     */
    private ISDKLogListener logListener;
    /**
     * Set only by gameExtendInfo; null until the game calls it, and sendLog copies these values as
     * they are.
     */
    private String gameDeviceId;
    private String gameVersion;
    private String gameChannel;
    private IActivityListener activityCallback;
    /**
     * Read from Application meta-data in init.
     */
    private String gameID;
    private String gameKey;
    /**
     * Loaded by initAllConfigs; null before that call.
     */
    private SDKConfigData developInfo;
    private String isDebug;
    /**
     * Bound to the main Looper at construction, so posted actions run on the UI thread whatever
     * thread calls runOnMainThread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_MENU = 3;
    /**
     * application
     */
    private Application application;

    private SDK() {

    }

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * @return sdk对应参数
     */
    public SDKConfigData getSDKParams() {
        return developInfo;
    }

    /**
     * 获取当前使用的channel包名
     */
    public String getCurrChannel() {
        // Gives "0" when the config is not loaded or has no K_Channel entry.
        if (developInfo != null && developInfo.contains("K_Channel")) {
            return developInfo.getString("K_Channel");
        }
        return "0";
    }

    /**
     * 获取当前使用的channel渠道名
     */
    public String getChannelName() {
        // developInfo is used without a null check, so initAllConfigs must already have run;
        // ChannelUtils maps the K_Channel value to a name.
        return ChannelUtils.getInstance().getChannel(developInfo.getString("K_Channel"));
    }


    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }

    /**
     * 设置日志监听
     */
    public void setLogListener(ISDKLogListener logListener) {
        this.logListener = logListener;
    }

    /**
     * 监听注册(同时设置sdk和日志监听)
     */
    public void setSDKAndLogListener(ISDKListener listener, ISDKLogListener loglistener) {
        // Sets both listeners in one call; passing null for either clears it.
        this.listener = listener;
        this.logListener = loglistener;
    }

    public void setActivityCallback(IActivityListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void initAllConfigs(Context context) {
        // Loads the plugin map, then the developer properties; both are read from assets through
        // the given context.
        ComponentFactory.getInstance().init(context);
        developInfo = ComponentFactory.getInstance().getSDKConfigData(context);
    }

    public void init(Activity context) {
        this.context = context;

        // Uses the stored Application, so setApplication must already have been called
        // (FApplication.onCreate does this).
        gameID = SDKTools.getMetaData(application, "GAMEID");
        gameKey = SDKTools.getMetaData(application, "GAMEKEY");

        // Components are set up last, once the activity and ids are stored.
        FUser.getInstance().init();
        FPay.getInstance().init();
    }

    /**
     * 游戏接口，设置版本相关信息
     */
    public void gameExtendInfo(String version, String deviceId, String channel, String... ids) {
        // Only the first three arguments are kept; sendLog later copies them into each log.
        this.gameVersion = version;
        this.gameDeviceId = deviceId;
        this.gameChannel = channel;
    }

    public String getGameDeviceId() {
        return gameDeviceId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            // The handler field is always set, so the action is posted and runs later even when
            // the caller is already on the main thread.
            mainThreadHandler.post(action);
        } else if (context != null) {
            context.runOnUiThread(action);
        }
    }

    public Activity getContext() {
        return context;
    }

    public void onResult(int code, String msg) {
        Log.e("SDKFinal Action Result:", "code:" + code + ";msg:" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 初始化数据上报
     * datas_[参数1]_[参数2]_1
     * 游戏ID_渠道_初始化
     */
    public void datasInit(){
        if (listener != null) {
            // Reported as onResult code 1; for example gameID "100" and channel name "abc" give
            // "datas_100_abc_1". The other datas* methods differ only in the final digit.
            SDK.getInstance().onResult(1, "datas_" + SDK.getInstance().getGameID() + "_" + SDK.getInstance().getChannelName() + "_1");
        }
    }

    /**
     * 登录数据上报
     *  datas_[参数1]_[参数2]_2
     *  //2:登录
     */
    public void datasLogin(){
        if (listener != null) {
            // Same format with suffix 2.
            SDK.getInstance().onResult(1, "datas_" + SDK.getInstance().getGameID() + "_" + SDK.getInstance().getChannelName() + "_2");
        }
    }

    /**
     * 登录成功数据上报
     *  datas_[参数1]_[参数2]_3
     *  //3：登录成功
     */
    public void datasLoginSuccess(){
        if (listener != null) {
            // Same format with suffix 3.
            SDK.getInstance().onResult(1, "datas_" + SDK.getInstance().getGameID() + "_" + SDK.getInstance().getChannelName() + "_3");
        }
    }

    /**
     * 支付数据上报
     *  datas_[参数1]_[参数2]_4
     *  //4:支付
     */
    public void datasPay(){
        if (listener != null) {
            // Same format with suffix 4.
            SDK.getInstance().onResult(1, "datas_" + SDK.getInstance().getGameID() + "_" + SDK.getInstance().getChannelName() + "_4");
        }
    }

    /**
     * 支付成功数据上报
     *  datas_[参数1]_[参数2]_5
     *  //5:支付成功
     */
    public void datasPaySuccess(){
        if (listener != null) {
            // Same format with suffix 5.
            SDK.getInstance().onResult(1, "datas_" + SDK.getInstance().getGameID() + "_" + SDK.getInstance().getChannelName() + "_5");
        }
    }

    /**
     * 发送日志消息(没有参数信息的默认为登录.)
     */
    public void sendLoginResultLog() {
        // A null map makes sendLog default flag to "1030", the GET_SDK_LOGIN_RESULT code.
        sendLog(null);
    }

    /**
     * sdk打点日志,具体参考{@link ISDKLogListener ISDKLogListener}
     */
    public void sendLog(Map<String, String> datas) {
        if (logListener != null) {
            // The caller's map is changed in place, not copied, so the caller sees the added
            // fields.
            Map<String, String> logs = datas;
            if (logs == null) {
                logs = new HashMap<>();
            }
            // time is always overwritten, even if the caller supplied one.
            logs.put("time", SDKTools.getTime());
            // flag, deviceid, version, gameversion, account and birth keep a caller's non-empty
            // value and are only defaulted when empty. For example, deviceid "abc" stays "abc",
            // while gamechannel and sdkchannel are always replaced.
            if (TextUtils.isEmpty(logs.get("flag"))) {
                logs.put("flag", "1030");
            }
            //ios的参数
            logs.put("idfa", "");
            //安卓的时候是imei
            logs.put("imei", "");
            logs.put("gamechannel", getGameChannel());
            logs.put("sdkchannel", getCurrChannel());
            logs.put("ostype", "Android");
            if (TextUtils.isEmpty(logs.get("deviceid"))) {
                logs.put("deviceid", getGameDeviceId());
            }
            if (TextUtils.isEmpty(logs.get("version"))) {
                logs.put("version", "");
            }
            if (TextUtils.isEmpty(logs.get("gameversion"))) {
                logs.put("gameversion", getGameVersion());
            }
            // Network type is looked up from the stored activity, which is null before init.
            logs.put("network", SDKTools.getNetType(context));
            logs.put("gameid", getGameID());
            logs.put("openid", "");

            if (TextUtils.isEmpty(logs.get("account"))) {
                logs.put("account", "");
            }
            if (TextUtils.isEmpty(logs.get("birth"))) {
                logs.put("birth", "");
            }

            // Always sent with code 1.
            logListener.onSendLog(1, logs);
        }
    }

    public void onLogoutCallBack(int resultCode, String msg) {
        // Logs each result before forwarding; onResult and onExitGameCallBack do the same.
        Log.e("SDKFinal Action Result:", "code:" + resultCode + ";msg:" + msg);
        if (listener != null) {
            listener.logoutCallBack(resultCode, msg);
        }
    }

    public void antiAddictionCallBack(int code, String msg) {
        Log.e("SDKFinal Action Result:", "code:" + code + ";msg:" + msg);
        if (listener != null) {
            listener.antiAddictionCallBack(code, msg);
        }
    }

    public void onExitGameCallBack(int code, String msg) {
        Log.e("SDKFinal Action Result:", "code:" + code + ";msg:" + msg);
        if (listener != null) {
            listener.exitGameCallBack(code, msg);
        }
    }

    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void payCallBack(int resultCode, String resultInfo, String orderId) {
        if (listener != null) {
            listener.payCallBack(resultCode, resultInfo, orderId);
        }
    }
    
    public void payDatas(Map<String, String> datas) {
        if (listener != null) {
            listener.payDatas(datas);
        }
    }

    /**
     * The lifecycle methods below only reach IActivityListener if the host Activity calls them
     * from its own matching methods.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }


    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    /**
     * =====================手机绑定=====================
     */
    public void onCheckBindPhoneResult(int code, String msg) {
        // Phone-binding and push results are passed to the game listener unchanged.
        if (listener != null) {
            listener.onCheckBindPhoneResult(code, msg);
        }
    }

    public void onSendSmsResult(int resultCode, String msg) {
        if (listener != null) {
            listener.onSendSmsResult(resultCode ,msg);
        }
    }

    public void onBindPhoneResult(int resultCode, String msg) {
        if (listener != null) {
            listener.onBindPhoneResult(resultCode ,msg);
        }
    }

    public void onPushBindAccountOrTagResult(int state, String info) {
        if (listener != null) {
            listener.onPushBindAccountOrTagResult(state, info);
        }
    }

    public void onPushMessageResult(int result, Map<String, String> msg) {
        if (listener != null) {
            listener.onPushMessageResult(result, msg);
        }
    }

    public String getGameID(){
        return gameID;
    }

    public String getGameKey(){
        return gameKey;
    }

    public String getIsDebug(){
        return isDebug;
    }
}
