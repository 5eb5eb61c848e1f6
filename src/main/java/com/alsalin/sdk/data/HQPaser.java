/*
 * Picks a result type from the request ID, has it parse the response text, and returns it. Login,
 * register and visitor IDs yield LoginResultData; bind, password, code and unbind IDs yield
 * CommonResultData.
 */
package com.alsalin.sdk.data;

import com.alsalin.sdk.common.HQHttp;

public class HQPaser {

	public static Object paser(String jData, int iReqId) {
		BaseData data = null;
		if (iReqId == HQHttp.REQ_ID_LOGIN || iReqId == HQHttp.REQ_ID_REGIST) { // 注册/登录
			data = new LoginResultData();

		} else if (iReqId == HQHttp.REQ_ID_BIND_EMAIL
				|| iReqId == HQHttp.REQ_ID_FORGET_PASSWORD
				|| iReqId == HQHttp.REQ_ID_CHANGE_PASSWORD // 修改密码
				|| iReqId == HQHttp.REQ_ID_THIRD_BIND_EMAIL
				|| iReqId == HQHttp.REQ_ID_UNBIND
				|| iReqId == HQHttp.REQ_ID_SEND_EMAIL_CODE
				|| iReqId == HQHttp.REQ_ID_BIND_EMAIL_NEW) { // 绑定邮箱/忘记密码
			data = new CommonResultData();
		} else if (iReqId == HQHttp.REQ_ID_SW_LOGIN
				|| iReqId == HQHttp.REQ_ID_SW_REGIST
				|| iReqId == HQHttp.REQ_ID_VISITOR_OPENID) { // sw登录/注册、游客
			data = new LoginResultData();

		} else if (iReqId == HQHttp.REQ_ID_SEND_CODE) {

			data = new CommonResultData();
		}
		if (data != null) {
			data.paserData(jData);
			return data;
		}
		// IDs 17, 26, 27, 29 and 31, and any unknown ID, reach here and return null without
		// parsing.
		return null;
	}
}
