package com.bribenex.sdk;

/**
 * sdk 日志打点常量
 */
public final class LogSDKCode{

    /**
     * 调用sdk登录，即点击切换账号按钮 1010
     */
    public static final String CALL_SDK_LOGIN = "1010";
    /**
     * 手机注册 1011
     */
    public static final String PHONE_REGISTER = "1011";
    /**
     * 手机注册成功 1012
     */
    public static final String PHONE_REGISTER_SUCCESS = "1012";
    /**
     * 新用户账号注册 1013
     */
    public static final String NEW_ACCOUNT_REGISTER = "1013";
    /**
     * 新用户注册成功 1014
     */
    public static final String NEW_ACCOUNT_REGISTER_SUCCESS = "1014";
    /**
     * 新用户进行实名认证 1015
     */
    public static final String NEW_USER_REAL_NAME_AUTH = "1015";
    /**
     * 绑定手机号 1016
     */
    public static final String BIND_PHONE  = "1016";
    /**
     * 跳过绑定手机号 1017
     */
    public static final String SKIP_BIND_PHONE = "1017";
    /*************************调用监听**********************************************/
    /**
     * 点击登录（登录按钮） 1020
     */
    public static final String CLICK_LOGIN = "1020";
    /**
     * 获取sdk登录结果（onLoginResult） 1030
     */
    public static final String GET_SDK_LOGIN_RESULT = "1030";
    /*************************监听结果**********************************************/
    /**
     * sdk登录成功 1040
     */
    public static final String LOGIN_SUCCESS = "1040";
    /**
     * 账户登录成功 1041
     */
    public static final String ACCOUNT_LOGIN_SUCCESS = "1041";
    /**
     * 手机登录成功 1042
     */
    public static final String PHONE_LOGIN_SUCCESS = "1042";
    /**
     * 访客登录成功 1043
     */
    public static final String VISITOR_LOGIN_SUCCESS = "1043";
    /**
     * 调用实名认证 1050
     */
    public static final String CALL_REAL_NAME_AUTH = "1050";
    /**
     * 关闭实名认证 1051
     */
    public static final String CLOSE_REAL_NAME_AUTH = "1051";
    /**
     * 点击确定  1060
     */
    public static final String CLICK_CONFIRM = "1060";
    /**
     * 认证失败  1061
     */
    public static final String REAL_NAME_AUTH_FAIL = "1061";
    /**
     * 年龄>=18  1062
     */
    public static final String AGE_18_MORE = "1062";
    /**
     * 年龄<18  1063
     */
    public static final String AGE_18_LESS = "1063";
    /**
     * 实名认证成功  1070
     */
    public static final String REAL_NAME_AUTH_SUCCESS = "1070";
}
