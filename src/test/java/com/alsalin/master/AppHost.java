package com.alsalin.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.facebook.HQFaceBookLoginManager;
import com.bribenex.sdk.googlepay.HQGooglePayManager;
import com.bribenex.sdk.hq.HQSdk;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

/**
 * Plays the host of the SDK for the tests and the start: the account server stand-in on
 * 127.0.0.1, the meta-data settings that point the SDK at it, the main looper, Unity's messages,
 * and the dialogs a person uses.
 */
public class AppHost {
    public static final String GAME_KEY = "YOUR_GAME_KEY";
    public static final String DES_KEY = "standin-des-key!";
    public static final long WAIT_MILLIS = 15000;
    /** The device's external storage: 1000000 blocks of ShadowStatFs.BLOCK_SIZE, 300000 free, 250000 available to apps. */
    public static final int STORAGE_BLOCKS = 1000000;
    public static final int STORAGE_FREE_BLOCKS = 300000;
    public static final int STORAGE_AVAILABLE_BLOCKS = 250000;
    private static AccountServer server;

    public static AccountServer server() throws Exception {
        if (server == null) {
            server = AccountServer.start(GAME_KEY, DES_KEY);
        }
        return server;
    }

    /** Sets a manifest <application> meta-data value, as the settings are set. */
    public static void setMetaData(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(name, value);
    }

    /** The settings point at the stand-in, the app starts, and host discovery reaches it. */
    public static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = launch(server().hostListUrl(), DES_KEY);
        final String url = server.baseUrl() + AccountServer.SERVICE;
        pump(() -> url.equals(HQHttp.getServerUrl()));
        return controller;
    }

    /** The app starts with these settings. */
    public static ActivityController<MainActivity> launch(String hostUrl, String desKey) {
        setMetaData("host_url", hostUrl);
        setMetaData("des_key", desKey);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), STORAGE_BLOCKS, STORAGE_FREE_BLOCKS, STORAGE_AVAILABLE_BLOCKS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void pump(BooleanSupplier until) {
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets what is under way settle, for checks that nothing happens. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        pump(() -> System.currentTimeMillis() > end);
    }

    /** Unity's messages so far, as "GameManager.Method: text". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits for the next Unity message to this method (after the first skip of them) and gives its text. */
    public static String awaitUnity(String method, int skip) {
        String prefix = "GameManager." + method + ": ";
        pump(() -> unity().stream().filter(m -> m.startsWith(prefix)).count() > skip);
        return unity().stream().filter(m -> m.startsWith(prefix)).skip(skip).findFirst().get().substring(prefix.length());
    }

    public static String awaitUnity(String method) {
        return awaitUnity(method, 0);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    public static void awaitToast(String text) {
        pump(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest showing dialog of this class, waiting for it. */
    public static <T extends Dialog> T await(Class<T> type) {
        pump(() -> showing(type) != null);
        return showing(type);
    }

    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    public static <V extends View> V view(Dialog dialog, String name) {
        int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
        return dialog.findViewById(id);
    }

    public static void type(Dialog dialog, String name, String text) {
        TextView field = view(dialog, name);
        field.setText(text);
    }

    public static void tap(Dialog dialog, String name) {
        View v = view(dialog, name);
        v.performClick();
    }

    /** Drops the SDK's process-wide state, so the next test starts the app afresh. */
    public static void reset() throws Exception {
        settle();
        for (Class<?> type : new Class<?>[]{SDK.class, HQSdk.class, HQPaySDK.class, ComponentFactory.class, FUser.class, FPay.class}) {
            set(type, null, "instance", null);
        }
        HQPaySDK.dialogStack.clear();
        GlobalData.context = null;
        GlobalData.initParam = null;
        GlobalData.userData = null;
        set(com.alsalin.sdk.ui.util.SPUtils.class, null, "sp", null);
        set(HQHttp.class, null, "SERVER_URL", null);
        set(HQFaceBookLoginManager.class, null, "mFaceBookCallBack", null);
        for (Field field : HQGooglePayManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                set(HQGooglePayManager.class, HQGooglePayManager.getInstance(), field.getName(), field.getType() == int.class ? 10 : null);
            }
        }
        set(ProgressUtils.class, ProgressUtils.getInstance(), "mWaitPorgressDialog", null);
        set(GoogleSignIn.class, null, "lastAccount", null);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    public static Object get(Object target, String field) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }
}
