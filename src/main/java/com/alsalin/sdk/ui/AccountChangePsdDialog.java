/*
 * Dialog that lets a user change the password of an account. checkParam reads and validates the
 * four fields. ok then sends the MD5 hashes of the old and new passwords through
 * ActionHelper.changePassword and maps the callback's result to a toast. On success the saved
 * entry for the account is deleted; opened with type "phone", the dialog just closes, otherwise
 * every dialog closes and a login dialog opens with the username filled in. The type and phone
 * values come from the Intent in the constructor and are read later by initView.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.PasswordEditText;

/**
 * @Description:修改密码
 */
public class AccountChangePsdDialog extends BaseDialog {

    /**
     * 账号
     */
    private EditText accountEt;
    /**
     * 登录密码
     */
    private PasswordEditText oldPsdEt;
    /**
     * 新密码
     */
    private PasswordEditText psdEt;
    /**
     * 新密码验证
     */
    private PasswordEditText psdAgainEt;
    /**
     * 确认
     */
    private Button ok;
    /**
     * Filled by checkParam from the trimmed field text and read later by the ok callback, so the
     * callback uses the values as they were at submit time.
     */
    private String account, oldPsd, newPsd, newPsd1;
    /**
     * Only "phone" changes behaviour: it locks the account field to the given number and makes
     * success close only this dialog.
     */
    private String type = null;

    /**
     * @param context 上下文
     * @param intent 修改密码传递的信息
     * @param listener 回调
     */
    public AccountChangePsdDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context, 0.9f, listener);
        if (intent != null) {
            type = intent.getStringExtra("type");
            account = intent.getStringExtra("phone");
        }
    }

    public AccountChangePsdDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, 0.9f, listener);
    }

    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_change_password");
        setTitle(Constants.CHANGE_PASSWORD, true );
        accountEt = (EditText) findViewByName("hq_change_account");
        oldPsdEt = (PasswordEditText) findViewByName("hq_change_old_pasword");
        psdEt = (PasswordEditText) findViewByName("hq_change_new_pasword");
        psdAgainEt = (PasswordEditText) findViewByName("hq_change_new_pasword_again");
        ok = (Button) findViewByName("hq_change_ok");
        // In "phone" mode the account is filled in from the Intent and cannot take focus, so the
        // user cannot edit it.
        if ("phone".equals(type)) {
            accountEt.setText(account);
            accountEt.setFocusable(false);
        }
        setTypeface(accountEt, oldPsdEt, psdEt, psdAgainEt);
        setButtonTypeface(ok);

    }

    @Override
    protected void doOther() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    /**
     * 获取编辑框信息判断合法性
     * @return true：符合规则
     */
    private boolean checkParam() {
        account = accountEt.getEditableText().toString().trim();
        oldPsd = oldPsdEt.getEditableText().toString().trim();
        newPsd = psdEt.getEditableText().toString().trim();
        newPsd1 = psdAgainEt.getEditableText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so only one toast shows; a
        // new password "abc12" fails the length check before the rule or match checks run.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd) || TextUtils.isEmpty(newPsd1)) {
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        if (!Utils.lengthAtLeast6(newPsd)) {
            showToast(Constants.PASSWORD_LENGTH_LESS_6);
            return false;
        }
        if (!Utils.psdMatch(newPsd)) {
            showToast(Constants.PSD_RULE);
            return false;
        }
        if (!newPsd.equals(newPsd1)) {
            showToast(Constants.NOT_EQUAL);
            return false;
        }
        // With old "abc123" and both new fields "abc123", if Utils.psdMatch accepts it the match
        // check passes and this check rejects it.
        if (oldPsd.equals(newPsd)) {
            showToast(Constants.OLD_EQUEAL_NEW);
            return false;
        }
        return true;
    }

    /**
     * 确认修改密码
     */
    private void ok() {
        if (checkParam()) {
            showProgressDialog();
            // Only MD5 hashes of both passwords are passed on; the account goes as typed.
            ActionHelper.changePassword(account, MD5Util.md5(oldPsd), MD5Util.md5(newPsd), new ActionHelper.ActionCallback() {

                @Override
                public void ActionResult(String actionId, LoginResultData result, HQUserData userdata) {
                    hideProgressDialog();
                    // A null result with this action id is read as a network failure; a null
                    // result with any other id falls through to the unknown-error toast.
                    if (result == null && "CHANGE_PASSWORD".equals(actionId)) {
                        showToast(Constants.NETWORK_ERROR);
                    } else if (result != null && result.errId == 0) {
                        log("change password success!");
                        try {
                            // Removes the saved login for this account, whose stored password is
                            // now out of date; a missing entry is only logged.
                            DataTool.delUserUnio(account);
                        } catch (Exception e) {
                            log("不存在此账号！");
                        }
                        showToast(Constants.CHANGE_PASSWORD_SUCCESS);
                        if ("phone".equals(type)) {
                            cancel();
                        } else {
                            // Closes every open dialog before opening a fresh login dialog
                            // prefilled with the account through the "username" extra.
                            cancelAll();
                            Intent intent = new Intent();
                            intent.putExtra("username", account);
                            new AccountLoginDialog(context, intent, listener).show();
                        }
                    } else if (result != null && result.errId > 0) {
                        showToast(result.errMsg);
                    } else {
                        // Also reached for negative error ids.
                        showToast(Constants.UNKNOWN_ERROR);
                    }
                }

            });
        }
    }

}
