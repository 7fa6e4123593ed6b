/*
 * Keeps the SDK's booleans in one private preferences file, apart from the game's own keys.
 */
package com.lanrenia.sdk.market.util;

import android.content.Context;

/**
 * SDK自己的偏好设置文件
 */
public class SharedPrefs {
    private static final String NAME = "lanrenia_market_sdk";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getBoolean sees the value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
