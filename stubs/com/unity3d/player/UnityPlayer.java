package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: a message to a game object is logged as one line
 * "object.method: message" under the tag "Unity", where the start prints it and tests read it.
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, object + "." + method + ": " + message);
    }
}
