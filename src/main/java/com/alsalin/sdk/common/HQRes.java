/*
 * Result codes: 1 means success, each negative value marks a distinct failure, and 99 marks a
 * visitor login that succeeded.
 */
package com.alsalin.sdk.common;

public class HQRes {
	public static final int STATUS_SUCCESS = 1;//成功
	public static final int STATUS_FAIL_INIT = -2;//sdk初始化出错
	public static final int STATUS_FAIL_LOGIN = -3;//登录出错
	public static final int STATUS_NO_LOGIN = -4;//未登录
	public static final int STATUS_NO_INIT = -5;//未初始化 
	public static final int STATUS_USER_CANCEL = -6;//用户取消支付
	public static final int STATUS_FAIL_PAY = -7;//支付失败
	public static final int STATUS_CONTEXT_IS_NULL = -9;//上下文为空
	public static final int VISIT_LOGIN_SUCCESS = 99;//游客登录成功
}
