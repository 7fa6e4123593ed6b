/*
 * Robolectric tests of SdkCore against the local server. A config given to the server must come
 * back through RemoteConfig, and a reported event must arrive with its package name and device id.
 * An address where nothing listens must end init with onFailed.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lanrenia.game.sdk.utils.DeviceUtil;
import com.lanrenia.sdk.market.StandIn;
import com.lanrenia.sdk.market.manager.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initLoadsRemoteConfigAndEventsReachTheServer() throws Exception {
        StandIn.init(activity, "{\"gameVersionName\":\"2.1\"}");
        assertEquals("2.1", RemoteConfig.getInstance().getString("gameVersionName"));

        SdkCore.getInstance().reportEvent(activity, "levelUp");
        // The server prints each event body on one line, so each field is checked as its own JSON
        // fragment.
        assertTrue(StandIn.printed("\"event\":\"levelUp\""));
        assertTrue(StandIn.printed("\"packageName\":\"" + activity.getPackageName() + "\""));
        assertTrue(StandIn.printed("\"deviceId\":\"" + DeviceUtil.get7477DeviceId(activity) + "\""));
    }

    @Test
    public void initFailsWhenTheServerCantBeReached() throws Exception {
        StandIn callback = new StandIn();
        // The port from freePort is already closed, so the connection is refused and init reports
        // onFailed.
        SdkCore.getInstance().init(activity, "http://127.0.0.1:" + StandIn.freePort(), callback);
        assertEquals(false, callback.await().success);
    }
}
