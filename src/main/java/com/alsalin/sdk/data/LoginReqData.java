/*
 * Builds signed login request parameters. initSign must run after username and password are set:
 * it snapshots the fields into an ordered map, signs the joined string with the game key and
 * appends "sign". getMap returns null until initSign has run once.
 */
package com.alsalin.sdk.data;

import android.text.TextUtils;

import com.alsalin.sdk.common.SH1Util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LoginReqData {
	LinkedHashMap<String, String> params;
	public int gameid;
	public String password;
	public String sign;
	public String timeline;
	public String username;
	private long time;
	private String gamekey;

	public LoginReqData(InitParamData data) {
		gamekey = data.iGameKey;
		gameid = data.iGameId;
	}

	/**
	 * With false, gameid stays 0 and gamekey stays null, and the null key is appended as "null" in
	 * the signed string.
	 */
	public LoginReqData(boolean isTest) {
		if (isTest) {
			gameid = 1001;
			gamekey = "YOUR_GAME_KEY";
		}
	}

	private void init() {
		time = System.currentTimeMillis() / 1000;
		params = new LinkedHashMap<String, String>();

		// Insertion order fixes the signed string, for example
		// "gameid=1001&gamekey=K&password=&timeline=1000&username=u". A null or empty password or
		// username becomes an empty value.
		params.put("gameid", gameid + "");
		params.put("gamekey", gamekey);
		params.put("password", TextUtils.isEmpty(password) ? "" : password);
		params.put("timeline", time + "");
		params.put("username", TextUtils.isEmpty(username) ? "" : username);
	}

	private String getParamString() {
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : entrySet) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return builder.toString();
	}

	public void initSign() {
		init();
		sign = SH1Util.hmac_sha1(getParamString(), gamekey);
		params.put("sign", sign);
	}

	public Map<String, String> getMap() {
		return params;
	}
}
