/*
 * Account login dialog: the user picks a saved account or types a name and password, which are
 * sent through ActionHelper.login; the dialog then either finishes or moves on to email binding.
 * Saved accounts from DataTool fill an EditSpinner. Picking one fills the hidden password field
 * with the stored value and sets autoLogin, so login() sends that value unchanged rather than
 * hashing it again. Typing in the account field, tapping the saved-password label or deleting the
 * last entry returns to manual entry. After a successful login, hasEmail "1" completes through the
 * listener and any other value opens BindEmailDialog.
 */
package com.alsalin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.view.EditSpinner;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

/**
 * @Description:账号登录
 */
public class AccountLoginDialog extends BaseDialog {

    /**
     * 账号
     */
    private EditSpinner accountEt;
    /**
     * 使用已保存密码时显示，点击后改为手动输入
     */
    private TextView accountedTv;
    /**
     * 密码
     */
    private EditText psdEt;
    /** 进入游戏 */
    private Button goGameBtn;
    /** 修改密码 */
    private TextView changePsdTv;
    /** 注册 */
    private TextView registerTv;
    /** 忘记密码 */
    private TextView forgetPsdTv;
    /** 自动登录 */
    private boolean autoLogin = false;
    /** 第一次登录 */
    private boolean isFirst = false;
    /**
     * Set by checkParam at submit time, or from the "username" extra before initView, where a
     * non-empty value switches to manual entry with that name filled in.
     */
    private String account, psd;
    /**
     * Must stay in step with the spinner's data, because positions from item clicks and deletes
     * index this list; an entry removed from storage is removed here too.
     */
    private List<UserInfoEntity> userList;
    private ImageView googleIv, facebookIv;
    /**
     * Used by the Google and Facebook buttons; the second constructor gets it by casting the
     * Context.
     */
    private Activity activity;
    private LinearLayout thirdLoginLayout;

    public AccountLoginDialog(Activity activity, boolean isFirst, HQCallBackListener<HQUserData> listener) {
        super(activity, 0.75f, listener);
        this.activity = activity;
        this.isFirst = isFirst;
    }

    /**
     * @param context  上下文
     * @param intent   可携带预填的用户名
     * @param listener 回调
     */
    public AccountLoginDialog(Context context, Intent intent, HQCallBackListener<HQUserData> listener) {
        super(context, 0.75f, listener);
        if (activity == null) {
            activity = (Activity) context;
        }
        if (intent != null) {
            account = intent.getStringExtra("username");
        }
    }

    public AccountLoginDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, 0.75f, listener);
    }

    @Override
    protected void initView() {
        setContentViewByName("hq_dialog_login");
        setNewTitle(Constants.ACCOUNT_LOGIN).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        accountEt = (EditSpinner) findViewByName("hq_login_account");
        accountedTv = (TextView) findViewByName("hq_login_account1");
        psdEt = (EditText) findViewByName("hq_login_password");
        goGameBtn = (Button) findViewByName("hq_login_go_game");
        changePsdTv = (TextView) findViewByName("hq_login_change_password");
        registerTv = (TextView) findViewByName("hq_login_new_regiser");
        forgetPsdTv = (TextView) findViewByName("hq_login_forget_password");
        thirdLoginLayout = (LinearLayout) findViewByName("hq_third_login_layout");
        googleIv = (ImageView) findViewByName("hq_google_login_ic");
        facebookIv = (ImageView) findViewByName("hq_facebook_login_ic");

        setTypeface(accountedTv, psdEt, changePsdTv, registerTv, forgetPsdTv);
        setButtonTypeface(goGameBtn);
        // accounted runs first so that a name from the Intent, applied just after, overrides any
        // saved account filled in when isFirst is true.
        accounted();
        if (!TextUtils.isEmpty(account)) {
            newAccount();
            accountEt.setText(account);
            psdEt.requestFocus();
        }
    }

    /**
     * 加载已保存的账号列表
     */
    private void accounted() {
        userList = DataTool.getUserInfo();
        if (userList != null && userList.size() > 0) {
            accountEt.addData(userList);
            // This only fills the fields with the first saved account; the request itself still
            // waits for the button.
            if (isFirst) {
                autoLogin(userList.get(0));
            }
            accountEt.setOnEditSpinnerItemClickListener(new EditSpinner.OnEditSpinnerItemClickListener() {

                @Override
                public void onEditSpinnerItemClickListener(int position) {
                    UserInfoEntity userInfoEntity = userList.get(position);
                    if (userInfoEntity != null) {
                        autoLogin(userInfoEntity);
                    }
                }
            });

            accountEt.setOnDeletedListener(new OnDeletedListener() {

                @Override
                public void onDeletedListener(int position) {
                    // The username is read before the entry is removed, because remove shifts
                    // later positions down.
                    String username = userList.get(position).username;
                    log("delete -- >" + username);
                    DataTool.delUserUnio(username);
                    // Also clears the stored auto-login user when it is the account being deleted.
                    HQUserData hqUserData = SPUtils.getObject(context, "auto_login_key");
                    if(hqUserData != null && TextUtils.equals(username, hqUserData.strName)){
                        SPUtils.remove(context, "auto_login_key");
                    }
                    userList.remove(position);
                    accountEt.setText("");
                    // With no saved accounts left, the dialog falls back to manual entry.
                    if ((userList.size())==0){
                        newAccount();
                    }
                }
            });
        }
    }

    private void autoLogin(UserInfoEntity userInfoEntity) {
        // An entry without a stored password can only prefill the name, so the password must be
        // typed.
        if (TextUtils.isEmpty(userInfoEntity.password)) {
            newAccount();
            accountEt.setText(userInfoEntity.username);
        } else {
            accountEt.setText(userInfoEntity.username);
            // The password field is filled but hidden and replaced by the label, which the user
            // taps to type a password instead.
            psdEt.setText(userInfoEntity.password);
            psdEt.setVisibility(View.GONE);
            accountedTv.setVisibility(View.VISIBLE);
            autoLogin = true;
        }
    }

    private void newAccount() {
        accountEt.setText("");
        psdEt.setVisibility(View.VISIBLE);
        psdEt.setText("");
        autoLogin = false;
        accountedTv.setVisibility(View.GONE);
    }

    @Override
    protected void doOther() {
        googleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("HQSDK", "dialog google login");
                // The number picks the provider for overseasRegistrationLogin: 3 comes from the
                // Google icon and 2 from the Facebook icon; this dialog is dismissed and the
                // result goes to the same listener.
                HQPaySDK.getInstance().overseasRegistrationLogin(activity, 3, listener);
                dismiss();
            }
        });

        facebookIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("HQSDK", "dialog facebook login");
                HQPaySDK.getInstance().overseasRegistrationLogin(activity, 2, listener);
                dismiss();
            }
        });
        accountEt.setOnEditTextChangeListener(new EditSpinner.OnEditTextChangeListener() {
            @Override
            public void onEditActionListener() {
                // Any edit of the account text drops the saved password, as newAccount does, but
                // without clearing the typed name.
                psdEt.setVisibility(View.VISIBLE);
                psdEt.setText("");
                autoLogin = false;
                accountedTv.setVisibility(View.GONE);
            }
        });
        goGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
        accountedTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newAccount();
            }
        });
        changePsdTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened without an Intent, so type is null, and a successful change closes all
                // dialogs and opens a new login dialog.
                new AccountChangePsdDialog(context, listener).show();
            }
        });
        registerTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AccountRegisterDialog(context, listener).show();
            }
        });
        forgetPsdTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Type 101 here, unlike the 102 used after login; BindEmailDialog gets no user
                // data in this case.
                intent.putExtra("type", 101);
                new BindEmailDialog(context, intent, listener).show();
            }
        });
    }

    private boolean checkParam() {
        // Both values are trimmed, so surrounding spaces never reach the hash or the request.
        account = accountEt.getText().trim();
        psd = psdEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)) {
            showToast(Constants.COMPLETE_INFO);
            return false;
        }
        return true;
    }

    private void login() {
        if (checkParam()) {
            showProgressDialog();
            // a saved password is already hashed; only a typed one needs md5
            ActionHelper.login(account, autoLogin ? psd : MD5Util.md5(psd), false, true, new ActionHelper.ActionCallback() {

                @Override
                public void ActionResult(String actionId, LoginResultData result, HQUserData userdata) {
                    hideProgressDialog();
                    // A null result with the "LOGIN" id counts as a network failure; negative
                    // error ids and null results with other ids show the unknown-error toast.
                    if (result == null && "LOGIN".equals(actionId)) {
                        showToast(Constants.NETWORK_ERROR);
                    } else if (result != null && result.errId == 0) {
                        log("login success!");

                        String hasEmail = result.hasEmail;
                        loginResult(hasEmail);
                    } else if (result != null && result.errId > 0) {
                        showToast(result.errMsg);
                    } else {
                        showToast(Constants.UNKNOWN_ERROR);
                    }
                }
            });
        }
    }

    private void loginResult(String hasEmail) {
        // Only the exact string "1" counts as an account with email; null, empty or "0" go to
        // email binding.
        if (!TextUtils.isEmpty(hasEmail) && "1".equals(hasEmail)) {
            // Reports GlobalData.userData with code 1, then closes every dialog.
            listener.callBack(1, GlobalData.userData);
            cancelAll();
        } else {
            Intent intent = new Intent();
            intent.putExtra("hquserdata", GlobalData.userData);
            intent.putExtra("username", account);
            intent.putExtra("type", 102);
            new BindEmailDialog(context, intent, listener).show();
            // Only this dialog is dismissed here, unlike the cancelAll on the other branch.
            dismiss();
        }
    }
}
