/*
 * Non-cancelable new-version prompt whose title, message and button text all come from
 * StringResources; its single button is the only way to close it.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lanrenia.sdk.market.resource.StringResources;

/**
 * 新版本提示对话框，只能点按钮关闭
 */
public class UpdateDialog extends AlertDialog {
    public UpdateDialog(Activity activity, final View.OnClickListener listener) {
        super(activity);
        setTitle(StringResources.getString("update_title"));
        setMessage(StringResources.getString("update_content"));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, StringResources.getString("update_button"), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog dismisses itself after the press, and the listener then gets the
                // positive Button as the clicked view.
                listener.onClick(getButton(which));
            }
        });
    }
}
