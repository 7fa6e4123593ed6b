/*
 * Notified by the SDK when the floating notice is shown and again when it is closed.
 */
package com.lanrenia.sdk.market.app.view;

/**
 * 悬浮公告的显示和关闭监听器，由游戏实现
 */
public interface FloatListener {
    void onShown();

    void onDismissed();
}
