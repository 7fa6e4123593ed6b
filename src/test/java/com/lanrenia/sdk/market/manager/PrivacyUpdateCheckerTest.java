/*
 * Robolectric tests of PrivacyUpdateChecker's two dialogs. The privacy dialog shows the configured
 * link as a URL span, reports startUpGame and stores the agreement in SharedPrefs.
 * privacy_forever_show keeps the agreement out of preferences. Either way, a second check in the
 * same run succeeds at once without a dialog. The update dialog appears only when gameVersionName
 * is newer than the installed versionName, and its button ends the check with onFailed.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.lanrenia.sdk.market.StandIn;
import com.lanrenia.sdk.market.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUpdateCheckerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PrivacyUpdateChecker checker = PrivacyUpdateChecker.getInstance();

    /** 点对话框唯一的按钮：关闭对话框，回调success */
    private AlertDialog press(StandIn callback, boolean success) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No callback may arrive before the button is pressed.
        assertNull(callback.success);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main thread, so the callback has arrived before
        // the checks below.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(success, callback.success);
        return dialog;
    }

    /** 隐私对话框出现，同意后成功；再检查时不再出现，直接成功 */
    private AlertDialog agreeOnce(String json) throws Exception {
        StandIn.init(activity, json);
        StandIn callback = new StandIn();
        checker.checkPrivacy(activity, callback);
        AlertDialog dialog = press(callback, true);
        StandIn again = new StandIn();
        checker.checkPrivacy(activity, again);
        // Still the first dialog, so the second check showed none, and its success was set without
        // idling the looper.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, again.success);
        return dialog;
    }

    @Test
    public void configuredLinkIsAgreedOnceAndKept() throws Exception {
        AlertDialog dialog = agreeOnce("{\"privacy_link\":\"https://example.com/privacy\"}");
        TextView link = (TextView) shadowOf(dialog).getView();
        assertEquals("https://example.com/privacy", link.getUrls()[0].getURL());
        // Agreeing also sends the startUpGame event to the server.
        assertTrue(StandIn.printed("\"event\":\"startUpGame\""));
        assertTrue(SharedPrefs.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false));
    }

    @Test
    public void foreverShowIsAgreedInMemoryOnly() throws Exception {
        agreeOnce("{\"privacy_forever_show\":true}");
        // The agreement was not written to preferences, yet the second check in agreeOnce still
        // passed.
        assertFalse(SharedPrefs.getBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", false));
    }

    private StandIn checkUpdate(String remote, String installed) throws Exception {
        StandIn.init(activity, "{\"update_show\":true,\"gameVersionName\":\"" + remote + "\"}");
        // Sets the installed versionName that the update check compares against.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = installed;
        StandIn callback = new StandIn();
        checker.checkUpdate(activity, callback);
        return callback;
    }

    @Test
    public void onlyANewerVersionShowsTheUpdateDialogWhoseButtonFails() throws Exception {
        // "1.2" and "1.2.0" count as the same version, so no dialog appears and success comes at
        // once.
        assertEquals(true, checkUpdate("1.2", "1.2.0").success);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // "1.10" is newer than "1.9" because segments compare as numbers, so the dialog shows, and
        // its button reports onFailed.
        press(checkUpdate("1.10", "1.9"), false);
    }
}
