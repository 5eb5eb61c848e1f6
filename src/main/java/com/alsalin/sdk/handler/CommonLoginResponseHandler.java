/*
 * Turns a raw reply into exactly one ActionCallback call, with the JSON error id deciding success.
 * Subclasses supply loginResultData to parse a successful reply and may override getHQUserData to
 * attach user data. Transport failures and unparsable replies both reach the callback with null
 * protocol and user data, so a callback must handle nulls. parseResponse and operate both return
 * null, and this class works from the raw response string.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;

import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <li>用户登录回调
 */
public abstract class CommonLoginResponseHandler extends CommonResponseHandler {

	/**
	 * Handed back unchanged to the callback to identify the call, while the inherited methodName
	 * appears only in log lines.
	 */
	private String methodTag;
	private ActionHelper.ActionCallback callback;

	public CommonLoginResponseHandler(String methodTag, String methodName, ActionHelper.ActionCallback callback) {
		this(callback);
		this.methodName = methodName;
		this.methodTag = methodTag;
	}

	public CommonLoginResponseHandler(ActionHelper.ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String mResponse, Object content) {
		ActionHelper.log(methodName + ".response = " + mResponse);
		JSONObject rootObj;
		try {
			rootObj = new JSONObject(mResponse);
			// Either spelling of the key is accepted; the lower-case one wins when both are
			// present and non-empty.
			String errId = rootObj.optString("errorid");
			if (TextUtils.isEmpty(errId)) {
				errId = rootObj.optString("errorId");
			}
			String errMsg = rootObj.optString("errormsg");
			if (TextUtils.isEmpty(errMsg)) {
				errMsg = rootObj.optString("errorMsg");
			}
			// Only the exact string "0" counts as success; for instance "00" takes the error
			// branch and is then parsed to errId 0.
			if ("0".equals(errId)) {// 请求成功
				BaseData data = loginResultData(rootObj, mResponse);
				// A CommonResultData is copied into a new LoginResultData holding just its error
				// id and message; any other type, including null, produces no callback at all.
				if (data instanceof CommonResultData) {// 成功，返回data
					ActionHelper.log("commonResult");
					CommonResultData commonResult = (CommonResultData) data;
					LoginResultData result = new LoginResultData();
					result.errId = commonResult.errId;
					result.errMsg = commonResult.errMsg;
					if (callback != null) {
						callback.ActionResult(methodTag, result, getHQUserData());
					}
				} else if (data instanceof LoginResultData) {
					ActionHelper.log("LoginResultData");
					LoginResultData result = (LoginResultData) data;
					if (callback != null) {
						callback.ActionResult(methodTag, result, getHQUserData());
					}
				}
			} else {// 解析成功之后，返回错误消息
				LoginResultData result = new LoginResultData();
				// A missing or non-integer id throws NumberFormatException here: a reply without
				// an error id gives "" and ends in the catch below with a null protocol, while
				// {"errorId":"1002"} yields errId 1002.
				result.errId = Integer.parseInt(errId);
				result.errMsg = errMsg;
				if (callback != null) {
					callback.ActionResult(methodTag, result, null);
				}
			}
		} catch (JSONException | NumberFormatException e) {// 解析错误处理
			logE(methodName + "解析错误:" + e.getMessage());
			if (callback != null) {
				callback.ActionResult(methodTag, null, null);
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errResponse) {
		// Gathers status, exception message, raw body and error response into one log entry,
		// skipping empty parts, then reports failure to the callback with null protocol and user
		// data.
		StringBuilder sb = new StringBuilder("onFailure--> statusCode = " + statusCode + "\n");
		if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
			sb.append("throwable = ").append(throwable.getMessage()).append(" \n");
		}
		if (!TextUtils.isEmpty(rawJsonData)) {
			sb.append("rawJsonData = ").append(rawJsonData).append(" \n ");
		}
		if (errResponse != null && !TextUtils.isEmpty(errResponse.toString())) {
			sb.append("errResponse = ").append(errResponse.toString());
		}
		logE(sb.toString());
		if (callback != null) {
			callback.ActionResult(methodTag, null, null);
		}
	}

	/**
	 * onSuccess in this class calls loginResultData, not operate.
	 */
	@Override
	public Object operate(JSONObject rootObj, String rawJsonData) {
		return null;
	}

	public abstract BaseData loginResultData(JSONObject rootObj, String rawJsonData);

	/**
	 * By default the callback gets no user data; the login, register and third-party openid
	 * handlers override this.
	 */
	public HQUserData getHQUserData() {
		return null;
	}

	@Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		// Only logs the body; returning null means no parsed object is produced for the success or
		// failure handlers.
		if (!TextUtils.isEmpty(rawJsonData)) {
			ActionHelper.log("parseResponse--> rawJsonData = " + rawJsonData + ", isFailure = " + isFailure);
		} else {
			logE("parseResponse--> rawJsonData=null");
		}
		return null;
	}

}
