/*
 * Checks the game-facing calls of MainActivity and SDK that sit beside login and pay. These cover
 * the age query, game info carried on requests and log maps, codes sent to Unity, locale, device
 * values, and forwarding of lifecycle and focus events. Each test reads its result the way the
 * game would, from Unity messages through AppHost.awaitUnity or from return values. The local
 * account server is used only where a request or a login is needed.
 */
package com.alsalin.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.SDK;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Anti-addiction, game info, device info, lifecycle and focus, the game's own SDK calls. */
public class GameCallsTest extends HostedApp {

    @Test
    public void antiAddictionAnswersTheLoggedInUsersAge() {
        // Before any login, the age query answers "0".
        activity.doSdkAntiAddictionQuery(1);
        assertEquals("0", AppHost.awaitUnity("OnAddictResult"));
        server.addAccount("aged01", "secret1", "aged@example.com");
        // The birthday is one day short of twenty years ago, so the twentieth birthday is
        // tomorrow. Counting whole years gives 19, not 20.
        server.setBirthday("aged01", LocalDate.now().minusYears(20).plusDays(1).toString());
        typeLogin("aged01", "secret1");
        AppHost.awaitUnity("OnLoginResult");
        activity.doSdkAntiAddictionQuery(1);
        assertEquals("19", AppHost.awaitUnity("OnAddictResult", 1));
    }

    @Test
    public void gameInfoTravelsWithRequestsAndLogs() {
        activity.setGameInfo("1.2.3", "device-9", "store-a");
        // The login call sends a request, and the test waits until its parameters include
        // gameVersion. The three values set above are then checked under their request names.
        activity.UnityLogin(99);
        AppHost.pump(() -> server.lastParams().containsKey("gameVersion"));
        Map<String, String> request = server.lastParams();
        assertEquals("1.2.3", request.get("gameVersion"));
        assertEquals("device-9", request.get("deviceID"));
        assertEquals("store-a", request.get("gameChannel"));

        List<Map<String, String>> logs = new ArrayList<>();
        // The listener receives each map the SDK logs, in order: logs.get(0) comes from
        // sendLoginResultLog and logs.get(1) from sendLog.
        SDK.getInstance().setLogListener((code, map) -> logs.add(map));
        SDK.getInstance().sendLoginResultLog();
        Map<String, String> given = new HashMap<>();
        given.put("flag", "1041");
        SDK.getInstance().sendLog(given);
        Map<String, String> log = logs.get(0);
        // The login-result log carries flag 1030, the game info under lower-case keys, and fixed
        // SDK values. The map given to sendLog keeps its own flag, 1041.
        assertEquals("1030", log.get("flag"));
        assertEquals("1.2.3", log.get("gameversion"));
        assertEquals("device-9", log.get("deviceid"));
        assertEquals("store-a", log.get("gamechannel"));
        assertEquals("1122", log.get("sdkchannel"));
        assertEquals("1001", log.get("gameid"));
        assertEquals("Android", log.get("ostype"));
        assertFalse(log.get("time").isEmpty());
        assertEquals("1041", logs.get(1).get("flag"));
    }

    @Test
    public void datasCodesReachUnity() {
        SDK.getInstance().datasInit();
        SDK.getInstance().datasLoginSuccess();
        // Each datas call sends one SdkCode message, so skip 1 reads the login-success one.
        assertEquals("datas_1001_HUAQING_1", AppHost.awaitUnity("SdkCode"));
        assertEquals("datas_1001_HUAQING_3", AppHost.awaitUnity("SdkCode", 1));
    }

    @Test
    public void languageIsTheDevicesWithChineseByRegion() {
        // Locale.getDefault is process-wide, so the finally block puts it back for the tests that
        // follow.
        Locale saved = Locale.getDefault();
        try {
            // Each case is language, region and expected language text. zh-CN gives zh-cn, both
            // zh-TW and zh-HK give zh-tw, and en-US gives only en. GetCountry returns the region
            // unchanged.
            String[][] cases = {{"zh", "CN", "zh-cn"}, {"zh", "TW", "zh-tw"}, {"zh", "HK", "zh-tw"}, {"en", "US", "en"}};
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], activity.GetLanguage());
                assertEquals(c[1], activity.GetCountry());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void deviceValuesComeFromTheDevice() {
        // The app permission and the telephony shadow's own permission flag are both in play here.
        // Turning the flag off makes GetDeviceId answer "unknown".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("imei-1");
        assertEquals("imei-1", activity.GetDeviceId());
        phone.setReadPhoneStatePermission(false);
        assertEquals("unknown", activity.GetDeviceId());
        assertArrayEquals(new int[]{0, 0}, activity.GetSafeArea());
        // FreeSdSize counts blocks available to apps, not free blocks. AppHost registers 250000
        // available blocks, so the size is ShadowStatFs.BLOCK_SIZE times 250000.
        assertEquals((long) ShadowStatFs.BLOCK_SIZE * AppHost.STORAGE_AVAILABLE_BLOCKS, activity.FreeSdSize());
        assertEquals("1122", activity.GetChannelId());
    }

    @Test
    public void lifecycleAndFocusAreForwarded() {
        List<String> calls = new ArrayList<>();
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onRestart() {
                calls.add("restart");
            }

            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onNewIntent(Intent intent) {
                calls.add("newIntent");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        });
        // The controller's restart also runs onStart, so "start" follows "restart" in the expected
        // list even though start() is never called.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "newIntent", "pause", "stop", "destroy"), calls);

        // Counting Unity messages first makes the check look only at the two focus changes that
        // follow: false sends 0 and true sends 1.
        int before = AppHost.unity().size();
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals(List.of("GameManager.OnFocus: 0", "GameManager.OnFocus: 1"), AppHost.unity().subList(before, before + 2));
    }
}
