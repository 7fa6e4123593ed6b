/*
 * Process-wide singleton that points the SDK at a server, loads the remote configuration from its
 * /config path into RemoteConfig, and posts events to its /event path. init must run before
 * reportEvent, since request builds every URL from the address init stores. Both public methods do
 * their network work on a new background thread. Only init reports back to the caller, and it does
 * so on the UI thread.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.util.Log;

import com.chuanqu.common.EventCallback;
import com.lanrenia.game.sdk.utils.DeviceUtil;
import com.lanrenia.sdk.market.manager.RemoteConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK入口：启动时加载远程配置，并向SDK服务器上报事件
 */
public class SdkCore {
    private static final String TAG = "SdkCore";
    /**
     * The volatile field plus the second null check inside the lock keep racing threads from
     * creating two instances or publishing a half-built one.
     */
    private static volatile SdkCore instance;
    public boolean startUpGameSent = false;
    private volatile String serverUrl;

    private SdkCore(){}

    public static SdkCore getInstance(){
        if(instance == null){
            synchronized (SdkCore.class){
                if(instance == null){
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * 在后台线程从服务器加载远程配置，加载成功后在UI线程回调onSuccess，否则回调onFailed
     */
    public void init(final Activity activity, String serverUrl, final EventCallback callback){
        // Stored before the thread starts, so the request on that thread sees it; a later init
        // replaces the address for all later requests.
        this.serverUrl = serverUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    // With a null body this is a GET. Any failure, whether in the connection or in
                    // RemoteConfig.load rejecting the answer as JSON, lands in the catch and
                    // leaves the previous configuration in place.
                    RemoteConfig.getInstance().load(request("/config", null));
                    loaded = true;
                } catch (Exception e) {
                    Log.e(TAG, "load remote config failed", e);
                }
                final boolean success = loaded;
                // The callback always arrives on the UI thread, exactly once per init call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 在后台线程上报事件（事件名、游戏包名和设备id），失败时只记录日志
     */
    public void reportEvent(final Activity activity, final String event){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For event "levelUp" the body carries three string fields: event "levelUp",
                    // the game's package name, and the id from DeviceUtil.get7477DeviceId.
                    JSONObject body = new JSONObject();
                    body.put("event", event);
                    body.put("packageName", activity.getPackageName());
                    body.put("deviceId", DeviceUtil.get7477DeviceId(activity));
                    // The server's answer is ignored; only a thrown exception counts as failure,
                    // and it is logged, never passed to the caller.
                    request("/event", body.toString());
                } catch (Exception e) {
                    Log.e(TAG, "report event " + event + " failed", e);
                }
            }
        }).start();
    }

    /**
     * 请求服务器，body不为null时以json POST，返回服务器的回答
     */
    private String request(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        // Connecting and each read may each wait up to 10 seconds before a SocketTimeoutException
        // is thrown.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                // Enabling output makes HttpURLConnection send a POST instead of its default GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws for an HTTP error status, so such answers reach the callers as
            // an IOException.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream; a 4096-byte buffer never gets 0, so
            // the > 0 test ends the loop only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
