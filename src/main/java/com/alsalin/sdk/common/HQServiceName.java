/*
 * Relative endpoint paths as named constants. Each string equals the private path HQHttp uses for
 * the matching request ID, so a path changed in one class must also be changed in the other to
 * keep them in step.
 */
package com.alsalin.sdk.common;

public class HQServiceName {


	public static final String LOGIN                 = "account/login";
	public static final String REGISTER              = "account/register";
	public static final String BIND_EMAIL            = "account/bindEmail";
	public static final String FORGET_PASSWORD       = "account/forgetPassword";
	public static final String CHANGE_PASSWORD       = "account/changePassword";
	public static final String SEND_VERIFICATION_CODE = "account/sendVerificationCode";

	public static final String BIND_REGISTER = "bind/register";
	public static final String SEND_EMAIL_CODE = "account/sendCodeEmail";
	public static final String BIND_EMAIL_NEW = "account/bindEmailNew";


	public final static String VISITOR_OPENID = "visitor/gameOpenid";
	public final static String	 BIND_EMAIL_REGISTER = "bind/withoutRealNameRegister";
	public final static String BIND_FACEBOOK_OPENID = "account/facebookLogin";
	public final static String THIRD_BIND_EMAIL = "account/thirdBindEmail";
	public final static String BIND_GOOGLE_OPENID = "account/googleLogin";
	/**
	 * Holds only the "account/" prefix, the same value HQHttp appends for REQ_ID_UNBIND.
	 */
	public final static String UNBIND_ACCOUNT = "account/";
	public final static String QUERY_ACCOUNT_LIST = "account/queryBind";
}
