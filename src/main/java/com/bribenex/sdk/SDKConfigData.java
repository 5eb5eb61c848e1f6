package com.bribenex.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The key/values of assets/developer_config.properties (for example K_Channel).
 */
public class SDKConfigData {
    private Map<String, String> configs;

    public SDKConfigData(Map<String, String> configs) {
        // A missing file gives null: the config then holds no keys.
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
