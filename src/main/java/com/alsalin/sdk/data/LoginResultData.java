/*
 * Parses a login or register JSON response into public fields. A nonzero "errorid" fills only
 * errId, errMsg and code. Otherwise the account fields are copied and the error fields keep their
 * defaults.
 */
package com.alsalin.sdk.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册登录返回实体
 * 
 */
public class LoginResultData extends BaseData implements Serializable {
	private static final long serialVersionUID = -3527159279521644848L;
	private static final String TAG = "HQPaySDK";

	public String username;// 账号
	public String password;// 密码
	public long expires_in;// 有效时间
	public String openid;// openid
	public String hasEmail;// 有无邮箱
	/**
	 * paserData never assigns phone, gameId, gameKey, serverId or errCode, so they keep their
	 * defaults unless set elsewhere.
	 */
	public String phone;
	public String hasPhone;
	public int code;
	public String is_realname;
	public String birthday;
	public String token;
	public String authorization;
	public String gameToken;
	public String data;
	public String sys_time;
	public int errId;
	public String errMsg;
	public int gameId;
	public String gameKey;
	public int serverId;

	public int errCode;

	@Override
	public void paserData(String t) {
		try {

			JSONObject jsonObject = new JSONObject(t);

			int errorid = jsonObject.optInt("errorid");
			if (errorid != 0) {// 错误
				errId = errorid;
				errMsg = jsonObject.optString("errormsg");
				code = jsonObject.optInt("code");
			} else {
				username = jsonObject.optString("username");
				password = jsonObject.optString("password");
				// For missing keys, optLong gives 0 and optString gives "", so absent values never
				// become null here.
				expires_in = jsonObject.optLong("expires_in");
				openid = jsonObject.optString("openid");
				hasEmail = jsonObject.optString("hasEmail");
				hasPhone = jsonObject.optString("hasPhone");
				is_realname = jsonObject.optString("is_realname");
				birthday = jsonObject.optString("birthday");
				token = jsonObject.optString("token");
				gameToken = jsonObject.optString("gameToken");
				sys_time = jsonObject.optString("sys_time");
				authorization = jsonObject.optString("authorization");
				data = jsonObject.optString("data");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
