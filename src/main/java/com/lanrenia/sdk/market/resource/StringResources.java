/*
 * Looks up SDK display text by key: a non-empty RemoteConfig value wins, then the built-in text,
 * then "". Before the config loads, the built-in text is used.
 */
package com.lanrenia.sdk.market.resource;

import android.text.TextUtils;

import com.lanrenia.sdk.market.manager.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的文本：远程配置里有的取配置，否则取SDK自带的文本
 */
public class StringResources {
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("privacy_title", "用户协议与隐私政策");
        TEXTS.put("privacy_agree", "同意并继续");
        TEXTS.put("update_title", "发现新版本");
        TEXTS.put("update_content", "游戏有新版本，请更新后再进入游戏");
        TEXTS.put("update_button", "立即更新");
        TEXTS.put("float_close", "关闭");
    }

    public static String getString(String key) {
        String text = RemoteConfig.getInstance().getString(key);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        // For example, "float_close" with no remote value gives "关闭", and an unknown key gives ""
        // rather than null.
        return TEXTS.containsKey(key) ? TEXTS.get(key) : "";
    }
}
