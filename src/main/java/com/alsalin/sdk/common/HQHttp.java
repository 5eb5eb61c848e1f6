/*
 * Maps numeric request IDs to full endpoint URLs by appending a relative path to a shared base
 * URL. The base is one static field. setServerUrl replaces it, falling back to a value read
 * through SPUtils when given null or empty. getServerUrl fills in a built-in default whenever the
 * base is still empty, so getUrl always has a base to join. HQPaser switches on the same ID
 * constants to pick a response parser, so an ID means the same request in both places.
 */
package com.alsalin.sdk.common;

import android.text.TextUtils;

import com.alsalin.sdk.ui.util.SPUtils;

public final class HQHttp {

	/**
	 * IDs have gaps (6–9, 12, 14–16, 18–21, 24), and getUrl returns null for any value not listed
	 * here.
	 */
	public static final int REQ_ID_LOGIN = 1;
	public static final int REQ_ID_REGIST = 2;
	public static final int REQ_ID_BIND_EMAIL = 3;
	public static final int REQ_ID_FORGET_PASSWORD = 4;
	public static final int REQ_ID_CHANGE_PASSWORD = 5;

	public static final int REQ_ID_SW_LOGIN = 10;
	public static final int REQ_ID_SW_REGIST = 11;
	public static final int REQ_ID_SEND_CODE = 13;
	public static final int REQ_ID_BIND_REGISTER = 17;

	public static final int REQ_ID_SEND_EMAIL_CODE = 22;
	public static final int REQ_ID_BIND_EMAIL_NEW = 23;
	public static final int REQ_ID_VISITOR_OPENID = 25;
	public static final int REQ_ID_BIND_EMAIL_REGISTER = 26;
	public static final int REQ_ID_BIND_FACEBOOK_OPENID = 27;
	public static final int REQ_ID_THIRD_BIND_EMAIL = 28;
	public static final int REQ_ID_BIND_GOOGLE_OPENID = 29;
	public static final int REQ_ID_UNBIND = 30;
	public static final int REQ_ID_QUERY_ACCOUNT_LIST = 31;

	public static final String REQ_URL_LOGIN = "account/login";
	public static final String REQ_URL_REGIST = "account/register";
	public static final String REQ_URL_BIND_EMAIL = "account/bindEmail";
	public static final String REQ_URL_FORGET_PASSWORD = "account/forgetPassword";
	public static final String REQ_URL_CHANGE_PASSWORD = "account/changePassword";

	/**
	 * The SW login and register paths equal the plain ones, so IDs 10 and 1 build the same URL,
	 * and so do IDs 11 and 2.
	 */
	private static final String REQ_SEND_URL_CODE = "account/sendVerificationCode";
	private static final String REQ_SW_URL_LOGIN = "account/login";
	private static final String REQ_SW_URL_REGIST = "account/register";
	private static final String REQ_URL_BIND_REGISTER = "bind/register";
	private static final String REQ_URL_SEND_EMAIL_CODE = "account/sendCodeEmail";
	private static final String REQ_URL_BIND_EMAIL_NEW = "account/bindEmailNew";
	private static final String REQ_URL_VISITOR_OPENID_URL = "visitor/gameOpenid";
	private static final String REQ_URL_BIND_EMAIL_REGISTER_URL = "bind/withoutRealNameRegister";
	private static final String REQ_URL_BIND_FACEBOOK_OPENID_URL = "account/facebookLogin";
	private static final String REQ_URL_THIRD_BIND_EMAIL_URL = "account/thirdBindEmail";
	private static final String REQ_URL_BIND_GOOGLE_OPENID_URL = "account/googleLogin";
	/**
	 * This is only the "account/" prefix with nothing after it, and getUrl returns exactly base
	 * plus this prefix for REQ_ID_UNBIND.
	 */
	private static final String REQ_URL_UNBIND_URL = "account/";
	private static final String REQ_URL_QUERY_ACCOUNT_LIST_URL = "account/queryBind";
	/**
	 * Paths are concatenated to this base directly, so it must end with a slash: a base ending in
	 * "sdk_service/" plus "account/login" gives ".../sdk_service/account/login".
	 */
	private static String SERVER_URL;

	public static String getServerUrl() {
		// Null and empty both count as unset, so a cleared base reverts to the built-in default on
		// the next read.
		if (TextUtils.isEmpty(SERVER_URL)) {
			SERVER_URL = "https://account.vendor.example/sdk_service/";
		}

		return SERVER_URL;
	}

	public static void setServerUrl(String url) {
		SERVER_URL = url;
		// With null or empty input the stored "host_url_key" value is used instead; if that is
		// also empty, getServerUrl substitutes the default later.
		if (TextUtils.isEmpty(SERVER_URL)) {
			SERVER_URL = SPUtils.getString("host_url_key");
		}

	}

	/**
	 * Each call rereads the base, so a setServerUrl call takes effect for the next URL built.
	 */
	public static String getUrl(int id) {
		String hostUrl = getServerUrl();
		if (id == REQ_ID_LOGIN) {
			return hostUrl + REQ_URL_LOGIN;
		} else if (id == REQ_ID_REGIST) {
			return hostUrl + REQ_URL_REGIST;
		} else if (id == REQ_ID_BIND_EMAIL) {
			return hostUrl + REQ_URL_BIND_EMAIL;
		} else if (id == REQ_ID_FORGET_PASSWORD) {
			return hostUrl + REQ_URL_FORGET_PASSWORD;
		} else if (id == REQ_ID_CHANGE_PASSWORD) {
			return hostUrl + REQ_URL_CHANGE_PASSWORD;
		} else if (id == REQ_ID_SW_LOGIN) {
			return hostUrl + REQ_SW_URL_LOGIN;
		} else if (id == REQ_ID_SW_REGIST) {
			return hostUrl + REQ_SW_URL_REGIST;
		} else if (id == REQ_ID_SEND_CODE) {
			return hostUrl + REQ_SEND_URL_CODE;
		} else if (id == REQ_ID_BIND_REGISTER) {
			return hostUrl + REQ_URL_BIND_REGISTER;
		} else if (id == REQ_ID_SEND_EMAIL_CODE) {
			return hostUrl + REQ_URL_SEND_EMAIL_CODE;
		} else if (id == REQ_ID_BIND_EMAIL_NEW) {
			return hostUrl + REQ_URL_BIND_EMAIL_NEW;
		} else if (id == REQ_ID_VISITOR_OPENID) {
			return hostUrl + REQ_URL_VISITOR_OPENID_URL;
		} else if (id == REQ_ID_BIND_EMAIL_REGISTER) {
			return hostUrl + REQ_URL_BIND_EMAIL_REGISTER_URL;
		} else if (id == REQ_ID_BIND_FACEBOOK_OPENID) {
			return hostUrl + REQ_URL_BIND_FACEBOOK_OPENID_URL;
		} else if (id == REQ_ID_THIRD_BIND_EMAIL) {
			return hostUrl + REQ_URL_THIRD_BIND_EMAIL_URL;
		} else if (id == REQ_ID_BIND_GOOGLE_OPENID) {
			return hostUrl + REQ_URL_BIND_GOOGLE_OPENID_URL;
		} else if (id == REQ_ID_UNBIND) {
			return hostUrl + REQ_URL_UNBIND_URL;
		} else if (id == REQ_ID_QUERY_ACCOUNT_LIST) {
			return hostUrl + REQ_URL_QUERY_ACCOUNT_LIST_URL;
		} else {
			// Unmatched IDs yield null, which callers must check before using the URL.
			return null;
		}
	}
}
