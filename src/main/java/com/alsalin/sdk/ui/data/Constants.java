/*
 * Holds fixed key names, two policy page URLs and a set of display strings. The text strings are
 * looked up by name through Utils.getStringByName, in declaration order, when the class is first
 * initialized, and they keep those values for the life of the process.
 */
package com.alsalin.sdk.ui.data;

import com.alsalin.sdk.ui.util.Utils;

public final class Constants {

    /**
     * These literal keys are compile-time constants, so Java copies their values into the classes
     * that use them; changing one means recompiling those classes as well.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TYPE = "type";
    public static final String PHONE = "phone";
    public static final String OPENID = "openId";
    public static final String HQUSERDATA = "hquserdata";

    public static final String PROTOCOL_HOST = "https://policy.example/policy/";
    /**用户协议*/
    public static final String USER_PROTOCOL = PROTOCOL_HOST + "user_agreement.html";
    /**隐私政策*/
    public static final String USER_PRIVACY_PROTOCOL = PROTOCOL_HOST + "privacy.html";

    /**
     * From here on each value comes from a method call, so none of these is a compile-time
     * constant. Each is read once, during class initialization, and is not refreshed if the lookup
     * would later return something else.
     */
    public static final String USER_PRIVACY_PROTORL = Utils.getStringByName("hq_user_privacy_protorl");
    public static final String USER_REGISTER_PROTORL = Utils.getStringByName("hq_user_register_protorl");

    public static final String ACCOUNT_REGISTER = Utils.getStringByName("hq_account_register");
    public static final String ACCOUNT_INFO = Utils.getStringByName("hq_account_info");
    public static final String ACCOUNT_LOGIN = Utils.getStringByName("hq_account_login");
    public static final String SKIP = Utils.getStringByName("hq_skip");
    public static final String BIND_EMAIL = Utils.getStringByName("hq_bind_email");
    public static final String EMAIL_FIND_PASSWORD = Utils.getStringByName("hq_email_find_password");
    public static final String CHANGE_PASSWORD = Utils.getStringByName("hq_change_password");

    public static final String VISIT_LOGIN = Utils.getStringByName("hq_visit_login");
    public static final String GO_BIND_ACCOUNT = Utils.getStringByName("hq_go_bind_account");
    public static final String BIND_HINT = Utils.getStringByName("hq_bind_hint");

    public static final String GET_CODE = Utils.getStringByName("hq_get_code");
    public static final String GET_CODE_LATER = Utils.getStringByName("hq_get_code_later");
    public static final String COMPLETE_INFO = Utils.getStringByName("hq_complete_info");
    public static final String EMAIL_ERROR = Utils.getStringByName("hq_email_error");

    public static final String PASSWORD_LENGTH_LESS_6 = Utils.getStringByName("hq_password_length_less_6");
    public static final String NOT_EQUAL = Utils.getStringByName("hq_not_equal");
    public static final String ACCOUNT_RULE = Utils.getStringByName("hq_account_rule");
    public static final String PSD_RULE = Utils.getStringByName("hq_psd_rule");
    public static final String CHANGE_PASSWORD_SUCCESS = Utils.getStringByName("hq_change_password_success");
    public static final String OLD_EQUEAL_NEW = Utils.getStringByName("hq_old_equeal_new");
    public static final String COMFIRM = Utils.getStringByName("hq_comfirm");
    public static final String CANCEL = Utils.getStringByName("hq_cancel");
    public static final String LOOK_EMAIL = Utils.getStringByName("hq_look_email");
    public static final String NETWORK_ERROR = Utils.getStringByName("hq_network_error");
    public static final String UNKNOWN_ERROR = Utils.getStringByName("hq_unknown_error");
    public static final String AGREE_HQ_PRO = Utils.getStringByName("hq_agree_hq_pro");
    public static final String LOGIN_EXPIRE = Utils.getStringByName("hq_login_expire");

    /**
     * Looked up the same way as the other display strings above; the HQ_ prefix is only part of
     * the constant name.
     */
    public static final String HQ_NORMAL_ACCOUNT = Utils.getStringByName("hq_normal_account");
    public static final String HQ_NORMAL_PASSWORD = Utils.getStringByName("hq_normal_password");

    /**
     * The pay strings also resolve at class initialization, so the first access to any member of
     * Constants triggers every lookup in this class.
     */
    public static final String HQ_PAY_TITLE = Utils.getStringByName("hq_pay_title");
    public static final String HQ_PAY_EXIT = Utils.getStringByName("hq_pay_exit");
    public static final String HQ_PAY_SUCCESS = Utils.getStringByName("hq_pay_success");
    public static final String HQ_PAY_FAIL = Utils.getStringByName("hq_pay_fail");
}
