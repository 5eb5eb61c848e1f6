/*
 * Singleton front for account actions that forwards each call, with its arguments unchanged, to an
 * IUser component obtained from the ComponentFactory under SDK.TYPE_LOGIN. init must run first:
 * until then every forwarding method logs "userComponent is null" under tag FUser and returns, so
 * callers get no error and no callback. FSDKListener calls into this front after a login result,
 * passing the session id to pushBindAccount.
 */
package com.bribenex.sdk.components;

import android.util.Log;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class FUser {
    private static FUser instance = null;
    /**
     * Null until init runs; every public method except init and getInstance checks it before use.
     */
    private IUser userComponent;
    
    private FUser() {
        
    }
    public void init() {
    	// Calling init again replaces the component, so later calls go to whatever initComponent
    	// returned last.
    	userComponent = (IUser) ComponentFactory.getInstance().initComponent(SDK.TYPE_LOGIN);
    }
    
    
	/**
	 * Lazily creates the single instance on first call; later calls return the same object, so the
	 * component set by init is shared by all callers.
	 */
	public static FUser getInstance() {
        if (instance == null) {
            instance = new FUser();
        }
        return instance;
    }

	public void switchAccount() {
			if (userComponent == null) {
				Log.i("FUser", "userComponent is null");
				return;
			}
        userComponent.switchAccount();
    }

	public void login() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.login();
    }
	
	/**
	 * Same as login() but hands the int type to the component.
	 */
	public void login(int type) {
		if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.login(type);
	}
	
	/**
	 * Type and token are passed through as given; no null or empty check is made on the token
	 * here.
	 */
	public void bind(int type,String token) {
		if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.bind(type,token);
	}
	
	public void testBind(int bindType) {
		if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.testBind(bindType);
	}
	

	public void logout() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.logout();
    }

	public void exit() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.exit();
	}
	
	public void userCenter() {
		if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.userCenter();
	}
	
	public void doSdkAntiAddictionQuery() {
		if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.doSdkAntiAddictionQuery();
	}

	public void show() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.show();	
	}
	
	public void hide() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.hide();
	}

	/**
	 * upgrade, createPlayer and upLoadRoleInfo all hand the same PlayerParams reference to the
	 * component without validating it.
	 */
	public void upgrade(PlayerParams playerParams) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
        	return;
        }
        userComponent.upgrade(playerParams);
	}

	public void createPlayer(PlayerParams playerParams) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.createPlayer(playerParams);
	}


	public void upLoadRoleInfo(PlayerParams playerParams) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.upLoadRoleInfo(playerParams);
	}
	
	public void checkBindPhone() {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.checkBindPhone();
	}
	
	public void sendVerificationCode(String str) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.sendVerificationCode(str);
	}
	
	/**
	 * Phone and code are passed as given; no format check is made here.
	 */
	public void bindPhone(String phone,String code) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.bindPhone(phone,code);
	}
	
	/**
	 * Called from FSDKListener.onLoginResult with the login's sid once a non-null login result
	 * arrives.
	 */
	public void pushBindAccount(String sid) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.pushBindAccount(sid);
	}
	
	/**
	 * Passes the tag string through unchanged; like the other methods it does nothing before init.
	 */
	public void pushSetTag(String qn) {
        if (userComponent == null) {
			Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.pushSetTag(qn);
	}

}
