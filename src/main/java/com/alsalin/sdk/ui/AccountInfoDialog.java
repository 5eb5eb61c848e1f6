/*
 * Shows the signed-in account's name and password and offers two ways forward. The skip button
 * closes every dialog and reports the user through listener.callBack(1, ...). The bind button
 * opens BindEmailDialog with type 102, the same value the login dialog uses when an account has no
 * email. Data comes from the Intent's "hquserdata" and "password" extras, read in doOther after
 * initView has found the views.
 */
package com.alsalin.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;

/**
 * @Description:账号信息
 */
public class AccountInfoDialog extends BaseDialog {

    private TextView accountTv, passwordTv;
    private Button bindBtn;
    private HQUserData hqUserData;
    /** 为空时以星号显示 */
    private String psd;
    private Intent intent;
    private TextView hq_account_info_hint;

    public AccountInfoDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context, 0.75f, listener);
        this.intent = intent;
    }

    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_account_info");
        setTitle(Constants.ACCOUNT_INFO, Constants.SKIP);
        ImageView blankRight = (ImageView) findViewByName("hq_right_iv1");
        ImageView rightIv = (ImageView) findViewByName("hq_right_iv");
        // The right icon becomes invisible but keeps its space, while the extra icon is removed
        // from the layout entirely.
        rightIv.setPadding(0, 0, 0, 0);
        rightIv.setVisibility(View.INVISIBLE);
        blankRight.setVisibility(View.GONE);

        accountTv = (TextView) findViewByName("hq_account_info_account");
        passwordTv = (TextView) findViewByName("hq_account_info_password");
        bindBtn = (Button) findViewByName("hq_account_info_bind");
        hq_account_info_hint = (TextView) findViewByName("hq_account_info_hint");

        setTypeface(accountTv, passwordTv, hq_account_info_hint);
        setButtonTypeface(bindBtn);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void doOther() {
        hqUserData = (HQUserData) intent.getSerializableExtra("hquserdata");
        psd = intent.getStringExtra("password");
        // Without a "hquserdata" extra, both labels stay unset.
        if (hqUserData != null) {
            accountTv.setText(Constants.HQ_NORMAL_ACCOUNT + hqUserData.strName);
            if (TextUtils.isEmpty(psd)) {
                // Always eight stars, not tied to the real password length.
                passwordTv.setText(Constants.HQ_NORMAL_PASSWORD + "********");
            } else {
                passwordTv.setText(Constants.HQ_NORMAL_PASSWORD + psd);
            }
        }

        rightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialogs are closed before the listener is told, with code 1, the same code
                // loginResult in the login dialog uses for a finished login.
                cancelAll();
                listener.callBack(1, hqUserData);
            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the user on so BindEmailDialog gets the same extras the login dialog
                // sends after a login without email.
                intent.putExtra("hquserdata", hqUserData);
                intent.putExtra("username", hqUserData.strName);
                intent.putExtra("type", 102);
                new BindEmailDialog(context, intent, listener).show();
            }
        });

    }
}
