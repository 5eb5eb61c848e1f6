/*
 * Wraps Google Sign-In behind a lazily created singleton that keeps the Activity and server client
 * ID passed to init and builds sign-in options asking for an ID token and the email. googleLogin
 * opens the sign-in screen under a private request code. The host Activity must forward its
 * onActivityResult here, where that code is matched, the account is read from the returned Intent,
 * and the ID token and account ID go to the listener. getLastAccount reads the cached account
 * without UI, and logout signs out using the same options. Info logging depends on IS_DEBUG, while
 * errors are always logged.
 */
package com.bribenex.sdk.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class HQGoogleLoginManager {


    /**
     * Static and shared by the singleton; it gates only log(), never logE().
     */
    public static boolean IS_DEBUG = false;
    /**
     * Null until init runs, and rebuilt on every later init call.
     */
    private GoogleSignInOptions gso;
    /**
     * onActivityResult ignores results under any other request code, so a host can forward all of
     * its results here.
     */
    private static final int SELF_REQUEST_CODE = 23412;
    /**
     * Strong reference held by the singleton, replaced on each init; the no-argument login and
     * logout methods need it.
     */
    private Activity activity;
    private String clientId;

    private HQGoogleLoginManager() {
    }
    /**
     * Returns null when no account is cached or the cached one is expired; otherwise a map with
     * keys idToken, id and email holding the account's values as they are.
     */
    public Map<String, String> getLastAccount(Activity activity) {
        // 获取用户账号
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Stays null unless an unexpired account exists, so callers must null-check the result.
        Map<String, String> map = null;
        if (account != null && account.isExpired() == false) {
            log("idToken是否过期:" + account.isExpired());
            String idToken = account.getIdToken();
            // 获取用户id
            String id = account.getId();
            // 获取用户邮箱
            String email = account.getEmail();
            map = new HashMap<>();
            map.put("idToken",idToken);
            map.put("id",id);
            map.put("email",email);
        }
        return map;
    }

    // 通过内部静态内去创建单例（解决了线程安全问题）
    public static HQGoogleLoginManager getInstance() {
        // The holder class is loaded on the first call, so class initialisation creates exactly
        // one instance without locking.
        return GoogleInstance.HQ_GOOGLE_LOGIN_MANAGER;
    }
    // 私有的内部内（不会初始化外部类，因此有延时加载的机制，而且无需加锁，也没有synchronized关键字）
    private static final class GoogleInstance {
        @SuppressLint("StaticFieldLeak")
        private static final HQGoogleLoginManager HQ_GOOGLE_LOGIN_MANAGER = new HQGoogleLoginManager();
    }
    /**
     * DEFAULT_SIGN_IN plus requestIdToken(clientId) makes the signed-in account carry an ID token
     * issued for that server client ID, and requestEmail adds the address.
     */
    public void init(Activity activity, String clientId) {
        this.activity = activity;
        this.clientId = clientId;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gso = builder.requestIdToken(clientId).requestEmail().build();
    }

    /**
     * Builds options from the stored activity and client ID when none exist yet.
     */
    private GoogleSignInOptions getGso() {
        if (null == gso){
            init(activity, clientId);
        }
        return gso;
    }

    /**
     * Throws a RuntimeException when init has not stored an Activity.
     */
    public void googleLogin() {
        if (null == activity){
            logE("没有进行初始化操作");
            throw new RuntimeException("Please initialize the operation and log in!");
        }
        googleLogin(activity);
    }

    /**
     * A new client is made per call, and the result comes back to a's onActivityResult under
     * SELF_REQUEST_CODE.
     */
    public void googleLogin(Activity a) {

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(a, getGso());
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        a.startActivityForResult(signInIntent, SELF_REQUEST_CODE);
    }

    /**
     * Only the request code is checked, not the result code; a cancelled or failed sign-in
     * surfaces as a failed task that handleSignInResult turns into an ApiException.
     */
    public void onActivityResult(int requestCode, Intent data, HQGoogleOnLoginSuccessListener listener) {
        if (requestCode == SELF_REQUEST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // 登录成功的处理
            handleSignInResult(task, listener);
        }
    }
    /**
     * getResult(ApiException.class) rethrows the task's ApiException. Failures are only logged, so
     * on cancel or error the listener gets no call at all.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, HQGoogleOnLoginSuccessListener listener) {
        try {
            // 登录成功
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // 获取用户idToken
                String idToken = account.getIdToken();
                log("google Account id = " + account.getId());
                // The token comes first, then the account ID, in the order the listener interface
                // declares.
                listener.onSuccessResult(idToken, account.getId());
            }
        } catch (ApiException e) {
            // The message is logged only when non-empty, but the stack trace is printed either
            // way.
            if(!TextUtils.isEmpty(e.getMessage())){
                logE("获取登录出错 :"+e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Uses the same init guard as googleLogin and passes no listener, so success is only
     * debug-logged.
     */
    public void googleLogout() {
        if (null == activity){
            logE("没有进行初始化操作");
            throw new RuntimeException("Please initialize the operation and log out!");
        }
        GoogleLogout(activity, null);
    }

    /**
     * The context is cast to Activity to tie the completion listener to that Activity's lifecycle,
     * so callers must pass an Activity.
     */
    public void GoogleLogout(Context context, HQGoogleOnSignOutListener mListener) {
        GoogleSignInClient client = GoogleSignIn.getClient(context, getGso());
        // 退出当前登录
        client.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Runs on every completion of the sign-out task; only a successful one is reported.
                if (!task.isSuccessful()) {
                    return;
                }
                // With no listener, success goes to the debug log instead.
                if (mListener != null){
                    mListener.onSignOutSuccess();
                }else{
                    log("google退出登录成功");
                }
            }
        });
    }

    /**
     * Writes at info level under the tag HQSDK, only while IS_DEBUG is true.
     */
    private void log(String msg) {
        if (IS_DEBUG){
            Log.i("HQSDK",msg);
        }
    }
    /**
     * Always writes at error level, whatever IS_DEBUG is.
     */
    private void logE(String msg) {
        Log.e("HQSDK",msg);
    }
}
