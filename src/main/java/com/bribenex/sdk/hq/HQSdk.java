/*
 * Wraps the HQPaySDK account and payment library behind one lazily created singleton that tracks
 * its progress in a state enum. initSDK stores the host key, registers lifecycle hooks that feed
 * third-party login results back to the library, and starts the library init; only the init
 * callback's success moves the state to inited. Login entry points first pass loginJudgment, which
 * retries init or stops when there is no network, and then mark the state as logging in. Success
 * handlers build a LoginResult, save the user data for a later auto-login and report to SDK. pay
 * also needs the logged-in state, which logout drops back to inited.
 */
package com.bribenex.sdk.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.utils.SDKTools;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.SPUtils;

public class HQSdk {

    public static final boolean IS_DEBUG = true;
    /**
     * States are compared by ordinal, so their order is the lifecycle order; inserting or
     * reordering a constant changes what isInited, isLogin and loginJudgment accept.
     */
    enum SDKState {
        StateDefault,       //未初始化
        StateIniting,       //初始化中
        StateInited,        //初始化完成
        StateLogin,         //登录中
        StateLogined,       //登录完成
    }
    private static final String TAG = "HQSDK";
    // 清单中未配置 google_client_id 时使用的默认值
    private static final String GOOGLE_CLIENT_ID = "<GOOGLE_CLIENT_ID>";
    private static final String RANDOM_KEY = "<DES_KEY>";
    @SuppressLint("StaticFieldLeak")
    private static HQSdk instance;
    /**
     * Set only by initSDK; methods that take no Activity of their own pass this one to the
     * library.
     */
    private Activity context = null;
    private SDKState state = SDKState.StateDefault;
    /**
     * Read from SDK in initSDK and parsed by Integer.parseInt in initAccount, so it must hold
     * digits only; a null or non-numeric value throws NumberFormatException, which the
     * HQCallBackException catch does not cover.
     */
    private String gameID;

    public static HQSdk getInstance() {
        if (instance == null) {
            instance = new HQSdk();
        }
        return instance;
    }

    /**
     * Must run before any login or pay call, since it sets the context and game ID that
     * initAccount and the library calls read.
     */
    public void initSDK(Activity context, SDKConfigData sdkConfigData) {
        // The host list's key: meta-data des_key, else RANDOM_KEY.
        String desKey = SDKTools.getMetaData(SDK.getInstance().getApplication(), "des_key");
        SPUtils.putString(context, "des_key", TextUtils.isEmpty(desKey) ? RANDOM_KEY : desKey);
        this.context = context;
        gameID = SDK.getInstance().getGameID();
        //初始化sdk
        initSDK(context);
    }

    /**
     * The state is set to initing before the asynchronous library init, so a login attempt in
     * between is refused by loginJudgment and starts another init. The activity callbacks
     * registered here forward resume and activity results to the library's third-party login,
     * whose outcome arrives at hqUserDataHQCallBackListener.
     */
    private void initSDK(Activity context) {
        state = SDKState.StateIniting;
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                log("onResume()");
                /* 【重要】第三方登陆回调，在主Activity的OnResume生命周期回调中添加 */
                HQPaySDK.getInstance().overseasRegistrationOnResume();
                super.onResume();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                log("onActivityResult()");
                HQPaySDK.getInstance().overseasRegistrationOnActivityResult(requestCode, resultCode, data, hqUserDataHQCallBackListener);
                super.onActivityResult(requestCode, resultCode, data);
            }
        });
        initAccount();
    }

    private void initAccount() {
        InitParamData initParamData = new InitParamData();
        initParamData.iGameKey = SDK.getInstance().getGameKey();
        initParamData.iGameId = Integer.parseInt(gameID);
        try {
            HQPaySDK.getInstance().init(context, initParamData, new HQCallBackListener<String>() {
                @Override
                public void callBack(int code, String msg) {
                    // Only code 1 advances to inited; any other code leaves the state at initing,
                    // so the next login call retries init through loginJudgment.
                    if (1 == code) {
                        log("init success");
                        state = SDKState.StateInited;
                        // The manifest meta-data wins; an empty or missing entry falls back to the
                        // GOOGLE_CLIENT_ID constant and logs an error so the missing entry shows
                        // up in the log.
                        String googleClientId = SDKTools.getMetaData(SDK.getInstance().getApplication(), "google_client_id");
                        if (TextUtils.isEmpty(googleClientId)) {
                            logE("please check AndroidManifest.xml have google_client_id ?");
                            googleClientId = GOOGLE_CLIENT_ID;
                        } else {
                            log("google_client_id:" + googleClientId);
                        }
                        /* 【重要】第三方登陆需要初始化 */
                        HQPaySDK.getInstance().overseasRegistrationInit(context, googleClientId);
                    } else {
                        logE("init fail");
                    }
                }
            });
        } catch (HQCallBackException e) {
            // A thrown exception leaves the state at initing, and nothing is reported to SDK.
            logE(e.getMessage());
        }
    }

    /**
     * Shared by the visitor, Google and Facebook logins and by third-party results forwarded from
     * onActivityResult. Code 1 goes to loginSuccess and 99 to visitLoginSuccess; -3 only logs and
     * any other code is ignored, leaving the state at logging in, so isLogin stays false.
     */
    private HQCallBackListener<HQUserData> hqUserDataHQCallBackListener = new HQCallBackListener<HQUserData>() {
        @Override
        public void callBack(int code, HQUserData hqUserData) {
            switch (code) {
                case 1:
                    loginSuccess(hqUserData);
                    break;
                case -3:
                    logE("onCancel or onError");
                    break;
                case 99:
                    visitLoginSuccess(hqUserData);
                default:
                    break;
            }
        }
    };

    /**
     * visitLogin, googleLogin and facebookLogin differ only in the library call: the visitor API,
     * or the third-party login with type 2 for Facebook and 3 for Google; all results come back
     * through the shared listener.
     */
    public void visitLogin() {
        if (loginJudgment()) {
            return;
        }
        state = SDKState.StateLogin;
        HQPaySDK.getInstance().visitLogin(context, hqUserDataHQCallBackListener);
    }

    public void googleLogin() {
        if (loginJudgment()) {
            return;
        }
        state = SDKState.StateLogin;
        HQPaySDK.getInstance().overseasRegistrationLogin(context, 3, hqUserDataHQCallBackListener);
    }

    public void facebookLogin() {
        if (loginJudgment()) {
            return;
        }
        state = SDKState.StateLogin;
        HQPaySDK.getInstance().overseasRegistrationLogin(context, 2, hqUserDataHQCallBackListener);
    }

    /**
     * Handles account logins. Sid and uid both take the open ID, and expansion is the name
     * followed by a comma, for example "player1,". The user data is saved so that login() can
     * auto-login next time. The state becomes logged in before SDK is told, so a pay call made
     * from inside onLoginResult already passes.
     */
    private void loginSuccess(HQUserData data) {
        String info = "\r\n userName:" + data.strName + "\r\n openId: " + data.strOpenID;
        log("login info: " + info);

        LoginResult loginResult = new LoginResult();
        loginResult.setChannel(SDK.getInstance().getCurrChannel());
        loginResult.setSid(data.strOpenID);
        loginResult.setUid(data.strOpenID);
        loginResult.setExpansion(data.strName + ",");
        loginResult.setAccessToken(data.gameToken);
        state = SDKState.StateLogined;
        // 保存自动登录信息
        SPUtils.setObject(context, "auto_login_key", data);
        SDK.getInstance().onLoginResult(loginResult);
    }

    /**
     * Same as loginSuccess, except that expansion carries the numeric login type as text (99
     * becomes "99") and no name is logged. login() also calls it directly with saved data, so a
     * visitor auto-login is reported without any library call.
     */
    private void visitLoginSuccess(HQUserData data) {
        LoginResult loginResult = new LoginResult();
        log("openId = " + data.strOpenID);
        state = SDKState.StateLogined;
        loginResult.setChannel(SDK.getInstance().getCurrChannel());
        loginResult.setSid(data.strOpenID);
        loginResult.setUid(data.strOpenID);
        loginResult.setAccessToken(data.gameToken);
        loginResult.setExpansion(data.loginType + "");
        // 保存自动登录信息
        SPUtils.setObject(context, "auto_login_key", data);
        SDK.getInstance().onLoginResult(loginResult);
    }

    /**
     * An empty open ID stops before the library call and reports nothing to SDK. On code 1 the
     * upgraded account goes through loginSuccess, replacing the saved auto-login data; -5 and
     * other codes only log or do nothing.
     */
    private void visitBindEmail(String openId) {
        if (TextUtils.isEmpty(openId)) {
            logE("The openid is null");
            return;
        }
        HQPaySDK.getInstance().visitBind(context, openId, new HQCallBackListener<HQUserData>() {
            @Override
            public void callBack(int code, HQUserData hqUserData) {
                switch (code) {
                    case -5:
                        logE("Official website don't init");
                        break;
                    case 1:
                        loginSuccess(hqUserData);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * @param bindCode = 2       facebook账号绑定邮箱
     * @param bindCode = 3       google账号绑定邮箱
     * @param bindCode = 99      游客id升级为华清id
     */
    public void bind(int bindCode, String openId) {
        // Only 99, 2 and 3 do anything; other codes return silently after the checks. The 2 and 3
        // path ignores openId and reports no result to SDK; its callback only logs when the code
        // is 1 and the data is null.
        if (loginJudgment()) return;
        if (bindCode == 99) {
            visitBindEmail(openId);
        } else if (bindCode == 2 || bindCode == 3) {
            // 如果是bindCode == 2或者bindCode == 3你可以采用下面的接口
            HQPaySDK.getInstance().thirdBindEmail(context, new HQCallBackListener<HQUserData>() {
                @Override
                public void callBack(int code, HQUserData hqUserData) {
                    if (1 == code && null == hqUserData) {
                        log("第三方绑定邮箱成功");
                    }
                }
            });
        }
    }

    /**
     * Opens the library's account screen through its login call and routes codes 1 and 99 to the
     * same handlers as the other logins. It is also login()'s fallback whenever the saved data
     * cannot be reused, and it uses the passed Activity rather than the stored one.
     */
    public void switchAccount(Activity context) {
        if (loginJudgment()) return;

        state = SDKState.StateLogin;
        log("switchAccount start");
        try {
            HQPaySDK.getInstance().login(context, new HQCallBackListener<HQUserData>() {
                @Override
                public void callBack(int code, HQUserData hqUserData) {
                    switch (code) {
                        case 1:
                            loginSuccess(hqUserData);
                            break;
                        case -5:
                            logE("Official website don't init");
                            break;
                        case 99:
                            log("login() -> google 、 facebook login success");
                            visitLoginSuccess(hqUserData);
                        default:
                            break;
                    }
                }
            });
        } catch (HQCallBackException e) {
            // An exception leaves the state at logging in and reports nothing to SDK.
            logE("switchAccount " + e.toString());
        }
    }

    /**
     * Auto-login order. With no saved data, the account screen opens. An empty name with type 99
     * is reported straight from the saved data, with no server call. An empty name with type 2 or
     * 3 reruns the Facebook or Google login. Otherwise the saved account logs in again with its
     * password; without one, the account screen opens.
     */
    public void login(final Activity context) {
        // The state is set to logging in before a path is chosen. The nested facebookLogin,
        // googleLogin and switchAccount calls repeat loginJudgment, which still passes because
        // logging in ranks above inited.
        if (loginJudgment()) return;
        state = SDKState.StateLogin;
        HQUserData data = SPUtils.getObject(context, "auto_login_key");
        if (data == null) {
            switchAccount(context);
        } else {
            // Only an empty name with type 99, 2 or 3 takes the first three branches. A named
            // account, or an empty name with any other type, falls to the last branch.
            if (TextUtils.isEmpty(data.strName) && data.loginType == 99) {
                logD("游客自动登录");
                visitLoginSuccess(data);
            } else if (TextUtils.isEmpty(data.strName) && data.loginType == 2) {
                logD("facebook自动登录");
                facebookLogin();
            } else if (TextUtils.isEmpty(data.strName) && data.loginType == 3) {
                logD("google自动登录");
                googleLogin();
            } else {
                logD("华清账号自动登录");
                // Without a saved password the account screen opens instead. A -3 from autoLogin
                // does the same, and other codes leave the state at logging in.
                if (!TextUtils.isEmpty(data.password)) {
                    HQPaySDK.getInstance().autoLogin(context, data, new HQCallBackListener<HQUserData>() {
                        @Override
                        public void callBack(int code, HQUserData hqUserData) {
                            switch (code) {
                                case 1:
                                    loginSuccess(hqUserData);
                                    break;
                                case -3:
                                    switchAccount(context);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    switchAccount(context);
                }
            }
        }
    }

    public void logout() {
        // The saved auto-login data is removed first, so the next login() opens the account
        // screen. No loginJudgment check runs here, and SDK is told the logout succeeded whatever
        // the library calls do.
        SPUtils.remove(context, "auto_login_key");
        // A logged-in SDK goes back to inited: pay refuses until the next login.
        if (isLogin()) {
            state = SDKState.StateInited;
        }
        HQPaySDK.getInstance().onDestroy();
        HQPaySDK.getInstance().overseasRegistrationLogout();
        SDK.getInstance().onLogoutCallBack(1, "logout success");
    }

    public void exit() {
        // Releases the library and reports success without changing the state or the saved login
        // data, so the next login() can still auto-login.
        HQPaySDK.getInstance().onDestroy();
        SDK.getInstance().onExitGameCallBack(1, "exit success");
    }

    public void pay(Activity activity, PayParams payParams) {
        // conditionalJudgment reports its own reason to SDK, so a refusal here sends no
        // payCallBack.
        if (conditionalJudgment()) {
            return;
        }
        if (payParams != null) {
            HQPaySDK.getInstance().pay(activity, payParams, new OnPayListener() {
                @Override
                public void onSuccess(int code, String msg) {
                    // Only code 1 counts as paid; other codes reaching onSuccess are logged
                    // without any payCallBack, while every onFailure maps to -1.
                    log("pay success. code = " + code + ", msg = " + msg);
                    if (code == 1) {
                        SDK.getInstance().datasPaySuccess();
                        SDK.getInstance().payCallBack(1, msg, "");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.i(TAG, "pay fail. code = " + code + " , msg = " + msg);
                    SDK.getInstance().payCallBack(-1, msg, "");
                }
            });
        } else {
            SDK.getInstance().payCallBack(-1, "支付失败,支付参数为null", "");
        }
    }

    /**
     * 支付条件判断（是否初始化、是否登陆 网络状态）
     */
    private boolean conditionalJudgment() {
        // The checks run in order and stop at the first failure, each with its own onResult code:
        // 2 when not inited, 5 when not logged in, 0 when there is no network.
        if (!isInited()) {
            logE("The sdk is not init.");
            SDK.getInstance().onResult(2, "The sdk is not inited.");
            return true;
        }
        if (!isLogin()) {
            logE("The sdk is not login.");
            SDK.getInstance().onResult(5, "The sdk is not login.");
            return true;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            logE("The network now is unavailable");
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    /**
     * 登陆条件判断
     */
    private boolean loginJudgment() {
        // Unlike conditionalJudgment, a missing init is not reported to SDK. Instead init restarts
        // with the stored Activity and true is returned, so the caller's request is dropped and
        // must be repeated after init succeeds. The logging-in and logged-in states both pass, so
        // a second login while one is pending is not blocked.
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            logE("The sdk is not init.");
            initSDK(context);
            return true;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            logE("The network now is unavailable");
            //判断网络状态
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    private boolean isInited() {
        // True for inited, logging in and logged in.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    private boolean isLogin() {
        // True only for logged in; a pending, cancelled or failed login counts as not logged in.
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    private void log(String msg) {
        Log.i(TAG, msg);
    }

    private void logE(String msg) {
        Log.e(TAG, msg);
    }

    private void logD(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public void doSdkAntiAddictionQuery() {
        // Reports code 1 with the library's query result as text, whatever that result is.
        SDK.getInstance().antiAddictionCallBack(1, String.valueOf(HQPaySDK.getInstance().doSdkAntiAddictionQuery()));
    }

    public void testBind(int bindCode) {
        // The open ID comes from the SPUtils entry "visit_open_id", not from the saved auto-login
        // data.
        bind(bindCode, SPUtils.getString("visit_open_id"));
    }
}
