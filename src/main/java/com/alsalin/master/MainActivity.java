/*
 * Game activity that bridges to a payment and account SDK. onCreate sets a full-screen cutout
 * layout on API 28 and later, then registers a listener and starts the SDK once. Public methods
 * taking Strings and ints wrap each account, role-upload and payment request in a Runnable and
 * post it through SDK.runOnMainThread to FUser or FPay. Results go back to the game object
 * "GameManager" through UnityPlayer.UnitySendMessage. Every lifecycle callback is forwarded to the
 * SDK. Helper queries report cutout insets, free storage, device id and locale.
 */
package com.alsalin.master;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.demo.FSDKListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Feature flag passed to the reflective isFeatureSupport call in getNotchAtVivo.
     */
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角
    private static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    /**
     * Guards InitSDK so the listener and SDK are set up only on the first call.
     */
    private boolean inited = false;
    /**
     * Three-digit suffix appended to generated order ids.
     */
    private volatile int GUID = 100;

    public void InitSDK(String AppID) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SetLP uses cutout APIs that exist only on API 28 and later, so older devices skip it.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            SetLP();
        }
        InitSDK();
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void SetLP(){
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
    }
    
	public String GetChannelId() {
        return SDK.getInstance().getCurrChannel();
    }

    /**
     * Free bytes on external storage: block size times available blocks, e.g. 4096 * 1000 =
     * 4,096,000.
     */
    public long FreeSdSize()
    {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();         //获取文件系统分区上的逻辑块大小
        long availableBlocks = stat.getAvailableBlocksLong();  //文件系统中可用的逻辑块数
        return blockSize * availableBlocks;
    }
	
	//初始化
    private void InitSDK(){
        if(inited){
            return;
        }
        inited = true;
		Log.e("MASTER","HQ InitSDK 1");
        FSDKListener listener = new FSDKListener();
        listener.init(this);
        SDK.getInstance().setSDKListener(listener);
        SDK.getInstance().init(this);
		Log.e("MASTER","HQ InitSDK 2");
    }
	
	/**
	 * Codes 1, 2, 3 and 99 pass through unchanged; any other value, e.g. 5, is sent as 99.
	 */
	public void UnityLogin(int type) {
        switch (type) {
            case 1:
                login(1);
                break;
            case 2:
                login(2);
                break;
            case 3:
                login(3);
                break;
            case 99:
                login(99);
                break;
            default:
                login(99);
                break;
        }
    }

    private void login(final int flag) {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().login(flag);
            }
        });
    }

    private void switchAccount(final int flag) {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().switchAccount();
            }
        });
    }

    public void bind(final int type, final String openID) {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().bind(type, openID);
            }
        });
    }

    public void logout(final int flag) {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().logout();
            }
        });
    }

    public void exitGame(final int flag) {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().exit();
            }
        });
    }
	
	public void setGameInfo(String infoA,String infoB,String infoC){
		SDK.getInstance().gameExtendInfo(infoA,infoB,infoC);
	}
	
	/**
	 * roleLevel is parsed with Integer.valueOf and power with Long.valueOf inside the Runnable. A
	 * null or non-numeric string throws NumberFormatException on the main thread, and
	 * upLoadRoleInfo is then not reached.
	 */
	public void UploadRoleInfo(final String type, final String serverId, final String serverName, final String roleId, final String roleLevel, final String roleName, final String deviceId, final String deviceInfo, final String channel, final String partyName, final String roleCTime, final String power, final String balance) {
	    SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
				PlayerParams playerParams = new PlayerParams();
				playerParams.setType(type);
				playerParams.setServerId(serverId);
				playerParams.setServerName(serverName);
				playerParams.setRoleId(roleId);
				playerParams.setRoleLevel(Integer.valueOf(roleLevel));
				playerParams.setRoleName(roleName);
				playerParams.setDeviceId(deviceId);
				playerParams.setDeviceInfo(deviceInfo);
				playerParams.setChannel(channel);
				playerParams.setPartyName(partyName);
				playerParams.setRoleCTime(roleCTime);
				playerParams.setPower(Long.valueOf(power));
				playerParams.setBalance(balance);
				FUser.getInstance().upLoadRoleInfo(playerParams);
			}
        });
	}
    /**
     * Builds the four-digit year in the default time zone, then the current millis without its
     * first two digits, then GUID. For millis 1234567890123 and GUID 100 the result is the year
     * followed by "34567890123100".
     */
    private final String GenOrder(){
        long curr_time = System.currentTimeMillis();
        String strCurTime = new SimpleDateFormat("yyyy").format(curr_time);
        String strTime = String.valueOf(curr_time);
        // Resets the suffix to 100 once it passes 999, so it keeps three digits while it stays at
        // or above 100.
        if(GUID > 999){
            GUID = 100;
        }
        return strCurTime + strTime.substring(2, strTime.length()) + GUID;
    }
    
	public void Pay(String orderId, final String productId, final String productName, final int buyNum, final String serverId,
				final String serverName, final String roleid, final String role, final String partyName,
				final int roleLevel, final int vipLevel, final String price, final String exchangeRate, final String channel, String cfgId, String wid) {

		SDK.getInstance().runOnMainThread(new Runnable() {
			boolean isDebug = false;
			public void run() {
                // The id sent to the payment SDK and echoed to the game is the one generated here.
                String orderId = GenOrder();
                PayParams params = new PayParams();
                params.setProductId(productId);
                params.setProductName(productName);
                params.setBuyNum(buyNum);
                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setRoleId(roleid);
                params.setRoleName(role);
                params.setPartyName(partyName);
                params.setRoleLevel(roleLevel);
                params.setVipLevel(vipLevel);
                params.setPrice(price);
                params.setOrderId(orderId);
                params.setExchangeRate(exchangeRate);
                params.setChannel(channel);
                GetCountry();
                // Extension string is roleid;cfgId;wid;channel;31, e.g. "r1;c2;w3;ch;31".
                StringBuilder sb = new StringBuilder();
                sb.append(roleid);
                sb.append(";");
                sb.append(cfgId);
                sb.append(";");
                sb.append(wid);
                sb.append(";");
                sb.append(channel);
                sb.append(";");
                sb.append("31");
                params.setExtension(sb.toString());
                StringBuilder builder = new StringBuilder();
                String Order = "order=" + orderId;
                String ProductId = "productId=" + productId;
                String ProductName = "productName=" + productName;
                String BuyNum = "buyNum=" + buyNum;
                String ServerId = "serverId=" + serverId;
                String ServerName = "serverName=" + serverName;
                String RoleId = "roleId=" + roleid;
                String RoleName = "roleName=" + role;
                String PartyName = "partyName=" + partyName;
                String RoleLevel = "roleLevel=" + roleLevel;
                String VipLevel = "vipLevel=" + vipLevel;
                String Price = "price=" + price;
                String ExchangeRate = "exchangeRate=" + exchangeRate;
                String Channel = "channel=" + channel;
                String Ext = "ext=" + sb.toString();
                // Logs the request as key=value pairs joined by '&', with the extension string
                // under "ext".
                Log.e("MASTER", builder
                    .append(Order)
                    .append("&")
                    .append(ProductId)
                    .append("&")
                    .append(ProductName)
                    .append("&")
                    .append(BuyNum)
                    .append("&")
                    .append(ServerId)
                    .append("&")
                    .append(ServerName)
                    .append("&")
                    .append(RoleId)
                    .append("&")
                    .append(RoleName)
                    .append("&")
                    .append(PartyName)
                    .append("&")
                    .append(RoleLevel)
                    .append("&")
                    .append(VipLevel)
                    .append("&")
                    .append(Price)
                    .append("&")
                    .append(ExchangeRate)
                    .append("&")
                    .append(Channel)
                    .append("&")
                    .append(Ext)
                    .toString());
                // Payment is started before the game is told; the game receives "orderId;price"
                // via OnCallPay.
                FPay.getInstance().pay(params);
                UnityPlayer.UnitySendMessage("GameManager", "OnCallPay", orderId + ";" + price);
			}
		});
	}

    public void checkBindPhone(final String phonenumber)
    {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().checkBindPhone();
            }
        });
    }

    public void sendVerCode(final String phonenumber)
    {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().sendVerificationCode(phonenumber);
            }
        });
    }

    public void bindPhone(final String phonenumber, final String verifyCode)
    {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                FUser.getInstance().bindPhone(phonenumber, verifyCode);
            }
        });
    }
    
    public void doSdkAntiAddictionQuery(final int flag)
    {
        SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
				Log.e("MASTER","doSdkAntiAddictionQuery1");
                FUser.getInstance().doSdkAntiAddictionQuery();
				Log.e("MASTER","doSdkAntiAddictionQuery2");
            }
        });
    }
    
    /**
     * Returns {top, bottom} insets in pixels. API 28 and later always uses the platform cutout.
     * Older devices try four vendor checks in turn, and the first non-null answer wins. If none
     * matches, the result is {0, 0}.
     */
    public int[] GetSafeArea()
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
        {
            return getNotchOverP();
        }
        int[] tmp = getNotchAtHW();
        if(tmp != null)
            return tmp;
        tmp = getNotchAtOppo();
        if(tmp != null)
            return tmp;
        tmp = getNotchAtVivo();
        if(tmp != null)
            return tmp;
        tmp = getNotchMi();
        if(tmp != null)
            return tmp;
        return new int[2];
    }

    @TargetApi(Build.VERSION_CODES.P)
    private int[] getNotchOverP()
    {
        try
        {
            // Root insets are null before the view is attached, which falls through to {0, 0}.
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null)
            {
                // getDisplayCutout returns null on a screen without a cutout; the resulting
                // exception is caught and gives {0, 0}.
                int top = insets.getDisplayCutout().getSafeInsetTop();
                int bottom = insets.getDisplayCutout().getSafeInsetBottom();
                return new int[]{top,bottom};
            }
        }
        catch (Exception exception)
        {
            return new int[2];
        }
        return new int[2];
    }

    /**
     * Reflectively calls a static getNotchSize and reports its second element as the top inset. A
     * missing class or any other failure returns null so the next check runs.
     */
    private int[] getNotchAtHW(){
        try {
            ClassLoader cl = getApplicationContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[])get.invoke(HwNotchSizeUtil);
            return new int[]{ret[1], 0};
        }catch (Exception e) {
            return null;
        }
    }

    private int[] getNotchAtVivo()
    {
        try {
            ClassLoader cl = getApplicationContext().getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The result is converted through toString and Boolean.valueOf; if the feature is
            // present a fixed top inset is returned, and any reflective failure yields null.
            boolean has = Boolean.valueOf((get.invoke(FtFeature, VIVO_NOTCH).toString()));
            if(has)
                return new int[]{27, 0};
        }catch (Exception e) {
        }
        return null;
    }

    private int[] getNotchAtOppo()
    {
        // Checks a declared system feature rather than calling reflection, so it cannot throw
        // here; a match gives a fixed top inset.
        if(getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
            return new int[]{80, 0};
        return null;
    }

    private int[] getNotchMi() {
        // MUtils.getInt falls back to 0 when the property is unreadable. Its
        // IllegalArgumentException is not caught here and would propagate out of GetSafeArea.
        Integer result = MUtils.getInt(getApplicationContext(),"ro.miui.notch",0);
        if(result == 1)
        {
            return new int[]{90, 0};
        }
        return null;
    }

    public String GetDeviceId()
    {
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, or on Android 10 and later, this call throws SecurityException:
        // the serial below answers instead.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.e("MASTER", e.toString());
        }
        // Falls back to the "ro.serialno" property with default "unknown". If that reflection also
        // fails, the null or empty id is returned as is.
        if (deviceId == null || "".equals(deviceId) ) {
            try{
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class,String.class);
                deviceId  = (String) (get.invoke(c, "ro.serialno", "unknown"));//序列号
            }catch (Exception e){
                Log.e("MASTER", e.toString());
            }
        }
        return deviceId;
    }
    
	public String GetCountry()
    {
        return Locale.getDefault().getCountry();
    }
	
	/**
	 * Lower-cases the language and returns it unchanged except for "zh". "zh" gains a region:
	 * country CN gives "zh-cn", and any other country, e.g. HK, gives "zh-tw".
	 */
	public String GetLanguage()
    {
        String language = Locale.getDefault().getLanguage();
        if(language == null)
        {
            return "en";
        }
        language = language.toLowerCase();
        if (language.equals("zh"))
        {
            String country = Locale.getDefault().getCountry();
            country = country.toLowerCase();
            language += "-";
            if(country.equals("cn"))
            {
                language += "cn";
            }
            else
            {
                language += "tw";
            }
        }
        return language;
    }
    
	/**
	 * Forwards the result to the SDK first, then lets the Unity activity handle it; the lifecycle
	 * callbacks below follow the same SDK-then-super order.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("MASTER","onActivityResult");
		SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onPause() {
		Log.e("MASTER","onPause");
		SDK.getInstance().onPause();
		super.onPause();
	}

	protected void onResume() {	
		Log.e("MASTER","onResume");
		SDK.getInstance().onResume();
		super.onResume();
	}

	public void onNewIntent(Intent intent) {
		Log.e("MASTER","onNewIntent");
		SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	protected void onStop() {
		Log.e("MASTER","onStop");
		SDK.getInstance().onStop();
		super.onStop();
	}

	protected void onDestroy() {
		Log.e("MASTER","onDestroy");
		SDK.getInstance().onDestroy();
		super.onDestroy();
	}

	public void onRestart() {
		Log.e("MASTER","onRestart");
		SDK.getInstance().onRestart();
		super.onRestart();
	}

	public void onBackPressed() {
		Log.e("MASTER","onBackPressed");
		SDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.e("MASTER","onSaveInstanceState");
		SDK.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("MASTER","onConfigurationChanged");
		SDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Tells the game about focus changes through OnFocus with "1" for gained and "0" for lost,
		// after the base class has handled them.
		Log.e("MASTER","onWindowFocusChanged:" + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus == true){
			UnityPlayer.UnitySendMessage("GameManager", "OnFocus",  "1");
		}else{
			UnityPlayer.UnitySendMessage("GameManager", "OnFocus",  "0");
		}

	}

	protected void onStart() {
		Log.e("MASTER","onStart1");
		SDK.getInstance().onStart();
		super.onStart();
		Log.e("MASTER","onStart2");
	}

	/**
	 * Here and in onRequestPermissionsResult the base class runs first and the SDK second.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SDK.getInstance().onRestoreInstanceState(savedInstanceState);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


}
