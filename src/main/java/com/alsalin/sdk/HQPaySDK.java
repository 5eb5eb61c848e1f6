/*
 * Entry point of the SDK. A lazily created singleton stores the init parameters in GlobalData,
 * builds a shared HTTP client, installs itself as the process-wide crash handler and picks a
 * server host: it fetches an encrypted host list, decrypts and parses it, then pings random
 * candidates until one answers or a fixed fallback is set. Account flows either show dialogs
 * (account login, visitor, email binding) or call ActionHelper and report back through
 * HQCallBackListener codes such as 1, -1, -3 and 99. Third-party sign-in for types 2 and 3 leads
 * into getOpenId, which swaps the platform token for an open id. init must run first, because
 * checkParam reads the GlobalData it stores and mHttpClient is created there.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.facebook.HQFaceBookLoginManager;
import com.bribenex.sdk.facebook.HQFaceBookLoginResult;
import com.bribenex.sdk.facebook.HQFacebookOnLoginSuccessListener;
import com.bribenex.sdk.google.HQGoogleLoginManager;
import com.bribenex.sdk.google.HQGoogleOnLoginSuccessListener;
import com.bribenex.sdk.googlepay.HQGooglePayManager;
import com.bribenex.sdk.googlepay.HQOnGooglePayListener;
import com.bribenex.sdk.utils.SDKTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.HostBean;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.AccountLoginDialog;
import com.alsalin.sdk.ui.BindEmailDialog;
import com.alsalin.sdk.ui.EmailRegisterDialog;
import com.alsalin.sdk.ui.MessageDialog;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.AESUtils;

import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.Header;

/**
 * Installed as the default uncaught-exception handler during init, so crashes on any thread are
 * logged here before being handed on.
 */
public class HQPaySDK implements Thread.UncaughtExceptionHandler {

    private static final String CURRENT_VERSION = "2.0.0";

    /**
     * Shared by every retry of initNet. It is set back to 0 on a successful response or when it
     * reaches 3.
     */
    private int failCount = 0;
    /**
     * Whatever handler was installed before init, possibly null, in which case uncaughtException
     * only logs and prints the trace.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    public static final String TAG = "HQSDK";

    /**
     * volatile so that the unlocked first check in getInstance never sees a half-built object.
     */
    private static volatile HQPaySDK instance;

    public static Stack<BaseDialog> dialogStack = new Stack<BaseDialog>();

    /**
     * Gates log() only; logE always writes. init copies it into the three login and pay managers,
     * so a change made after init does not reach them.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Null until init runs; initNet uses it for the host-list request.
     */
    public AsyncHttpClient mHttpClient;

    /**
     * 连接网络超时时间
     */
    public static final int TIME_OUT = 1000 * 20;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static HQPaySDK getInstance() {
        if (instance == null) {
            synchronized (HQPaySDK.class) {
                if (instance == null) {
                    instance = new HQPaySDK();
                }
            }
        }

        return instance;
    }

    /**
     * The parameters are stored in GlobalData before checkParam, because checkParam reads them
     * from there; it throws if they are null, if iGameId is 0 or if ctx is null. initListener gets
     * 1 as soon as setup returns, without waiting for the asynchronous host request started by
     * initNet.
     */
    public void init(Context ctx, InitParamData initParam,
                     HQCallBackListener<String> initListener) throws HQCallBackException {
        log("hw.version = " + getVersion());
        GlobalData.initParam = initParam;
        GlobalData.context = ctx;
        checkParam();

        // Replaces the process-wide default handler. uncaughtException below logs and passes the
        // throwable on to the earlier handler, kept here once.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Ports 80 and 443 are the plain and TLS ports the client uses.
        mHttpClient = new AsyncHttpClient(false,80,443);
        // TIME_OUT is 1000 * 20, so 20 000 ms.
        mHttpClient.setTimeout(TIME_OUT);
        initNet(ctx);
        HQFaceBookLoginManager.IS_DEBUG = HQPaySDK.IS_DEBUG;
        HQGoogleLoginManager.IS_DEBUG = HQPaySDK.IS_DEBUG;
        HQGooglePayManager.IS_DEBUG = HQPaySDK.IS_DEBUG;
        Utils.initAdid();
        initListener.callBack(1, null);
    }

    /**
     * No checkParam here, unlike login; the dialog gets the listener and reports through it.
     */
    public void visitLogin(final Context ctx, final HQCallBackListener<HQUserData> loginListener) {
        final MessageDialog dialog = new MessageDialog(ctx, loginListener);
        dialog.show();
    }

    /**
     * 显示登录界面
     *
     * @param ctx
     * @param loginListener
     */
    public void login(Activity ctx,
                      HQCallBackListener<HQUserData> loginListener) throws HQCallBackException {
        // Throws before any dialog appears if init has not stored valid parameters.
        checkParam();
        AccountLoginDialog d = new AccountLoginDialog(ctx, true, loginListener);
        d.show();
    }

    /**
     * 自动登录
     *
     * @param ctx
     * @param data
     * @param loginListener
     */
    public void autoLogin(Context ctx, final HQUserData data, final HQCallBackListener<HQUserData> loginListener) {
        // Signs in again with the saved name and password behind a progress dialog that the
        // callback always hides first.
        final Context context = ctx;
        ProgressUtils.getInstance().showProgressDialog(ctx, null);
        ActionHelper.login(data.strName, data.password, false, true, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String type, LoginResultData data1, HQUserData userData) {
                ProgressUtils.getInstance().hideProgressDialog();
                // A null result counts as a network error only when the action is "LOGIN". In that
                // case and in the unknown-error branch, the listener gets -3 as well, with the
                // saved account kept.
                if (data1 == null && "LOGIN".equals(type)) {
                    Utils.showToast1(context, Constants.NETWORK_ERROR);
                    loginListener.callBack(-3, null);
                } else if (data1 != null && data1.errId == 0) {
                    String hasEmail = data1.hasEmail;
                    loginResult(context, data.strName, hasEmail, loginListener);
                } else if (data1 != null && data1.errId > 0) {
                    // Only a positive server error removes the saved account, so it is not offered
                    // for automatic login again.
                    DataTool.delUserUnio(data.strName);
                    Utils.showToast1(context, Constants.LOGIN_EXPIRE);
                    loginListener.callBack(-3, null);
                } else {
                    Utils.showToast1(context, Constants.UNKNOWN_ERROR);
                    loginListener.callBack(-3, null);
                }
            }
        });
    }

    /**
     * hasEmail "1" ends the login with code 1 and GlobalData.userData. Any other value, including
     * null, opens BindEmailDialog with the user data, the name and type 102 as extras, and that
     * dialog receives the listener.
     */
    private void loginResult(Context ctx, String name, String hasEmail, HQCallBackListener<HQUserData> loginListener) {
        if (!TextUtils.isEmpty(hasEmail) && "1".equals(hasEmail)) {
            loginListener.callBack(1, GlobalData.userData);
        } else {
            Intent intent = new Intent();
            intent.putExtra("hquserdata", GlobalData.userData);
            intent.putExtra("username", name);
            intent.putExtra("type", 102);
            BindEmailDialog bindEmailDialog = new BindEmailDialog(ctx, intent, loginListener);
            bindEmailDialog.show();
        }
    }

    /**
     * The open id travels to the registration dialog as the "openId" extra; thirdBindEmail opens
     * the same dialog without it.
     */
    public void visitBind(Context context, String openId, HQCallBackListener<HQUserData> callBackListener) {
        Intent bData = new Intent();
        bData.putExtra("openId", openId);
        EmailRegisterDialog dg = new EmailRegisterDialog(context, bData, callBackListener);
        dg.show();
    }

    public void thirdBindEmail(Context ctx, HQCallBackListener<HQUserData> listener) {
        EmailRegisterDialog dg = new EmailRegisterDialog(ctx, listener);
        dg.show();
    }

    /**
     * Each attempt shows a progress dialog, and both callbacks hide it before doing anything else.
     */
    private void initNet(final Context ctx) {
        ProgressUtils.getInstance().showProgressDialog(ctx, null);
        // The host list's address: meta-data host_url, else the built-in one.
        String hostUrl = SDKTools.getMetaData(ctx, "host_url");
        mHttpClient.get(TextUtils.isEmpty(hostUrl) ? "https://cdn.example/image/logo_a.png" : hostUrl,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable error) {
                        ProgressUtils.getInstance().hideProgressDialog();
                        StringBuilder builder = new StringBuilder();
                        builder.append("host.onFailure --> statusCode = " + statusCode + "\n");
                        if (responseString != null && !TextUtils.isEmpty(responseString)) {
                            builder.append("errResponse = ");
                            builder.append(responseString);
                        }
                        logE(builder.toString());
                        // Counts consecutive failures across retries. Each failure below the third
                        // re-requests at once, so an unreachable link costs three requests before
                        // the fixed fallback host is used; the count then starts again.
                        failCount++;
                        if (failCount == 3) {
                            failCount = 0;
                            setUrl(ctx);
                            return;
                        }
                        initNet(ctx);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        ProgressUtils.getInstance().hideProgressDialog();
                        failCount = 0;
                        // An empty body leaves the server URL as it was; only a non-empty one is
                        // decrypted.
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                // The key is read from SPUtils under "des_key". detail runs inside
                                // the same try, so an exception there also ends in the fallback
                                // host.
                                String sr = AESUtils.decrypt(SPUtils.getString("des_key"), responseString);
                                detail(ctx, sr);
                            } catch (Exception e) {
                                setUrl(ctx);
                                logE("aes解密出错了");
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Parses the decrypted JSON into a HostBean. A parse failure, a null bean, or a null or empty
     * sdk_url list leads to the fallback host; otherwise the candidates are pinged.
     */
    private void detail(Context ctx, String json) {
        log("cdn ->" + json);
        Gson gson = new Gson();
        HostBean hb = null;
        try {
            hb = gson.fromJson(json, HostBean.class);
        } catch (Exception e) {
            logE("gson解析错误");
            setUrl(ctx);
        }

        if (hb == null) {
            setUrl(ctx);
            return;
        }

        List<String> sdk_url = hb.getSdk_url();
        if (sdk_url == null || sdk_url.size() <= 0) {
            setUrl(ctx);
        } else {
            ping(sdk_url, ctx);
        }
    }

    /**
     * Sets the fixed host on HQHttp and saves it under "host_url_key", the same key a successful
     * ping writes.
     */
    private void setUrl(Context ctx) {
        HQHttp.setServerUrl("https://account.example/sdk_service/");
        SPUtils.putString(ctx, "host_url_key", "https://account.example/sdk_service/");
    }

    /**
     * Tries one random candidate at a time. The host gets "/sdk_service/ping" appended for the
     * probe, and on errId 0 the base "url/sdk_service/" is stored. On failure that entry is
     * removed from the list itself, so with three hosts that all fail the list shrinks 3, 2, 1, 0
     * and the call with the empty list sets the fallback.
     */
    private void ping(final List<String> list, final Context ctx) {
        if (list.size() == 0) {
            // 无可用的路由
            setUrl(ctx);
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(ctx, null);
        // The random value is used directly as an index into list.
        int ran = Utils.getRandomNum(list.size());
        final String url = list.get(ran);
        ActionHelper.ping(url + "/sdk_service/ping", new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData hqUserData) {
                ProgressUtils.getInstance().hideProgressDialog();
                if (loginResultData != null && loginResultData.errId == 0) {
                    HQHttp.setServerUrl(url + "/sdk_service/");
                    SPUtils.putString(ctx, "host_url_key", url + "/sdk_service/");
                } else {
                    logE("ping fail");
                    list.remove(url);
                    // The next attempt is posted through SDK.runOnMainThread instead of being
                    // called inside the network callback.
                    SDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ping(list, ctx);
                        }
                    });
                }
            }
        });
    }

    /**
     * 调用google支付
     *
     * @param payParams
     */
    public void pay(Activity act, PayParams payParams, final OnPayListener payListener) {
        // The price goes to the pay manager as a string built by concatenation. A null payListener
        // drops both results.
        HQGooglePayManager.getInstance().pay(payParams.getProductId(),
                payParams.getPrice() + "",
                payParams.getRoleId(),
                payParams.getOrderId(),
                payParams.getExtension(),
                new HQOnGooglePayListener() {

                    @Override
                    public void onSuccess(int code, String msg) {
                        if (payListener != null) {
                            payListener.onSuccess(code, msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        if (payListener != null) {
                            payListener.onFailure(code, result);
                        }
                    }
                });
    }

    /**
     * Starts the Facebook, Google sign-in and Google pay managers; the pay manager also gets the
     * game ID and channel from SDK.
     */
    public void overseasRegistrationInit(Activity activity, String strGameName) {
        HQFaceBookLoginManager.getInstance().init();
        HQGoogleLoginManager.getInstance().init(activity, strGameName);
        HQGooglePayManager.getInstance().init(activity,
                SDK.getInstance().getGameID(), SDK.getInstance().getCurrChannel());
    }

    /**
     * Only the pay manager is told about resume.
     */
    public void overseasRegistrationOnResume() {
        HQGooglePayManager.getInstance().onResume();
    }

    /**
     * 清空当前登录用户并释放谷歌支付
     */
    public void onDestroy() {
        // Clearing the user makes getUserData return null, so doSdkAntiAddictionQuery then answers
        // 0. Third-party sign-ins stay cached; overseasRegistrationLogout clears those.
        GlobalData.userData = null;
        HQGooglePayManager.getInstance().onDestroy();
    }

    /**
     * The result goes to both managers. Only a Google success reaches getOpenId here, always as
     * type 3.
     */
    public void overseasRegistrationOnActivityResult(int requestCode, int resultCode, Intent data,
                                                     final HQCallBackListener<HQUserData> listener) {
        HQFaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
        HQGoogleLoginManager.getInstance().onActivityResult(requestCode, data, new HQGoogleOnLoginSuccessListener() {
            @Override
            public void onSuccessResult(String idToken, String userid) {
                log("google idToken = " + idToken + ", userId =" + userid);
                getOpenId(3, idToken, userid, listener);
            }
        });
    }

    /**
     * Type 3 is Google and type 2 is Facebook; any other type does nothing. A cached account skips
     * the sign-in screen and goes straight to the server check. A fresh Google sign-in finishes
     * later through overseasRegistrationOnActivityResult.
     */
    public void overseasRegistrationLogin(Activity activity, final int type, final HQCallBackListener<HQUserData> listener) {
        if (3 == type) {
            Map<String, String> lastLoginAccount = HQGoogleLoginManager.getInstance().getLastAccount(activity);
            if (lastLoginAccount == null) {
                // 没有谷歌登陆过的账号，去登陆
                HQGoogleLoginManager.getInstance().googleLogin(activity);
            } else {
                // 有登录过的谷歌账号，则直接获取
                final String strToken = lastLoginAccount.get("idToken");
                final String strOpenid = lastLoginAccount.get("id");
                log("lastLoginAccount userId = " + strOpenid + " , idToken = " + strToken);
                getOpenId(type, strToken, strOpenid, listener);
            }
        } else if (2 == type) {
            HQFaceBookLoginResult faceBookLoginResult = HQFaceBookLoginManager.getInstance().getLoginResult();
            if (faceBookLoginResult != null) {
                log("lastLogin " + faceBookLoginResult.toString());
                getOpenId(type, faceBookLoginResult.getToken(), faceBookLoginResult.getId(), listener);
            } else {
                HQFaceBookLoginManager.getInstance().faceBookLogin(activity, new HQFacebookOnLoginSuccessListener() {
                    @Override
                    public void onSuccess(HQFaceBookLoginResult faceBookLoginResult) {
                        log("facebook success:" + faceBookLoginResult.toString());
                        // With a null listener a Facebook success is only logged and the token is
                        // not checked.
                        if (listener != null) {
                            //向服务器验证token是否有效
                            getOpenId(type, faceBookLoginResult.getToken(), faceBookLoginResult.getId(), listener);
                        }
                    }

                    @Override
                    public void onCancel() {
                        log("facebook onCancel()");
                        if (listener != null) {
                            listener.callBack(-3, null);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        logE("facebook error -> " + error);
                        if (listener != null) {
                            listener.callBack(-3, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new HQUserData from the server's open id and game token and reports it with code
     * 99. GlobalData.userData is not changed here.
     */
    private void otherLoginResult(int type, String strOpenID,
                                  String strCert, HQCallBackListener<HQUserData> listener) {
        HQUserData userData = new HQUserData();
        userData.strOpenID = strOpenID;
        userData.gameToken = strCert;
        userData.loginType = type;
        if (listener != null) {
            listener.callBack(99, userData);
        }
    }

    /**
     * Sends the platform token and id to the server. The listener is called only on errId 0, with
     * code 99 from otherLoginResult; network errors, unknown errors and positive errIds show a
     * toast, and errId 110 also starts a new sign-in.
     */
    private void getOpenId(final int type, String strToken, String strUnionId, final HQCallBackListener<HQUserData> listener) {
        try {
            // Failure to show the dialog, for example with no current context, is ignored so that
            // the request still goes out.
            ProgressUtils.getInstance().showProgressDialog(SDK.getInstance().getContext(), null);
        } catch (Exception e) {
        }
        ActionHelper.getOtherOpenId(type, strToken, strUnionId, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData data, HQUserData userData) {
                ProgressUtils.getInstance().hideProgressDialog();
                Activity activity = SDK.getInstance().getContext();
                if (data == null && "OTHER_OPENID".equals(action)) {
                    Utils.showToast1(activity, Constants.NETWORK_ERROR);
                } else if (data != null && data.errId == 0) {
                    otherLoginResult(type, data.openid, data.gameToken, listener);
                } else if (data != null && data.errId > 0) {
                    Utils.showToast1(activity, data.errMsg);
                    if (110 == data.errId) {
                        Log.i(TAG, "type = " + type + "第三方账号验证token非法");
                        // The cached login of this type is signed out first, so the retry opens its
                        // sign-in screen for a new token instead of sending the rejected one again.
                        if (3 == type) {
                            HQGoogleLoginManager.getInstance().googleLogout();
                        } else {
                            HQFaceBookLoginManager.getInstance().facebookLogout();
                        }
                        // 重新进行不同类型的第三方登录，然后再尝试一次，如果还是失败，平台会提示用户错误信息
                        overseasRegistrationLogin(SDK.getInstance().getContext(), type, listener);
                    }
                } else {
                    Utils.showToast1(activity, Constants.UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * Signs out of both platforms, so the next overseasRegistrationLogin of either type opens its
     * sign-in screen.
     */
    public void overseasRegistrationLogout() {
        HQGoogleLoginManager.getInstance().googleLogout();
        HQFaceBookLoginManager.getInstance().facebookLogout();
    }

    /**
     * Checked in this order, and the first failure throws with its own message: missing
     * parameters, then a game id of 0, then a missing context.
     */
    private void checkParam() throws HQCallBackException {
        if (GlobalData.initParam == null) {
            throw new HQCallBackException("初始化参数不能为空");
        }
        if (GlobalData.initParam.iGameId == 0) {
            throw new HQCallBackException("初始化参数不完整");
        }
        if (GlobalData.context == null) {
            throw new HQCallBackException("上下文不能为空");
        }
    }

    /**
     * 返回当前用户的年龄，没有用户时返回0
     *
     * @return
     */
    public int doSdkAntiAddictionQuery() {
        // With no user the result is 0. Otherwise the age comes from the user's birthday together
        // with the server time sys_time.
        if (getUserData() == null) {
            log("doSdkAntiAddictionQuery 获取当前用户信息为空");
            return 0;
        }
        HQUserData hData = getUserData();
        int age = Utils.getAgeByBirthday(hData.sys_time, hData.birthday);
        log("doSdkAntiAddictionQuery age=" + age);
        return age;
    }

    public HQUserData getUserData() {
        return GlobalData.userData;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only non-empty messages are logged. The stack trace is always printed, and the throwable
        // then goes to the earlier handler, which ends the app as before init.
        String info = e.getMessage();
        // getMessage can be null or empty for many throwables, hence the check before logging.
        if (!TextUtils.isEmpty(info)) {
            logE("uncaughtException " + info);
        }
        e.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public void log(String message) {
        if (IS_DEBUG) {
            Log.i(TAG, message);
        }
    }

    private void logE(String message) {
        Log.e(TAG, message);
    }

    /**
     * A null result for "UNBIND_ACCOUNT" only shows a toast and the listener is not called. errId
     * 0 gives 1, any other result gives -1 with the server's errMsg, and a null result for another
     * action gives -1 with a fixed message.
     */
    public void unBind(final Activity ctx, int type, final HQCallBackListener<String> listener) {
        ProgressUtils.getInstance().showProgressDialog(ctx, null);
        ActionHelper.unBind(type, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData hqUserData) {
                ProgressUtils.getInstance().hideProgressDialog();
                if (loginResultData == null && "UNBIND_ACCOUNT".equals(action)) {
                    Utils.showToast1(ctx, Constants.NETWORK_ERROR);
                } else if (loginResultData != null && loginResultData.errId == 0) {
                    listener.callBack(1, "解绑成功");
                } else if (loginResultData != null) {
                    listener.callBack(-1, loginResultData.errMsg);
                } else {
                    listener.callBack(-1, "解绑绑失败");
                }
            }
        });
    }

    /**
     * A null map only shows a toast. Otherwise the "password" entry is removed from the map before
     * it is handed to the listener with code 1.
     */
    public void queryAccountList(final Activity ctx, final HQCallBackListener<Map<String, String>> listener) {
        ProgressUtils.getInstance().showProgressDialog(ctx, null);
        ActionHelper.queryBindAccount(new ActionHelper.ActionPayCallback<Map<String, String>>() {

            @Override
            public void ActionResult(Map<String, String> result) {
                ProgressUtils.getInstance().hideProgressDialog();
                if (result == null) {
                    Utils.showToast1(ctx, Constants.NETWORK_ERROR);
                } else {
                    result.remove("password");
                    listener.callBack(1, result);
                }
            }
        });
    }

    /**
     * The same value init logs at its start.
     */
    public String getVersion() {
        return CURRENT_VERSION;
    }

}
