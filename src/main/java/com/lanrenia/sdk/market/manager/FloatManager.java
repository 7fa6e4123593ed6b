/*
 * Holds the remote-configured floating icon state in a lazy singleton and tells a game listener
 * when the float is shown or dismissed. getInstance reloads the title, content and image from
 * RemoteConfig's "floatInfo" object for as long as no image URL has been obtained. The float is
 * enabled only with a non-empty image URL and a true "float_show" flag. showFloatDelayed schedules
 * a ShowFloatTask, and the dialog's close callback notifies the listener before turning the float
 * off.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrenia.sdk.market.app.dialog.FloatDialog;
import com.lanrenia.sdk.market.app.view.FloatListener;

import org.json.JSONObject;

public class FloatManager {
    private static volatile FloatManager instance;
    private FloatDialog dialog;
    /**
     * Gates every show and notify path. It is reset to false once the dialog closes.
     */
    private boolean floatEnabled = false;
    private String title, content;
    String imageUrl;
    FloatListener listener;

    private FloatManager(){}

    /**
     * 设置游戏的监听器
     */
    public void setFloatListener(FloatListener listener){
        this.listener = listener;
    }

    final void showDialog(Activity activity) {
        dialog = new FloatDialog(activity, title, content, new FloatDialog.DialogCallback() {
            @Override
            public void onClose() {
                dismissDialog();
                // notifyDismissed must run while floatEnabled is still true. Clearing the flag
                // first would skip the listener.
                notifyDismissed();
                floatEnabled = false;
            }
        });
        dialog.show();
    }

    private void dismissDialog(){
        if(dialog == null){
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    public static FloatManager getInstance(){
        if(instance == null){
            synchronized (FloatManager.class){
                if(instance == null){
                    instance = new FloatManager();
                }
            }
        }
        // While the URL stays empty, for example because the config is not yet available, each
        // call retries loading.
        if (TextUtils.isEmpty(instance.imageUrl)) {
            instance.loadFloatInfo();
        }
        return instance;
    }

    private void loadFloatInfo() {
        JSONObject floatConfig = RemoteConfig.getInstance().getJSONObject("floatInfo");
        try {
            // If the config object is null or a key is absent, the exception resets the title and
            // content to "". imageUrl keeps whatever it held before.
            title = floatConfig.getString("float_title");
            content = floatConfig.getString("float_content");
            imageUrl = floatConfig.getString("float_image");
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
            content = "";
        }
        floatEnabled = !TextUtils.isEmpty(imageUrl) && RemoteConfig.getInstance().getBoolean("float_show");
    }

    /**
     * 通知监听器后清除监听器
     */
    public void notifyDismissed(){
        if(!floatEnabled){ // 未启用图标悬浮窗，直接退出
            return;
        }
        if(listener == null){ // 没有监听器，直接退出
            return;
        }
        listener.onDismissed();
        // The listener is dropped after one dismissal, so onDismissed fires at most once per
        // registration, while notifyShown keeps it.
        listener = null;
    }

    /**
     * 延时1秒显示图标
     * @param activity
     */
    public void showFloatDelayed(Activity activity){
        if(!floatEnabled){
            return;
        }
        // The Handler binds to the calling thread's Looper, so the task runs on that thread 1000
        // ms later.
        new Handler().postDelayed(new ShowFloatTask(this, activity), 1000);
    }

    /**
     * 通知监听器显示
     */
    public void notifyShown(){
        if(!floatEnabled){ // 未启用图标悬浮窗，直接退出
            return;
        }
        if(listener == null){ // 没有监听器，直接退出
            return;
        }
        listener.onShown();
    }
}
