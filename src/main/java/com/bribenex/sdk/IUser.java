/*
 * Operations a user component offers: login, logout, account switching, show/hide, role reporting
 * with PlayerParams, anti-addiction query, push binding, phone binding and exit. ISDKListener has
 * matching result callbacks for several of them, such as checkBindPhone with
 * onCheckBindPhoneResult.
 */
package com.bribenex.sdk;

public interface IUser {

    public void login();

    public void logout();

    public void switchAccount();

    public void login(int loginType);

    public void show();

    public void hide();

    public void createPlayer(PlayerParams playerInfo);

    public void upLoadRoleInfo(PlayerParams playerInfo);

    public void exit();

    public void doSdkAntiAddictionQuery();

    public void pushBindAccount(String userId);

    public void pushSetTag(String tag);

    public void upgrade(PlayerParams playerParams);

    public void userCenter();

    public void checkBindPhone();

    public void sendVerificationCode(String phoneNumber);

    public void bindPhone(String phoneNumber, String verificationCode);

    public void bind(int bindCode, String openId);

    public void testBind(int bindCode);
}
