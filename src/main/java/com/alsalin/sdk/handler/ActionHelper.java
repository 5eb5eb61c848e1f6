/*
 * Builds and sends the account requests (login, register, visitor and third-party openid, email
 * binding and codes, password changes, unbinding and the bound-account query) and turns each reply
 * into an ActionCallback or ActionPayCallback call. Every call except ping fills a LoginReqData
 * from GlobalData.initParam, signs it, copies its map into RequestParams, adds its own fields and
 * then the shared ones from commonParam, and posts through doRequest. Replies go to a
 * CommonLoginResponseHandler subclass whose loginResultData picks the HQPaser request id. Login,
 * register and third-party openid also replace GlobalData.userData, whose authorization doRequest
 * then sends as a header on later requests.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribenex.sdk.SDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.DeviceInfo;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQPaser;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.MD5;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionHelper {

	/**
	 * Each tag comes back to ActionCallback as methodTag so one shared callback can tell calls
	 * apart; its lower-case form names the call in log lines.
	 */
	public final static String LOGIN = "LOGIN";
	public final static String REGISTER = "REGISTER";
	public final static String BIND_EMAIL = "BIND_EMAIL";
	public final static String VISITOR_OPENID = "VISITOR_OPENID";
	public final static String OTHER_OPENID = "OTHER_OPENID";
	public final static String FORGET_PASSWORD = "FORGET_PASSWORD";
	public final static String CHANGE_PASSWORD = "CHANGE_PASSWORD";
	public final static String THIRD_EMAIL_BIND = "THIRD_EMAIL_BIND";
	public final static String SEND_EMAIL_CODE = "SEND_EMAIL_CODE";
	public final static String UNBIND_ACCOUNT = "UNBIND_ACCOUNT";
	public final static String QUERY_BIND_ACCOUNT = "QUERY_BIND_ACCOUNT";

	/**
	 * 发送POST请求，带上授权头
	 */
	private static <T> void doRequest(String url, RequestParams param, CommonResponseHandler<T> handler) {
		// Uses the SDK's shared client; only when that is null is a one-off client made on ports
		// 80 and 443 with the SDK timeout.
		AsyncHttpClient httpClient = HQPaySDK.getInstance().mHttpClient;
		if (httpClient == null) {
			httpClient = new AsyncHttpClient(80, 443);
			httpClient.setTimeout(HQPaySDK.TIME_OUT);
		}
		log("\n\n-----------------------------------------------------------------\n");
		log("url = " + url);
		if (GlobalData.userData != null) {
			String authorization = GlobalData.userData.authorization;
			// Only a mask showing whether a token exists is logged, never the token itself.
			log("authorization = " + (TextUtils.isEmpty(authorization) ? "" : "***"));
			if (!TextUtils.isEmpty(authorization)) {
				// addHeader sets a client-level header, so on the shared client it also stays in
				// place for later requests.
				httpClient.addHeader("authorization", authorization);
			}
		}
		log("\n\n-----------------------------------------------------------------\n");
		httpClient.post(url, param, handler);
	}

	/**
	 * 检测连通性
	 */
	public static void ping(String url, final ActionCallback callback) {
		// Sends a GET with no parameters or header and uses the shared client directly, so
		// HQPaySDK's client must already exist.
		AsyncHttpClient httpClient = HQPaySDK.getInstance().mHttpClient;
		httpClient.setTimeout(HQPaySDK.TIME_OUT);
		httpClient.get(url, new CommonLoginResponseHandler("ping", "ping", callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				// The reply is parsed as a common result, so the callback receives only its error
				// id and message.
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_SEND_EMAIL_CODE);
			}
		});
	}

	/**
	 * <li>绑定邮箱</li>
	 */
	public static void bindEmail(String openid, String email, String code, String password, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = openid;
		data.password = password;
		// initSign runs after username and password are set and before getMap; fields put into
		// param afterwards are not part of data.
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		param.put("email", email);
		param.put("code", code);
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_NEW), param, new CommonLoginResponseHandler(BIND_EMAIL, BIND_EMAIL.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_BIND_EMAIL_NEW);
			}
		});
	}

	/**
	 * <li>获取验证码</li>
	 * @param openid
	 * @param email
	 * @param type
	 * @param callback
	 */
	public static void sendEmailCode(String openid, String email, String type, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = openid;
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		param.put("email", email);
		param.put("type", type);
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_SEND_EMAIL_CODE), param, new CommonLoginResponseHandler(SEND_EMAIL_CODE, SEND_EMAIL_CODE.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_SEND_EMAIL_CODE);
			}
		});
	}

	/**
	 * <li>第三方账号绑定邮箱</li>
	 */
	public static void thirdBindEmail(String username, String code, String password, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = username;
		data.password = password;
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		// The user name is also sent as the email field, and the password is sent again as a plain
		// field besides being set on data.
		param.put("email", username);
		param.put("code", code);
		param.put("password", password);
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_THIRD_BIND_EMAIL), param, new CommonLoginResponseHandler(THIRD_EMAIL_BIND, THIRD_EMAIL_BIND.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_THIRD_BIND_EMAIL);
			}
		});
	}

	/**
	 * <li>忘记密码</li>
	 * @param username
	 * @param code 验证码
	 * @param callback
	 */
	public static void forgetPassword(String username, String code, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = username;
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		// The user name is sent a second time, as the email field.
		param.put("email", username);
		param.put("code", code);
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_FORGET_PASSWORD), param, new CommonLoginResponseHandler(FORGET_PASSWORD, FORGET_PASSWORD.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_FORGET_PASSWORD);
			}
		});
	}

	/**
	 * <li>修改密码</li>
	 * @param openid
	 * @param oldPassword
	 * @param newPassword
	 * @param callback
	 */
	public static void changePassword(String openid, String oldPassword, String newPassword, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = openid;
		// Only the openid is set on the signed data; both passwords travel as plain fields.
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		param.put("oldPassword", oldPassword);
		param.put("newPassword", newPassword);
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_CHANGE_PASSWORD), param, new CommonLoginResponseHandler(CHANGE_PASSWORD, CHANGE_PASSWORD.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_CHANGE_PASSWORD);
			}
		});
	}

	/**
	 * 访客获取OpenId
	 * @param callback
	 */
	public static void getVisitorOpenId(final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		// No username or password is set before signing.
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_VISITOR_OPENID), param, new CommonLoginResponseHandler(VISITOR_OPENID, VISITOR_OPENID.toLowerCase(), callback) {

			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				// Parsed as LoginResultData, but unlike login the result is not saved locally and
				// GlobalData.userData is left unchanged.
				return (LoginResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_VISITOR_OPENID);
			}
		});
	}

	/**
	 * 登陆
	 * @param username 用户名
	 * @param password 密码
	 * @param isSw 未使用
	 * @param saveInfo true 表示需要保存账号信息
	 * @param callback 回调
	 */
	public static void login(final String username, final String password, boolean isSw, final boolean saveInfo, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.username = username;
		data.password = password;
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		String actionRestLogin = HQHttp.getUrl(HQHttp.REQ_ID_LOGIN);
		commonParam(param);
		doRequest(actionRestLogin, param, new CommonLoginResponseHandler(LOGIN, LOGIN.toLowerCase(), callback) {
			// Set inside loginResultData to the GlobalData.userData just built, so getHQUserData
			// hands the callback the new account; it stays null when the server reports an error,
			// because loginResultData is then never called.
			private HQUserData oldData = null;
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				LoginResultData resultData = (LoginResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_LOGIN);
				// The password passed to login is put on the result so accountDetail can keep it
				// in GlobalData.userData and, when saveInfo is true, in the saved record.
				resultData.password = password;
				accountDetail(saveInfo, resultData);
				oldData = GlobalData.userData;
				return resultData;
			}

			@Override
			public HQUserData getHQUserData() {
				return oldData;
			}
		});
	}

	/**
	 * 保存用户信息
	 * @param saveInfo
	 * @param resultData
	 */
	private static void accountDetail(final boolean saveInfo, LoginResultData resultData) {
		// When saveInfo is true the result goes to DataTool.saveUser with 0; the global user data
		// is rebuilt either way.
		if (saveInfo) {
			DataTool.saveUser(resultData, 0);
		}
		// A new object replaces the previous user data as a whole, so any field not copied below
		// is reset; the authorization set here is the header doRequest adds to later requests.
		GlobalData.userData = new HQUserData();
		GlobalData.userData.strName = resultData.username;
		GlobalData.userData.expires_in = resultData.expires_in;
		GlobalData.userData.strOpenID = resultData.openid;
		GlobalData.userData.birthday = resultData.birthday;
		GlobalData.userData.is_realname = resultData.is_realname;
		GlobalData.userData.hasEmail = resultData.hasEmail;
		GlobalData.userData.password = resultData.password;
		GlobalData.userData.token = resultData.token;
		GlobalData.userData.gameToken = resultData.gameToken;
		GlobalData.userData.sys_time = resultData.sys_time;
		GlobalData.userData.authorization = resultData.authorization;
	}

	/**
	 * <li>第三方登录获取OpenId</li>
	 * @param type 第三方登录类型
	 * @param tpToken
	 * @param tpUserId
	 * @param callback
	 */
	public static void getOtherOpenId(final int type, String tpToken, String tpUserId, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		param.put("tpToken", tpToken);
		param.put("tpUserId", tpUserId);
		commonParam(param);
		// Type 2 and type 3 choose between the two third-party bind endpoints; any other type
		// leaves reqId at 0, which is passed to HQHttp.getUrl as is.
		int reqId = 0;
		if (2 == type) {
			reqId = HQHttp.REQ_ID_BIND_FACEBOOK_OPENID;
		} else if (3 == type) {
			reqId = HQHttp.REQ_ID_BIND_GOOGLE_OPENID;
		}
		doRequest(HQHttp.getUrl(reqId), param, new CommonLoginResponseHandler(OTHER_OPENID, OTHER_OPENID.toLowerCase(), callback) {
			private HQUserData oldData = null;
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				// Parsed with the login parser; the result is never saved locally and its password
				// is not set.
				LoginResultData resultData = (LoginResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_LOGIN);
				accountDetail(false, resultData);
				oldData = GlobalData.userData;
				return resultData;
			}

			@Override
			public HQUserData getHQUserData() {
				return oldData;
			}
		});
	}

	private static void commonParam(RequestParams param) {
		if (param != null) {
			// auth_time and auth_sign come from the same millisecond value, so the signature
			// matches the timestamp that is sent.
			Long timeLong = System.currentTimeMillis();
			// The language is fixed rather than read from the device.
			param.put("language", "zh_TW");
			param.put("auth_time", String.valueOf(timeLong));
			param.put("auth_sign", MD5.getSign(timeLong));
			param.put("deviceName", DeviceInfo.getDeviceName());
			param.put("deviceID", SDK.getInstance().getGameDeviceId());
			param.put("version", HQPaySDK.getInstance().getVersion());
			param.put("gameVersion", SDK.getInstance().getGameVersion());
			param.put("gameChannel", SDK.getInstance().getGameChannel());
			param.put("network", Utils.getNetType(SDK.getInstance().getContext()));
			// Taken from a stored preference; an empty string is sent when nothing was stored.
			param.put("imei", SPUtils.getString(SDK.getInstance().getContext(), "google_ad_id", ""));
			param.put("osType", Utils.getOsType());

			if (HQPaySDK.IS_DEBUG) {
				// Dumps every parameter, but only when IS_DEBUG is set.
				Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
				log(gson.toJson(param));
			}
		}
	}

	/**
	 * 解除绑定
	 */
	public static void unBind(final int type, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		// The type goes in as an Integer here, whereas register sends its type as the string "3".
		param.put("type", Integer.valueOf(type));
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_UNBIND), param, new CommonLoginResponseHandler(UNBIND_ACCOUNT, UNBIND_ACCOUNT.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				return (CommonResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_UNBIND);
			}
		});
	}

	/**
	 * 查询绑定账号
	 */
	public static void queryBindAccount(final ActionPayCallback<Map<String, String>> callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		commonParam(param);
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_QUERY_ACCOUNT_LIST), param, new CommonResponseHandler<Map<String, String>>(QUERY_BIND_ACCOUNT.toLowerCase(), callback) {
			@Override
			public Map<String, String> operate(JSONObject rootObj, String rawJsonData) {
				Map<String, String> map = null;
				try {
					// Reads the data field as a JSON string and turns it into a map; a reply that
					// is not valid JSON gives null, and a missing data field passes an empty
					// string to Utils.jsonToMap.
					JSONObject jb = new JSONObject(rawJsonData);
					map = Utils.jsonToMap(jb.optString("data"));
				} catch (JSONException e) {
					logE("query bind account error = " + e.getMessage());
				}
				return map;
			}
		});
	}

	/**
	 * <li>向服务器注册</li>
	 * @param openid
	 * @param password
	 * @param isSw 未使用
	 * @param saveInfo 保存用户信息
	 * @param callback
	 */
	public static void register(final String openid, final String password, String visitorOpenId, String code, boolean isSw, final boolean saveInfo, final ActionCallback callback) {
		LoginReqData data = new LoginReqData(GlobalData.initParam);// 注册接口
		data.username = openid;
		data.password = password;
		data.initSign();
		RequestParams param = new RequestParams(data.getMap());
		String actionRes;
		// 如果visitorOpenId为空，则默认注册，否则为游客注册
		if (TextUtils.isEmpty(visitorOpenId)) {
			// Plain registration, where code is not sent.
			actionRes = HQHttp.getUrl(HQHttp.REQ_ID_REGIST);
		} else {
			actionRes = HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_REGISTER);
			// Visitor upgrade: type 3, the visitor's openid to bind, and the verification code.
			param.put("type", "3");
			param.put("bindOpenid", visitorOpenId);
			param.put("code", code);
		}
		commonParam(param);
		doRequest(actionRes, param, new CommonLoginResponseHandler(REGISTER, REGISTER.toLowerCase(), callback) {
			private HQUserData oldData = null;
			@Override
			public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
				// Both registration paths use the REGIST parser and are then handled like login:
				// the password is copied, the account goes through accountDetail, and the new user
				// data is handed to the callback.
				LoginResultData resultData = (LoginResultData) HQPaser.paser(rawJsonData, HQHttp.REQ_ID_REGIST);
				resultData.password = password;
				accountDetail(saveInfo, resultData);
				oldData = GlobalData.userData;
				return resultData;
			}

			@Override
			public HQUserData getHQUserData() {
				return oldData;
			}
		});
	}

	/**
	 * 日志打印
	 * @param string
	 */
	public static void log(String string) {
		HQPaySDK.getInstance().log(string);
	}

	/**
	 * protocol is null when the request failed or the reply could not be parsed; userData is null
	 * for server errors and for handlers that do not override getHQUserData.
	 */
	public interface ActionCallback {
		/**
		 * <li>methodTag 标识是哪个接口</li>
		 * <li>protocol 协议数据</li>
		 * <li>userData
		 */
		void ActionResult(String methodTag, LoginResultData protocol, HQUserData userData);
	}

	/**
	 * Single-value callback, used by queryBindAccount with a Map.
	 */
	public interface ActionPayCallback<T> {
		void ActionResult(T t);
	}
}
