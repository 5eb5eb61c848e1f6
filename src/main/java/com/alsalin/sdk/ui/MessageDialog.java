/*
 * Offers a choice between continuing as a visitor and binding an email. Both choices need a
 * visitor open id, which is cached with SPUtils under "visit_open_id". When the dialog is built it
 * requests that id in the background if none is cached. Each button reuses the cached id, or
 * requests one on demand and saves it before use. The visitor button reports loginType 99 to the
 * listener, and the bind button opens EmailRegisterDialog with the id.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;

/**
 * <br/>
 * 描述:消息弹窗
 */
public class MessageDialog extends BaseDialog {

    private TextView titleTv, contentTv;
    private Button leftTv;
    private Button rightTv;

    public MessageDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context,  listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // initView() must run before operate(), which sets text and listeners on the views it
        // finds.
        initView();
        operate();
        setSizeDialog(0.75, 0);

    }

    @Override
    protected void initView() {
        setContentViewByName("hq_alert_view");
        titleTv = (TextView) findViewByName("hq_alert_title_tv");

        // The title view is hidden, leaving only the message and the two buttons.
        titleTv.setVisibility(View.GONE);
        contentTv = (TextView) findViewByName("hq_alert_message_tv");
        leftTv = (Button) findViewByName("hq_alert_left");
        rightTv =(Button) findViewByName("hq_alert_right");
        setTypeface(contentTv);

        setButtonTypeface(leftTv);
        setButtonTypeface(rightTv);
    }

    private void operate() {
        contentTv.setText(Constants.BIND_HINT);
        leftTv.setText(Constants.VISIT_LOGIN);
        rightTv.setText(Constants.GO_BIND_ACCOUNT);
        // When no id is cached yet, it is requested now, so a later tap can use it without waiting
        // for a second request.
        String openId = SPUtils.getString(context,"visit_open_id",null);
        if (TextUtils.isEmpty(openId)){
            getOpenId();
        }
        //去游客登录
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is read again at tap time, because the request started in operate may
                // have stored an id since then.
                String openId = SPUtils.getString(context,"visit_open_id",null);
                //游客登录
                if (!TextUtils.isEmpty(openId)) {
                    HQUserData hqUserData = new HQUserData();
                    hqUserData.strOpenID = openId;
                    // 99 is used both as loginType and as the callback code on this path, whether
                    // the id was cached or just fetched.
                    hqUserData.loginType = 99;
                    listener.callBack(99, hqUserData);
                    cancel();
                }else {
                    showProgressDialog();
                    ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
                        @Override
                        public void ActionResult(String actionType, LoginResultData result,HQUserData hqUserData) {
                            hideProgressDialog();
                            // A null result is reported as a network error only when the action is
                            // VISITOR_OPENID. A null result with any other action falls through to
                            // UNKNOWN_ERROR.
                            if (result == null && "VISITOR_OPENID".equals(actionType)) {
                                showToast(Constants.NETWORK_ERROR);
                            } else if (result != null && result.errId == 0) {
                                HQUserData visitorData = new HQUserData();
                                // The new id is saved before it is used, so later taps and dialogs
                                // find it in the cache.
                                SPUtils.putString(context,"visit_open_id", result.data);
                                visitorData.strOpenID = result.data;
                                visitorData.loginType =  99;
                                listener.callBack(99, visitorData);
                                cancel();
                            } else if (result != null && result.errId > 0) {
                                showToast(result.errMsg);
                            } else {
                                showToast(Constants.UNKNOWN_ERROR);
                            }
                        }
                    });
                }

            }
        });

        //去绑定邮箱
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cache lookup as the visitor button. The id goes to EmailRegisterDialog in
                // the "openId" extra, and that dialog's intent constructor clears third_bind.
                String openId = SPUtils.getString(context,"visit_open_id",null);
                if (!TextUtils.isEmpty(openId)){
                    Intent intent = new Intent();
                    intent.putExtra("openId",openId);
                    EmailRegisterDialog emailRegister = new EmailRegisterDialog(context,intent,listener);
                    emailRegister.show();
                    // This dialog is cancelled only after the email dialog is shown, and the same
                    // listener is handed on to it.
                    cancel();
                }else{
                    showProgressDialog();
                    ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
                        @Override
                        public void ActionResult(String actionType, LoginResultData result,HQUserData hqUserData) {
                            hideProgressDialog();
                            if (result == null && "VISITOR_OPENID".equals(actionType)) {
                                showToast(Constants.NETWORK_ERROR);
                            } else if (result != null && result.errId == 0) {
                                Intent intent = new Intent();
                                SPUtils.putString(context,"visit_open_id", result.data);
                                intent.putExtra("openId", result.data);
                                EmailRegisterDialog emailRegister = new EmailRegisterDialog(context, intent,listener);
                                emailRegister.show();
                                cancel();
                            } else if (result != null && result.errId > 0) {
                                showToast(result.errMsg);
                            } else {
                                showToast(Constants.UNKNOWN_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only fills the cache. Success shows nothing and calls no listener, and a failure shows a
     * toast, so a button tap will request the id again.
     */
    private void getOpenId() {
        showProgressDialog();
        ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String actionType, LoginResultData result,HQUserData hqUserData) {
                // The reply rules match the button handlers: a null VISITOR_OPENID result is a
                // network error, errId 0 stores result.data, and a positive errId shows errMsg.
                hideProgressDialog();
                if (result == null && "VISITOR_OPENID".equals(actionType)) {
                    // 返回空的数据是请求错误，出现网络异常
                    showToast(Constants.NETWORK_ERROR);
                } else if (result != null && result.errId == 0) {
                    SPUtils.putString(context,"visit_open_id", result.data);

                } else if (result != null && result.errId > 0) {
                    showToast(result.errMsg);
                } else {
                    showToast(Constants.UNKNOWN_ERROR);
                }
            }
        });

    }
}
