/*
 * Runs the privacy consent and update prompts, then reports the result through an EventCallback.
 * checkPrivacy has two modes chosen by RemoteConfig. In "privacy_forever_show" mode, consent is
 * remembered only in memory for this process. Otherwise, it is stored in SharedPrefs under
 * "MIX_SDK_IS_AGREE_PRIVACY". Either path reports the "startUpGame" event through SdkCore and sets
 * its startUpGameSent flag before onSuccess. checkUpdate compares the remote "gameVersionName"
 * with the installed versionName and shows a blocking update dialog.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.app.dialog.PrivacyDialog;
import com.lanrenia.sdk.market.app.dialog.UpdateDialog;
import com.lanrenia.sdk.market.core.SdkCore;
import com.lanrenia.sdk.market.resource.StringResources;
import com.lanrenia.sdk.market.util.SharedPrefs;
import com.lanrenia.sdk.market.util.VersionComparator;

/**
 * 隐私和升级检查工具类
 */
public class PrivacyUpdateChecker {
    private static volatile PrivacyUpdateChecker instance;
    /**
     * In-memory consent for the forever-show mode. A new process starts at false, so the dialog
     * appears again.
     */
    private boolean agreedForever = false;

    public static PrivacyUpdateChecker getInstance(){
        if(instance == null){
            synchronized (PrivacyUpdateChecker.class){
                if(instance == null){
                    instance = new PrivacyUpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否显示隐私协议
     */
    public void checkPrivacy(final Activity activity, final EventCallback callback){
        // 先检查是否每次都要强制显示
        if(RemoteConfig.getInstance().getBoolean("privacy_forever_show")){ // 每次都要显示隐私协议
            // A second call in the same process skips the dialog and succeeds at once.
            if(agreedForever){ // 本次已经同意过，直接回调成功
                callback.onSuccess();
                return;
            }
            // 还没有同意过，显示隐私对话框
            new PrivacyDialog(activity, StringResources.getString("privacy_link"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag guards against reporting startUpGame twice when consent is given
                    // after the event was already sent.
                    if(!SdkCore.getInstance().startUpGameSent){ // 如果还没启动的话，就执行一次启动游戏代码
                        SdkCore.getInstance().startUpGameSent = true;
                        SdkCore.getInstance().reportEvent(activity, "startUpGame");
                    }
                    agreedForever = true;
                    callback.onSuccess();
                }
            }).show();
        }else{ // 不需要每次都强制显示隐私协议，检查是否有配置隐私地址，有的话进行检查
            // The dialog appears only when "privacy_link" is enabled remotely and consent has not
            // been stored. Once the preference is true, later launches skip to the else branch.
            if(RemoteConfig.getInstance().getBoolean("privacy_link") && !SharedPrefs.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false)){ // 如果有配置隐私协议地址且未同意用户协议
                new PrivacyDialog(activity, StringResources.getString("privacy_link"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is persisted before onSuccess, so a relaunch never shows this
                        // dialog again.
                        SdkCore.getInstance().startUpGameSent = true;
                        SdkCore.getInstance().reportEvent(activity, "startUpGame");
                        SharedPrefs.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                        callback.onSuccess();
                    }
                }).show();
            }else{ // 没有配置隐私协议或已经同意过，直接读取是否发送过启动游戏事件
                if(!SdkCore.getInstance().startUpGameSent){ // 如果还没启动的话，就执行一次启动游戏代码
                    SdkCore.getInstance().startUpGameSent = true;
                    SdkCore.getInstance().reportEvent(activity, "startUpGame");
                }
                // Consent is recorded even when no dialog was shown, so enabling "privacy_link"
                // later will not prompt this device.
                SharedPrefs.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                callback.onSuccess();
            }
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Activity activity, final EventCallback callback) {
        String version = RemoteConfig.getInstance().getString("gameVersionName");
        if(!TextUtils.isEmpty(version) && RemoteConfig.getInstance().getBoolean("update_show")){
            try{
                // A positive result makes the dialog appear. A missing package or a comparator
                // exception is caught and ends in onSuccess below.
                int v = VersionComparator.compare(version, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                if (v > 0) { // 显示更新对话框
                    new UpdateDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击后回调失败
                            callback.onFailed();
                        }
                    }).show();
                } else { // 已经是最新版，不需要更新
                    callback.onSuccess();
                }
                return;
            } catch (Exception e){e.printStackTrace();}
        }
        // Reached when the version is empty, "update_show" is off, or the comparison threw an
        // exception.
        callback.onSuccess();
    }
}
