/*
 * Turns resource names into ids through Resources.getIdentifier on the context's own package. It
 * checks account, password, email and phone input against fixed patterns. It also drives small UI
 * pieces: a toast posted to the main thread, the one-minute countdown on the code button, and the
 * agreement text whose links open UserProtocolDialog. The remaining methods are standalone helpers
 * for the net type, flattening JSON, computing an age from a birthday, and the advertising id,
 * which is fetched off the main thread and stored in SPUtils.
 */
package com.alsalin.sdk.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribenex.sdk.SDK;
import com.bribenex.sdk.utils.SDKTools;
import com.alsalin.sdk.ui.UserProtocolDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resources by name, toasts, the input rules of hq_account_rule and hq_psd_rule, and small helpers
 * of the account SDK.
 */
public class Utils {
    private static final String TAG = "HQSDK";
    /** hq_account_rule: 6 to 20 letters or digits */
    private static final String ACCOUNT_REGEX = "^[A-Za-z0-9]{6,20}$";
    /** hq_psd_rule: 6 to 20 letters, digits or symbols, no spaces */
    private static final String PSD_REGEX = "^[\\x21-\\x7e]{6,20}$";
    private static final String EMAIL_REGEX = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    /**
     * Exactly 11 digits and nothing else; only phoneNoHide uses it.
     */
    private static final String PHONE_REGEX = "^\\d{11}$";
    /**
     * One minute, ticked once per second by sendVerificationCode.
     */
    private static final long CODE_WAIT_MILLIS = 60 * 1000;

    /**
     * Uses GlobalData.context, for Constants' static fields.
     */
    public static String getStringByName(String name) {
        return getStringByName(GlobalData.context, name);
    }

    public static String getStringByName(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException, so a misspelt name fails here.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static int getLayoutByName(Context context, String name) {
        // Returns 0 when no layout of that name exists, with no exception at this point; the same
        // holds for the id and drawable lookups below.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Posted to the main thread, so network callbacks may call it. Empty messages are dropped.
     */
    public static void showToast1(final Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean accountMatch(String account) {
        // matches needs the whole string to fit the pattern. A null account throws
        // NullPointerException.
        return account.matches(ACCOUNT_REGEX);
    }

    public static boolean psdMatch(String psd) {
        // The range 0x21 to 0x7e is printable ASCII without the space, so a tab or a non-ASCII
        // letter also fails.
        return psd.matches(PSD_REGEX);
    }

    /**
     * True when the text has 6 or more characters.
     */
    public static boolean lengthAtLeast6(String str) {
        return str.length() >= 6;
    }

    public static boolean isEmail(String email) {
        return email.matches(EMAIL_REGEX);
    }

    /**
     * After a code was sent the button waits: it counts down, then offers hq_get_code again.
     */
    public static void sendVerificationCode(final Context context, final Button button) {
        // The button is disabled at once, so a second tap cannot start a second timer while this
        // one runs.
        button.setEnabled(false);
        new CountDownTimer(CODE_WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows as 59.
                button.setText(String.format(Constants.GET_CODE_LATER, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the plain label and re-enables the button, so a new code can be
                // requested.
                button.setText(Constants.GET_CODE);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * The agreement text: its two linked parts open the user agreement and the privacy policy.
     */
    public static void spannableStr(final Context context, TextView textView) {
        // Builds plain text, link, plain text, link, in that order, from the string resources and
        // the Constants titles.
        SpannableStringBuilder builder = new SpannableStringBuilder(getStringByName(context, "hq_agree_servers"));
        appendLink(context, builder, Constants.USER_REGISTER_PROTORL, Constants.USER_PROTOCOL);
        builder.append(getStringByName(context, "hq_agree_servers1"));
        appendLink(context, builder, Constants.USER_PRIVACY_PROTORL, Constants.USER_PRIVACY_PROTOCOL);
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
        // hides the colour that would flash when a link is tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void appendLink(final Context context, SpannableStringBuilder builder, final String title, final String url) {
        // The length is read before the append, so the span covers exactly the appended title and
        // none of the text before it.
        int start = builder.length();
        builder.append(title);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The url and title are captured when the link is appended and are used each time
                // the link is tapped.
                new UserProtocolDialog(context, url, title).show();
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A phone number keeps its first 3 and last 4 digits: 13812345678 gives 138****5678.
     */
    public static String phoneNoHide(String account) {
        // Anything other than exactly 11 digits, null included, comes back unchanged.
        if (account != null && account.matches(PHONE_REGEX)) {
            // substring(7) keeps positions 7 to 10, the last four digits.
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        return account;
    }

    /**
     * 0 to n-1.
     */
    public static int getRandomNum(int n) {
        // n must be positive, because nextInt throws IllegalArgumentException for 0 or less. A new
        // Random is made on each call.
        return new Random().nextInt(n);
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetType(Context context) {
        return SDKTools.getNetType(context);
    }

    public static String getOsType() {
        return "Android";
    }

    /**
     * Each value is stored as its optString text, so a number or a nested object becomes its
     * string form. Invalid JSON throws JSONException.
     */
    public static Map<String, String> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Whole years from birthday (yyyy-MM-dd) to sysTime (Unix seconds); 0 when either is unknown.
     */
    public static int getAgeByBirthday(String sysTime, String birthday) {
        try {
            Calendar now = Calendar.getInstance();
            // sysTime is in seconds, hence the multiplication by 1000. A null or non-numeric value
            // makes parseLong throw NumberFormatException.
            now.setTimeInMillis(Long.parseLong(sysTime) * 1000);
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
            // Subtract one when this year's birthday has not come yet. Someone born on 15 June and
            // checked on 14 June, 24 years later, gets 24 - 1 = 23; on 15 June the age stays 24.
            if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (NumberFormatException | ParseException | NullPointerException e) {
            Log.e(TAG, "getAgeByBirthday " + sysTime + " " + birthday);
            return 0;
        }
    }

    /**
     * Reads the advertising id on a background thread into google_ad_id, which requests send as
     * imei.
     */
    public static void initAdid() {
        // The context is read on the caller's thread, before the worker thread starts.
        final Context context = GlobalData.context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and may not be called on the main thread, which
                    // is why it runs on a new thread.
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    SPUtils.putString(context, SPUtils.GOOGLE_AD_ID, id);
                } catch (Exception e) {
                    Log.e(TAG, "initAdid " + e.getMessage());
                }
            }
        }).start();
    }
}
