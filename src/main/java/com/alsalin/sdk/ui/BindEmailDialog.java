/*
 * Shows one email dialog that serves two flows, chosen by the "type" extra of the intent.
 * FIND_PASSWORD sends a recovery request for the entered email, and BIND_EMAIL attaches an email
 * to the account named by the "username" extra. In both flows the send-code button asks the server
 * to mail a code, and the OK button checks the email and code before calling ActionHelper. Work
 * after a successful reply is posted to the main thread through SDK.getInstance().runOnMainThread.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

public class BindEmailDialog extends BaseDialog {

    private EditText emailEt;
    private Button okBtn;
    private String email;

    private HQUserData hqUserData;
    private int type;
    private String userName;

    /**
     * These are the values expected in the "type" extra. Any other value, including the default 0
     * when the extra is missing, leaves the layout's default visibility in place and makes OK do
     * nothing.
     */
    public static final int FIND_PASSWORD = 101;
    public static final int BIND_EMAIL = 102;
    private EditText emailCode;
    private Button codeBtn;
    private String emailCodeStr;
    private String login_type;

    public BindEmailDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context, 0.7F, listener);

        // With a null intent no extra is read: type stays 0, and hqUserData, userName and
        // login_type stay null.
        if (intent != null) {
            hqUserData = (HQUserData) intent.getSerializableExtra("hquserdata");
            userName = intent.getStringExtra("username");
            type = intent.getIntExtra("type", 0);
            login_type = intent.getStringExtra("login_type");
        }

    }


    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_bind_email");
        TextView titleTv = (TextView) findViewByName("hq_title");
        ImageView img = (ImageView) findViewByName("hq_right_iv");
        ImageView leftImg = (ImageView) findViewByName("hq_right_iv1");

        rightTv = (TextView) findViewByName("hq_right_tv");
        emailEt = (EditText) findViewByName("hq_email_bind_emial");
        okBtn = (Button) findViewByName("hq_email_bind_ok");

        //email验证码布局
        LinearLayout codeLayout = (LinearLayout)findViewByName("hq_bind_email_code_layout");
        emailCode = (EditText)findViewByName("hq_bind_email_vertify_code");
        codeBtn = (Button) findViewByName("hq_bind_email_send_code");
        // FIND_PASSWORD shows both image buttons and the code row. BIND_EMAIL swaps the right
        // image for a Skip text, keeps the image's space with INVISIBLE, removes the left image
        // with GONE and also shows the code row.
        if (FIND_PASSWORD == type) {
            //找回密码
            img.setVisibility(View.VISIBLE);
            titleTv.setText(Constants.EMAIL_FIND_PASSWORD);
            leftImg.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);

        } else if (BIND_EMAIL == type) {
            //绑定邮箱
            titleTv.setText(Constants.BIND_EMAIL);
            rightTv.setVisibility(View.VISIBLE);
            img.setVisibility(View.INVISIBLE);
            rightTv.setText(Constants.SKIP);

            leftImg.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            img.setPadding(0,0,0,0);
        }

        // leftImg runs cancelAll while img only dismisses this dialog. Both images are shown only
        // in the FIND_PASSWORD flow.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setTypeface(titleTv,rightTv,emailEt);
        setButtonTypeface(okBtn);
    }

    @Override
    protected void doOther() {
        // Skip is wired only in the bind flow. It reports code 1 with the intent's user data
        // without binding anything, then runs cancelAll.
        if (BIND_EMAIL == type) {
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callBack(1, hqUserData);
                    cancelAll();
                }
            });
        }

        // Requesting a code validates only the email, not the code field.
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkParam()){
                    // type2 is "2" for binding and "1" for recovery; for any other type it stays
                    // null and is sent as null.
                    String type2 = null;
                    if (BIND_EMAIL == type){
                        type2 = "2";
                    }else if (FIND_PASSWORD == type){
                        type2 = "1";
                    }
                    showProgressDialog();
                    // The reply comes back through ActionCallback. errId 0 is success, a positive
                    // errId shows the server's errMsg, and anything else, including a null reply,
                    // shows UNKNOWN_ERROR.
                    ActionHelper.sendEmailCode(userName, email, type2, new ActionHelper.ActionCallback() {
                        @Override
                        public void ActionResult(String action, LoginResultData data,HQUserData userData) {
                            hideProgressDialog();
                            // Only a reply tagged SEND_EMAIL_CODE is handled. For any other action
                            // the progress dialog is hidden and nothing else happens.
                            if ("SEND_EMAIL_CODE".equals(action)){
                                if (data != null && data.errId == 0){
                                    log("send email code success");

                                    // Utils.sendVerificationCode receives the send button and is
                                    // run on the main thread.
                                    SDK.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.sendVerificationCode(context,codeBtn);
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
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BIND_EMAIL == type) {
                    //绑定邮箱
                    confirm();
                } else if (type == FIND_PASSWORD) {
                    sendEmail();
                }
            }
        });
    }


    private boolean checkParam() {
        // The trimmed address is kept in the email field, which both the code request and the OK
        // paths then send.
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        if (!Utils.isEmail(email)) {
            showToast(Constants.EMAIL_ERROR);
            // An invalid address is cleared from the input, so the user has to type it again.
            emailEt.setText("");
            return false;
        }
        return true;
    }

    //邮箱验证码非空
    private boolean checkEmailCode() {
        // Only checks that the code is non-empty; whether it is correct is left to the server
        // call.
        emailCodeStr = emailCode.getEditableText().toString().trim();
        if (TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        return true;
    }

    /**
     * 找回密码
     */
    private void sendEmail() {
        // The email is checked before the code, so a bad email is reported even when the code is
        // also blank.
        if (!checkParam()) {
            return;
        }
        if (!checkEmailCode()){
            return;
        }
        showProgressDialog();
        // Recovery sends only the email and the code; userName and hqUserData are not used on this
        // path.
        ActionHelper.forgetPassword(email,emailCodeStr, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String actionType, LoginResultData result,HQUserData userData) {
                hideProgressDialog();
                log("forget password email callback");
                if ("FORGET_PASSWORD".equals(actionType)) {

                    if (result != null && result.errId == 0) {
                        log("forget password email success!");
                        SDK.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                // On success a ToastDialog shows the LOOK_EMAIL message, and
                                // pressing its confirm button runs this dialog's cancelAll.
                                ToastDialog toastDialog = new ToastDialog(context
                                        , Constants.LOOK_EMAIL, new ToastDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        cancelAll();
                                    }
                                });
                                toastDialog.show();
                            }
                        });
                    } else if (result != null && result.errId > 0) {
                        showToast(result.errMsg);
                    }else {
                        showToast(Constants.UNKNOWN_ERROR);
                    }
                }
            }
        });

    }

    /**
     * 绑定邮箱
     */
    private void confirm() {
        if (!checkParam()) {
            return;
        }
        if (!checkEmailCode()){
            return;
        }

        showProgressDialog();
        // The password sent with the bind request comes from the intent's hqUserData, so that
        // extra has to be present for this flow. The reply follows the same errId rules as the
        // code request.
        ActionHelper.bindEmail(userName, email, emailCodeStr,hqUserData.password,new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String actionType, LoginResultData result,HQUserData userData) {
                // 关闭正在加载dialog
                hideProgressDialog();
                log("bind email callback");
                if ("BIND_EMAIL".equals(actionType)) {

                    if (result != null && result.errId == 0) {
                        log("bind email success!");
                        // On success the listener gets code 1 with the intent's user data, the
                        // same code that Skip reports, and then cancelAll runs.
                        SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("绑定邮箱成功！");
                                listener.callBack(1, hqUserData);
                                cancelAll();
                            }
                        });
                    } else if (result != null && result.errId > 0) {
                        showToast(result.errMsg);
                    }else {
                        showToast(Constants.UNKNOWN_ERROR);
                    }
                }
            }
        });

    }


}
