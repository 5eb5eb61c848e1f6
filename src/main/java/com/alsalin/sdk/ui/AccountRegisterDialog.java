/*
 * Collects an account name and a password typed twice, checks them locally, and passes valid input
 * to the inherited toRegisterVerified with no verification code. initView loads the layout and
 * finds the fields, and doOther connects the button to next. next runs checkParam before it
 * submits, and checkParam stores the trimmed values in the fields that next then reads.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseRegister;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

public class AccountRegisterDialog extends BaseRegister {

    private EditText accountEt;
    private EditText psdEt;
    private EditText psdAgainEt;
    private Button goGameBtn;

    private String account;
    private String psd;
    private String psdAgain;


    public AccountRegisterDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, 0.85F, listener);
    }


    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_account_register");
        setTitle(Constants.ACCOUNT_REGISTER,true);
        // The base initView is called only after this dialog's layout is set, so any views it
        // looks up come from that layout.
        super.initView();
        accountEt = (EditText) findViewByName("hq_register_account");
        psdEt = (EditText) findViewByName("hq_register_password");
        psdAgainEt = (EditText) findViewByName("hq_register_password_again");
        goGameBtn = (Button) findViewByName("hq_register_go_game");
        setTypeface(accountEt,psdEt,psdAgainEt,serversTv);
        setButtonTypeface(goGameBtn);
    }

    @Override
    protected void doOther() {
        goGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        super.doOther();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast. The order
     * is: all three fields filled, account format, password length of at least 6, password format,
     * then the two passwords equal. Each input is trimmed first, so "  abc123  " is judged and
     * sent as "abc123", and a field of only spaces counts as empty.
     */
    private boolean checkParam() {
        account = accountEt.getEditableText().toString().trim();
        psd = psdEt.getEditableText().toString().trim();
        psdAgain = psdAgainEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd) || TextUtils.isEmpty(psdAgain)) {
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        if (!Utils.accountMatch(account)) {
            showToast(Constants.ACCOUNT_RULE);
            return false;
        }
        if (!Utils.lengthAtLeast6(psd)) {
            showToast(Constants.PASSWORD_LENGTH_LESS_6);
            return false;
        }
        if (!Utils.psdMatch(psd)) {
            showToast(Constants.PSD_RULE);
            return false;
        }
        if (!psd.equals(psdAgain)) {
            showToast(Constants.NOT_EQUAL);
            return false;
        }
        return true;
    }


    private void next() {
        if (!checkParam()) {
            return;
        }
        // null goes in the third argument because this path has no verification code;
        // EmailRegisterDialog passes its code there instead.
        toRegisterVerified(account, psd, null);

    }
}
