/*
 * Two-outcome callback the SDK calls once an asynchronous step, such as SdkCore.init, has
 * finished.
 */
package com.chuanqu.common;

/**
 * SDK事件回调
 */
public interface EventCallback {
    void onSuccess();

    void onFailed();
}
