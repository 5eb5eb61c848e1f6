/*
 * Registration base for dialogs that have an agreement checkbox and terms text. Subclasses call
 * toRegisterVerified with the username, password and code. When third_bind is empty, the request
 * is sent only if the checkbox is ticked; otherwise ActionHelper.register receives the MD5 of the
 * password. When third_bind is the bind constant, ActionHelper.thirdBindEmail is called instead.
 * Each callback hides the progress indicator and then reports a network error, success, a server
 * message or an unknown error.
 */
package com.alsalin.sdk.ui.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.AccountInfoDialog;
import com.alsalin.sdk.ui.ToastDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;

public class BaseRegister extends BaseDialog{
	public static final String FACEBOOK_AND_GOOGLE_BIND = "FACEBOOK_AND_GOOGLE_BIND";
	
	/**第三方登录邮箱绑定时需要的参数*/
	protected String third_bind = null;
	/**
	 * An empty value is turned into null before registering.
	 */
	protected String openId = null;
	
	protected TextView serversTv;
	
	private CheckBox checkBox;
	/**
	 * Stored by toRegisterVerified and read later by register, thirdEmailBind and their callbacks.
	 */
	private String userName,psd,code;

	protected BaseRegister(Context context, double height, HQCallBackListener<HQUserData> listener) {
		super(context, height, listener);
	}

	@Override
	protected void initView() {
		serversTv = (TextView) findViewByName("hq_register_agree_servers");
		checkBox = (CheckBox) findViewByName("hq_agree_cb");
		Utils.spannableStr(context, serversTv);
	}

	/**
	 * 注册
	 */
	private void register(){
		if(TextUtils.isEmpty(openId)){
			openId = null;
		}else{
			log("openId ="+openId);
		}
		
		showProgressDialog();
		// The password is sent only as the MD5Util.md5 hash.
		ActionHelper.register(userName, MD5Util.md5(psd), openId,code,false,true ,new ActionHelper.ActionCallback() {
			@Override
			public void ActionResult(String action, LoginResultData result, HQUserData userData) {
				hideProgressDialog();
				// A null result counts as a network error only when the action is "REGISTER"; a
				// null result with any other action falls through to the unknown error.
				if(result == null && "REGISTER".equals(action)){
					showToast(Constants.NETWORK_ERROR);
				}else if(result != null && result.errId == 0){
					log("register success!");
					// An empty code means a plain registration. A code means an email-bound
					// registration, which sets hasEmail to "1" and reports status 1 to the
					// listener, so the listener must be non-null on that path.
					if(TextUtils.isEmpty(code)){
						// cancelAll runs before AccountInfoDialog is shown, so the new dialog
						// registers itself in the emptied stack and is not dismissed.
						cancelAll();
						
						SPUtils.setObject(context, "auto_login_key", GlobalData.userData);
						
						Intent intent = new Intent();
						intent.putExtra("hquserdata", GlobalData.userData);
						intent.putExtra("password", psd);
						new AccountInfoDialog(context,intent,listener).show();
					}else{
						log("bind email register success!");
						GlobalData.userData.hasEmail = "1";
						listener.callBack(1,GlobalData.userData);
						cancelAll();
					}
					
					
				}else if(result != null && result.errId > 0){
					showToast(result.errMsg);
				}else{
					showToast(Constants.UNKNOWN_ERROR);
				}
				
			}
		});
	}
	
	protected void toRegisterVerified(String userName, String psd, String code) {
		this.userName=userName;
		this.psd=psd;
		this.code = code;
		if(TextUtils.isEmpty(third_bind)) {
			// If the box is unticked, confirming the ToastDialog only ticks it, so the user must
			// submit again to register.
			if(!checkBox.isChecked()){
				new ToastDialog(context,Constants.AGREE_HQ_PRO,new ToastDialog.OnConfirmListener() {
					@Override
					public void onClick() {
						checkBox.setChecked(true);
					}
				},true).show();
			}else{
				register();
			}
		}else {
			// Any other non-empty third_bind value does nothing.
			if(FACEBOOK_AND_GOOGLE_BIND.equals(third_bind)) {
				thirdEmailBind();
			}
		}
	}

	private void thirdEmailBind() {
		showProgressDialog();
		ActionHelper.thirdBindEmail(userName, code, MD5Util.md5(psd),new ActionHelper.ActionCallback() {
			@Override
			public void ActionResult(String action, LoginResultData result, HQUserData userData) {
				hideProgressDialog();
				// Same result handling as register, but success reports status 1 with null user
				// data.
				if(result == null && "THIRD_EMAIL_BIND".equals(action)){
					showToast(Constants.NETWORK_ERROR);
				}else if(result != null && result.errId == 0){
					log("third bind email success!");
					listener.callBack(1, null);
					cancelAll();
				}else if(result != null && result.errId > 0){
					showToast(result.errMsg);
				}else{
					showToast(Constants.UNKNOWN_ERROR);
				}
				
			}
		});
	}

	@Override
	protected void doOther() {
		
	}
}
