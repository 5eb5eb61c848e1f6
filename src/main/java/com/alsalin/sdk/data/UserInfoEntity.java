/*
 * Plain holder for an account's open ID, credentials, expiry and isSw flag; toString prints all
 * five, with a null expiry shown as "null".
 */
package com.alsalin.sdk.data;

public class UserInfoEntity {
	
	public String openid;
	public String username;
	public String password;
	
	public Long expires_in;
	
	public int isSw;
	@Override
	public String toString() {
		return "UserInfoEntity [openid=" + openid + ", username=" + username
				+ ", password=" + password + ", expires_in=" + expires_in
				+ ", isSw=" + isSw + "]";
	}
}
