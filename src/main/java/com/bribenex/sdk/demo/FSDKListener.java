/*
 * Receives SDK callbacks and forwards most results to the Unity object named GameManager through
 * UnitySendMessage, flattening each result into one string. Several callbacks only log or have
 * empty bodies. After a non-null login result it also asks FUser to bind the push account to the
 * login's sid.
 */
package com.bribenex.sdk.demo;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.components.FUser;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class FSDKListener implements ISDKListener {
    private static final String TAG = "FSDKListener";
    /**
     * Static, so the last Activity passed to init is shared by all instances.
     */
    private static Activity context = null;
    

    public void init(Activity act) {
        context = act;
    }

    @Override
    public void initCallBack(int ret, String message) {
    }

    @Override
	public void onLoginResult(LoginResult result) {
		if (result != null) {
			// Fields are joined with ';' in the order channel, sid, expansion, access token, and a
			// null field becomes the text "null"; e.g. channel a, sid 42, expansion x, token t
			// gives "a;42;x;t".
			UnityPlayer.UnitySendMessage("GameManager", "OnLoginResult", result.getChannel() + ";" + result.getSid() + ";" + result.getExpansion() + ";" + result.getAccessToken());
    		// 登录成功，绑定关系
    		FUser.getInstance().pushBindAccount(result.getSid());
		}
	}

	@Override
	public void payCallBack(int code, String msg, String uuid) {
		Log.d(TAG, "code=" + String.valueOf(code) + ";msg=" + msg);
		// Sends "code;msg;uuid", e.g. code 0, msg ok, uuid u1 gives "0;ok;u1".
		UnityPlayer.UnitySendMessage("GameManager", "OnPayResult", String.valueOf(code) + ";" + msg + ";" + uuid);

	}

	@Override
	public void payDatas(Map<String, String> map) {
	}

	@Override
	public void onResult(int cmdCode, String data) {
		Log.d(TAG, "code=" + String.valueOf(cmdCode) + ";msg=" + data);
		// Only command code 1 is forwarded; other codes are just logged.
		if (1 == cmdCode) {
			UnityPlayer.UnitySendMessage("GameManager", "SdkCode", data);
		}
	}
	
    @Override
    public void onCheckBindPhoneResult(int code, String message) {
        Log.e(TAG, "判断手机号是否绑定：" + message);
        // Code 1 sends "1"; any other code sends "0_" plus the message, e.g. code 2 with message
        // busy gives "0_busy". The SMS and bind-phone callbacks below use the same format.
        if (code==1) {
            //已绑定
            UnityPlayer.UnitySendMessage("GameManager","OnChechBindPhone", "1");
        }else {
            UnityPlayer.UnitySendMessage("GameManager","OnChechBindPhone", "0_" + message);
        }
    }
	
    @Override
    public void onSendSmsResult(int code, String message) {
        Log.e(TAG, "发送短信验证码：" + message);
        if (code==1) {
            UnityPlayer.UnitySendMessage("GameManager","OnSendSms", "1");
        }else {
            UnityPlayer.UnitySendMessage("GameManager","OnSendSms", "0_" + message);
        }
    }
    
    @Override
    public void onBindPhoneResult(int code, String message) {
        Log.e(TAG, "绑定结果：" + message);
        if (code==1) {
            UnityPlayer.UnitySendMessage("GameManager","OnBindPhone", "1");
        }else {
            UnityPlayer.UnitySendMessage("GameManager","OnBindPhone", "0_" + message);
        }
    }
    

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		Log.d("FSDKListener", "退出游戏回调retStatus=" + retStatus + "  retMessage=" + retMessage);
		UnityPlayer.UnitySendMessage("GameManager", "OnExitResult", String.valueOf(retStatus));
	}

	@Override
	public void antiAddictionCallBack(int retCode, String retMsg) {
		// Only retMsg reaches Unity; retCode is not sent.
		UnityPlayer.UnitySendMessage("GameManager", "OnAddictResult", retMsg);
	}
	@Override
	public void logoutCallBack(int code, String msg) {
		UnityPlayer.UnitySendMessage("GameManager", "OnLogoutResult", String.valueOf(code));
	}

	@Override
	public void onPushBindAccountOrTagResult(int code, String msg) {


	}

	@Override
	public void onPushMessageResult(int code, Map<String, String> msg) {
		
	}

	public void onLoginCallBack(LoginResult result, String msg) {
		
	}
	
}
