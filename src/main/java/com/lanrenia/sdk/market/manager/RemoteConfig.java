/*
 * Process-wide holder of the server configuration as one JSON object, replaced whole by the load
 * in SdkCore.init and read by the SDK's UI code. Until a load succeeds, getString gives "",
 * getJSONObject null and getBoolean false.
 */
package com.lanrenia.sdk.market.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置，由SdkCore.init从服务器加载，加载前为空
 */
public class RemoteConfig {
    private static volatile RemoteConfig instance;
    /**
     * volatile so that a reader on the UI thread sees the object swapped in by the loading thread.
     */
    private volatile JSONObject config = new JSONObject();

    private RemoteConfig(){}

    public static RemoteConfig getInstance(){
        if(instance == null){
            synchronized (RemoteConfig.class){
                if(instance == null){
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 用服务器返回的json替换当前配置
     */
    public void load(String json) throws JSONException {
        // Invalid JSON makes the constructor throw before the assignment, so the old configuration
        // stays.
        config = new JSONObject(json);
    }

    /**
     * key下的文本，没有时为""
     */
    public String getString(String key){
        return config.optString(key);
    }

    /**
     * key下的对象，没有时为null
     */
    public JSONObject getJSONObject(String key){
        return config.optJSONObject(key);
    }

    /**
     * key下为true，或为非空文本（如配置了隐私协议地址的privacy_link）时为true
     */
    public boolean getBoolean(String key){
        Object value = config.opt(key);
        // A missing key, false, or a number such as 1 all give false.
        return Boolean.TRUE.equals(value) || (value instanceof String && !((String) value).isEmpty());
    }
}
