/*
 * Serializable holder for a signed-in account's name, password, tokens, expiry, open ID and
 * profile flags. The fields are public and also reachable through plain getters and setters, which
 * store and return values unchanged.
 */
package com.alsalin.sdk.data;

import java.io.Serializable;

public class HQUserData implements Serializable {

	/**
	 * Login type is kept as an int, and this class defines no values for it.
	 */
	public int loginType;
	/**
	 * Starts as "" rather than null, unlike the other string fields, which start null.
	 */
	public String strName = "";// 账号
	public String password;// 密码
	/** 授权凭证TOKEN **/
	public String token;

	public String authorization;

	/**
	 * Boxed Long initialised to 0L, so it stays non-null until a caller passes null to
	 * setExpires_in.
	 */
	public Long expires_in = 0L;
	public String strOpenID;

	/**
	 * is_realname, birthday and hasEmail are kept as strings, matching the string values
	 * LoginResultData reads from JSON.
	 */
	public String is_realname;
	public String birthday;
	public String hasEmail;

	public String gameToken;
	public String sys_time;
	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public Long getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(Long expires_in) {
		this.expires_in = expires_in;
	}

	public String getStrOpenID() {
		return strOpenID;
	}

	public void setStrOpenID(String strOpenID) {
		this.strOpenID = strOpenID;
	}

	public String getIs_realname() {
		return is_realname;
	}

	public void setIs_realname(String is_realname) {
		this.is_realname = is_realname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHasEmail() {
		return hasEmail;
	}

	public void setHasEmail(String hasEmail) {
		this.hasEmail = hasEmail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getGameToken() {
		return gameToken;
	}

	public void setGameToken(String gameToken) {
		this.gameToken = gameToken;
	}

	public String getSys_time() {
		return sys_time;
	}

	public void setSys_time(String sys_time) {
		this.sys_time = sys_time;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

}
