/*
 * Builds the floating notice dialog from a given title and message, with one close button set as
 * the dialog's content view rather than as a dialog button. Pressing it only calls
 * DialogCallback.onClose and the dialog never dismisses itself, so whoever supplies the callback
 * must dismiss it.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.lanrenia.sdk.market.resource.StringResources;

/**
 * 悬浮公告对话框，关闭按钮只回调onClose，由调用者关闭对话框
 */
public class FloatDialog extends AlertDialog {
    public interface DialogCallback {
        void onClose();
    }

    public FloatDialog(Activity activity, String title, String content, final DialogCallback callback) {
        super(activity);
        setTitle(title);
        setMessage(content);
        Button close = new Button(activity);
        close.setText(StringResources.getString("float_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
            }
        });
        setView(close);
    }
}
