/*
 * Adapts the user interface to the HQSdk singleton. Constructing it starts SDK init with the given
 * Activity, and the account, bind, logout, exit, anti-addiction and test methods forward to the
 * singleton. The push, phone, role, upgrade, user centre, show and hide methods do nothing.
 * login(int) maps a type code to one of the singleton's login routes.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class HQUser implements IUser {
    private static final String TAG = "HQSDK";
    private Activity context;

    public HQUser(Activity context) {
        this.context = context;
        // Init starts here, so the object has to be built before any login call. If init has not
        // finished, HQSdk's login checks restart it and drop the request.
        HQSdk.getInstance().initSDK(context, SDK.getInstance().getSDKParams());
    }

    @Override
    public void switchAccount() {
        HQSdk.getInstance().switchAccount(context);
    }

    @Override
    public void userCenter() {

    }

    @Override
    public void login() {
        HQSdk.getInstance().login(context);
    }

    @Override
    public void login(int loginType) {
        // Codes 1, 2, 3 and 99 pick the saved-data login, Facebook, Google or visitor route,
        // matching the codes HQSdk passes on. Any other code starts nothing, and the log line
        // shows a null name.
        String loginTypeName = null;
        switch (loginType){
            case 1:{
                login();
                loginTypeName = "huaqing";
                break;
            }
            case 2:{
                HQSdk.getInstance().facebookLogin();
                loginTypeName = "facebook";
                break;
            }
            case 3:{
                HQSdk.getInstance().googleLogin();
                loginTypeName = "google";
                break;
            }
            case 99:{
                HQSdk.getInstance().visitLogin();
                loginTypeName = "visitor";
                break;
            }
            default:
                break;
        }
        Log.d(TAG, "login type flag = " + loginType + " --> " + loginTypeName);
    }

    @Override
    public void bind(int bindCode, String openId) {
        HQSdk.getInstance().bind(bindCode, openId);
    }

    @Override
    public void logout() {
        HQSdk.getInstance().logout();
    }

    @Override
    public void pushBindAccount(String userId) {

    }

    @Override
    public void pushSetTag(String tag) {

    }

    @Override
    public void upgrade(PlayerParams playerParams) {

    }

    @Override
    public void exit() {
        HQSdk.getInstance().exit();
    }

    @Override
    public void checkBindPhone() {

    }

    @Override
    public void bindPhone(String phoneNumber, String verificationCode) {

    }

    @Override
    public void doSdkAntiAddictionQuery() {
        HQSdk.getInstance().doSdkAntiAddictionQuery();
    }

    @Override
    public void upLoadRoleInfo(PlayerParams playerParams) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void testBind(int bindCode) {
        HQSdk.getInstance().testBind(bindCode);
    }

    @Override
    public void createPlayer(PlayerParams playerParams) {

    }

    @Override
    public void sendVerificationCode(String phoneNumber) {

    }
}
