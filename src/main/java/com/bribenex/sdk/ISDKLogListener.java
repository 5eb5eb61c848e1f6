package com.bribenex.sdk;

import java.util.Map;

/**
 * 日志打点的监听: receives the maps that SDK.sendLog fills.
 */
public interface ISDKLogListener {
    void onSendLog(int code, Map<String, String> logs);
}
