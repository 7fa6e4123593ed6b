/*
 * Robolectric tests of FloatManager's floating notice. The notice appears one second after
 * showFloatDelayed and carries floatInfo's title and content. It tells the FloatListener when it
 * is shown and when it is closed, and once closed it is not shown again. It needs both float_show
 * true and floatInfo.float_image; missing either shows nothing.
 */
package com.lanrenia.sdk.market.manager;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrenia.sdk.market.StandIn;
import com.lanrenia.sdk.market.app.view.FloatListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** 用json完成SDK启动，让FloatManager重新读取配置 */
    private FloatManager start(String json) throws Exception {
        StandIn.init(activity, json);
        FloatManager.getInstance().imageUrl = null;
        return FloatManager.getInstance();
    }

    private void showAfterASecond(FloatManager manager) {
        manager.showFloatDelayed(activity);
        // Robolectric's main looper runs delayed work only when time is advanced, so the
        // one-second delay passes here.
        shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void noticeShowsASecondLaterAndStaysOffOnceClosed() throws Exception {
        FloatManager manager = start("{\"float_show\":true,\"floatInfo\":{\"float_title\":\"公告\","
                + "\"float_content\":\"内容\",\"float_image\":\"https://example.com/f.png\"}}");
        final List<String> heard = new ArrayList<String>();
        manager.setFloatListener(new FloatListener() {
            @Override
            public void onShown() {
                heard.add("shown");
            }

            @Override
            public void onDismissed() {
                heard.add("dismissed");
            }
        });
        manager.showFloatDelayed(activity);
        // No dialog exists before the second has passed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("公告", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        assertEquals("[shown]", heard.toString());

        // The close button is the dialog's content view; clicking it must dismiss the dialog and
        // report onDismissed.
        shadowOf(dialog).getView().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[shown, dismissed]", heard.toString());
        showAfterASecond(manager);
        // The latest dialog is still the same object, so closing stopped any new notice.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeNeedsFloatShowAndAnImage() throws Exception {
        showAfterASecond(start("{\"float_show\":false,\"floatInfo\":{\"float_image\":\"https://example.com/f.png\"}}"));
        showAfterASecond(start("{\"float_show\":true,\"floatInfo\":{\"float_title\":\"公告\"}}"));
        // The latest dialog is still null, so neither configuration showed anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
