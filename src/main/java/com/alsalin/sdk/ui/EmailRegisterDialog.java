/*
 * Registers an account by email. The user enters an address and requests a code, then types a
 * password twice and enters the code. Valid input goes to the inherited toRegisterVerified with
 * the code as its third argument. The two constructors set the inherited third_bind and openId
 * differently: one uses a fixed marker, and the other clears the marker and takes openId from the
 * intent.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseRegister;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.PasswordEditText;

/**
 * <br/>
 * 描述:邮箱注册弹窗
 */
public class EmailRegisterDialog extends BaseRegister {

    private EditText emailEt;
    private PasswordEditText psdEt;
    private PasswordEditText psdAgainEt;
    private EditText codeEt;
    private Button sendCodeBtn;
    private Button goGameBtn;

    private String email;

    private String psd;
    private String psdAgain;
    private String code;

    /**
     * Without an intent, third_bind gets the fixed FACEBOOK_AND_GOOGLE_BIND value and openId is
     * left as inherited.
     */
    public EmailRegisterDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, 0.95F, listener);
        third_bind = "FACEBOOK_AND_GOOGLE_BIND";
    }

    public EmailRegisterDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context,0.95F,listener);
        // With a null intent this constructor changes nothing, so third_bind and openId keep the
        // values BaseRegister gave them.
        if (null !=intent) {
            third_bind = null;
            openId = intent.getStringExtra("openId");
        }
    }


    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_email_register");
        // Here super.initView() runs right after the layout is set and before setTitle, which is
        // the reverse of the order in AccountRegisterDialog.
        super.initView();
        setTitle(Constants.BIND_EMAIL,true);
        emailEt = (EditText) findViewByName("hq_register_email_et");
        psdEt = (PasswordEditText) findViewByName("hq_register_password");
        psdAgainEt = (PasswordEditText) findViewByName("hq_register_password_again");
        codeEt = (EditText) findViewByName("hq_vertify_code");
        sendCodeBtn = (Button) findViewByName("hq_send_code");
        goGameBtn = (Button) findViewByName("hq_register_go_game");
        setTypeface(emailEt,psdEt,psdAgainEt,serversTv);
        setButtonTypeface(goGameBtn);
    }

    @Override
    protected void doOther() {
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        goGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        super.doOther();
    }

    /**
     * 校验邮箱、密码和验证码
     */
    private boolean checkParam() {
        // The email is checked first through checkEmail, which also stores it in email. The
        // password and code fields are read only if that check passes.
        if (!checkEmail()){
            return false;
        }
        psd = psdEt.getEditableText().toString().trim();
        psdAgain = psdAgainEt.getEditableText().toString().trim();
        code = codeEt.getEditableText().toString().trim();
        // After the email, the checks run in order: all three fields filled, password length of at
        // least 6, password format, then the two passwords equal. The first check that fails shows
        // its toast and stops the rest.
        if (TextUtils.isEmpty(psd) || TextUtils.isEmpty(psdAgain) || TextUtils.isEmpty(code)){
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
       if (!Utils.lengthAtLeast6(psd)){
            showToast(Constants.PASSWORD_LENGTH_LESS_6);
            return false;
        }
        if (!Utils.psdMatch(psd)){
            showToast(Constants.PSD_RULE);
            return false;
        }
        if (!psd.equals(psdAgain)){
            showToast(Constants.NOT_EQUAL);
            return false;
        }
        return true;

    }

    /**
     * 校验邮箱
     */
    private boolean checkEmail(){
        email = emailEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(email)){
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        // Unlike in BindEmailDialog, an invalid address is left in the field for the user to edit.
        if (!Utils.isEmail(email)) {
            showToast(Constants.EMAIL_ERROR);
            return false;
        }
        return true;
    }
    /**
     * 发送验证码
     */
    private void sendCode(){
        // Requesting a code needs only a valid email; the password fields are not checked yet.
        if (!checkEmail()){
            return;
        }
        showProgressDialog();
        // The request goes with an empty user name and type "2", the same type that
        // BindEmailDialog sends when binding.
        ActionHelper.sendEmailCode("", email, "2", new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData data, HQUserData hqUserData) {
                hideProgressDialog();
                // Only a SEND_EMAIL_CODE reply is handled. errId 0 updates the button on the main
                // thread, a positive errId shows the server message, and anything else shows
                // UNKNOWN_ERROR.
                if ("SEND_EMAIL_CODE".equals(action)){
                    if (data != null && data.errId == 0){
                        log("send email code success");

                        SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.sendVerificationCode(context,sendCodeBtn);
                            }
                        });
                    }else if (data != null && data.errId > 0) {
                        showToast(data.errMsg);
                    }else{
                        showToast(Constants.UNKNOWN_ERROR);
                    }
                }
            }
        });
    }

    private void next() {
       if (!checkParam()){
           return;
       }
        // The email serves as the account name, and the code typed by the user goes as the third
        // argument.
        toRegisterVerified(email, psd, code);
    }
}
