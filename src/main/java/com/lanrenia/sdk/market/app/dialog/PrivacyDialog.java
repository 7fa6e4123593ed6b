/*
 * Shows the privacy agreement address as a tappable web link under a title from StringResources.
 * Because the dialog cannot be cancelled, its one agree button is the only way to close it.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.resource.StringResources;

/**
 * 隐私协议对话框，只能点同意关闭
 */
public class PrivacyDialog extends AlertDialog {
    public PrivacyDialog(Activity activity, String link, final View.OnClickListener onAgree) {
        super(activity);
        setTitle(StringResources.getString("privacy_title"));
        TextView linkView = new TextView(activity);
        // The padding values are raw pixels, so their size on screen varies with screen density.
        linkView.setPadding(48, 24, 48, 24);
        linkView.setText(link);
        Linkify.addLinks(linkView, Linkify.WEB_URLS); // 玩家可以点开协议地址
        setView(linkView);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, StringResources.getString("privacy_agree"), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself after a button press, and onAgree then receives the
                // pressed Button as its view.
                onAgree.onClick(getButton(which));
            }
        });
    }
}
