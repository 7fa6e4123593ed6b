/*
 * Runnable that shows the floating notice dialog through FloatManager and only then has it notify
 * listeners, so onShown always comes after the dialog is up.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;

/**
 * 显示悬浮公告并通知监听器
 */
class ShowFloatTask implements Runnable {
    private final FloatManager manager;
    private final Activity activity;

    ShowFloatTask(FloatManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.showDialog(activity);
        manager.notifyShown();
    }
}
