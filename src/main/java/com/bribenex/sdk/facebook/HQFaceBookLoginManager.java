/*
 * Wraps the Facebook login SDK behind a lazily created singleton: it starts login with a fixed
 * permission list, reads the current access token and profile, and turns login results into
 * HQFaceBookLoginResult objects for an HQFacebookOnLoginSuccessListener. All callers share one
 * static CallbackManager; setCallBack registers a listener-backed callback on it, and results are
 * delivered when the host activity's onActivityResult is forwarded through setOnActivityResult.
 */
package com.bribenex.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public final class HQFaceBookLoginManager {
    /**
     * Created at most once (static and null-checked), so callbacks registered earlier stay
     * attached to the manager that later receives activity results.
     */
    private static CallbackManager mFaceBookCallBack;
    /**
     * Enables output from the log helper; off by default.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Read permissions requested by every fresh login; the reauthorization path in the
     * one-argument faceBookLogin does not use this list.
     */
    private static final List<String> permissions = Arrays.asList("public_profile", "email", "gaming_profile");


    /**
     * 私有化，禁止在别的类构建
     */
    private HQFaceBookLoginManager() {
        super();
    }

    /**
     * 初始化callBackManager
     */
    private void initCallbackManager() {
        if (mFaceBookCallBack == null) {
            mFaceBookCallBack = CallbackManager.Factory.create();
        }
    }

    /**
     * 获取callBack
     */
    private CallbackManager getFaceBookCallBack() {
        if (mFaceBookCallBack == null) {
            initCallbackManager();
        }
        return mFaceBookCallBack != null ? mFaceBookCallBack
                : null;
    }

    /**
     * 获取FaceBooklibs工程的管理类的实例
     *
     * @return FaceBookLoginManager实例
     */
    public static HQFaceBookLoginManager getInstance() {
        // The holder class is initialized by the JVM only on first access, giving one lazily
        // created instance without locking.
        return FaceBookInstance.HQ_FACE_BOOK_LOGIN_MANAGER;
    }

    /**
     * FaceBook登陆操作
     *
     * @param activity activity根活动
     */
    public void faceBookLogin(Activity activity) {
        // A logged-in user is asked to reauthorize data access, anyone else logs in; one screen
        // either way. This overload passes no listener, so only callbacks registered earlier
        // through init or setCallBack see the result.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().reauthorizeDataAccess(activity);
        } else {
            faceBookLogin(activity, null);
        }
    }

    /**
     * 获取登陆登陆之后的信息
     *
     * @return HQFaceBookLoginResult
     */
    public HQFaceBookLoginResult getLoginResult() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A present but expired token counts as logged out, so null is returned for it as well as
        // for no token.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        log("isLoggedIn = " + isLoggedIn);
        if (isLoggedIn) {
            log("token received");
            // Unlike the login callback, this result carries the profile name, which is null when
            // no current Profile exists or its name is empty.
            return new HQFaceBookLoginResult(accessToken.getToken(),
                    accessToken.getUserId(), getName());
        }
        return null;
    }

    /**
     * FaceBook登陆操作
     *
     * @param activity            activity根活动
     * @param onLoginSuccessListener 回调接口
     */
    public void faceBookLogin(Activity activity, HQFacebookOnLoginSuccessListener onLoginSuccessListener) {
        // A non-null listener is registered right after the login screen is requested; with null,
        // only a callback registered earlier receives the result.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        if (onLoginSuccessListener != null) {
            setCallBack(onLoginSuccessListener);
        }
    }

    /**
     * FaceBook初始化
     *
     * @param onLoginSuccessListener 登录成功回调
     */
    public void init(HQFacebookOnLoginSuccessListener onLoginSuccessListener) {
        // Creates the shared CallbackManager first because setCallBack registers on it; with a
        // null listener only the manager is created.
        initCallbackManager();
        if (onLoginSuccessListener != null) {
            setCallBack(onLoginSuccessListener);
        }
    }

    /**
     * facebook初始化
     */
    public void init() {
        init(null);
    }

    /**
     * 在UnityActivity通过这个方法完成登陆回调 否要在主工程的主activity onActivityResult()里面加上这行代码
     * HQFaceBookLoginManager.getInstance().setOnActivityResult(requestCode,
     * resultCode, data);
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        返回Intent
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        getFaceBookCallBack().onActivityResult(requestCode, resultCode,
                data);
    }

    /**
     * 设置登陆回调监听
     *
     * @param mListener 监听接口
     */
    public void setCallBack(final HQFacebookOnLoginSuccessListener mListener) {
        // Each call registers a new callback wrapping mListener on the shared manager.
        LoginManager.getInstance().registerCallback(getFaceBookCallBack(),new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A null loginResult or null listener means nothing is reported at all.
                        if (loginResult != null && mListener != null) {
                            AccessToken accessToken = loginResult
                                    .getAccessToken();
                            if (accessToken != null) {
                                // Name is left null here; getLoginResult or getName can supply it
                                // afterwards.
                                HQFaceBookLoginResult result = new HQFaceBookLoginResult(
                                        accessToken.getToken(),
                                        accessToken.getUserId(), null);
                                mListener.onSuccess(result);
                            } else {
                                mListener.onError("access_token is null");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (mListener != null) {
                            // The listener receives the exception's toString text, the class name
                            // plus message, not the exception itself.
                            mListener.onError(exception.toString());
                        }
                    }
                });
    }

    /**
     * 获取用户的id
     *
     * @return 用户id
     */
    public String getId() {
        String id = null;
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            id = profile.getId();
            // An empty id is treated like a missing one, so callers only see null or a non-empty
            // id; getName follows the same rule.
            if (!TextUtils.isEmpty(id)) {
                log("id = " + id);
                return id;
            }
        }
        return null;
    }

    /**
     * 获取用户Name
     */
    public String getName() {
        String name = null;
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            name = profile.getName();
            if (!TextUtils.isEmpty(name)) {
                log("name = " + name);
                return name;
            }
        }
        return null;
    }


    /**
     * 退出登录，退出后需要用户再登录
     */
    public void facebookLogout() {
        // Afterwards faceBookLogin(activity) takes the full login path rather than
        // reauthorization, since no current access token remains.
        LoginManager.getInstance().logOut();
    }

    /**
     * 内部类实现单例模式
     */
    private static final class FaceBookInstance {
        private static final HQFaceBookLoginManager HQ_FACE_BOOK_LOGIN_MANAGER = new HQFaceBookLoginManager();
    }

    private void log(String msg) {
        if (HQFaceBookLoginManager.IS_DEBUG) {
            Log.i("HQSDK", msg);
        }
    }
}
