/*
 * Callbacks the game implements to receive SDK results, forwarded by the SDK singleton to the
 * registered instance. Most pass a result code and message, while login passes a LoginResult,
 * payment adds an order id, and push messages pass a map.
 */
package com.bribenex.sdk;

import java.util.Map;

public interface ISDKListener {
	public void onResult(int code, String msg);

	public void onLoginResult(LoginResult result);

	public void payCallBack(int code, String msg, String orderid);
	
	public void payDatas(Map<String, String> datas);

	public void logoutCallBack(int code, String msg);

	public void antiAddictionCallBack(int code, String msg);

	public void exitGameCallBack(int code, String msg);

	public void onCheckBindPhoneResult(int code, String msg);

	public void onSendSmsResult(int code, String msg);
	
	public void onBindPhoneResult(int code, String msg);

	public void onPushBindAccountOrTagResult(int code, String msg);

	public void onPushMessageResult(int code, Map<String, String> msg);

	public void initCallBack(int code, String msg);
}
