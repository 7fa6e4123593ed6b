/*
 * Robolectric tests pinning how DeviceUtil derives device identifiers and checks for installed
 * apps. The Android id is read once and cached in a static field. The IMEI takes over once
 * phone-state permission is granted. getUUID packs two 32-bit hashes side by side, and the pseudo
 * IMEI has a fixed shape.
 */
package com.lanrenia.game.sdk.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetCachedAndroidId() throws Exception {
        // ANDROID_ID is a static cache, so without clearing it a value cached in one test would
        // leak into the next.
        Field cache = DeviceUtil.class.getDeclaredField("ANDROID_ID");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void deviceIdIsImeiElseMd5OfCachedAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceUtil.get7477DeviceId(app));
        // Changing the setting after the first read has no effect: the cached "abc" is still
        // returned.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "def");
        assertEquals("abc", DeviceUtil.getAndroidId(app));

        // Before this point no IMEI was used; once the permission is granted and an IMEI is set,
        // it is returned as is.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        assertEquals("356938035643809", DeviceUtil.get7477DeviceId(app));
    }

    @Test
    public void uuidKeepsImeiHashBesideSimHash() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("356938035643809");
        tm.setSimSerialNumber("8986001234567890123"); // hashCode 为负
        long low = UUID.fromString(DeviceUtil.getUUID(app)).getLeastSignificantBits();
        // The two int casts check each 32-bit half on its own, so a negative SIM hash must not
        // spill sign bits into the upper half that holds the device id hash.
        assertEquals("356938035643809".hashCode(), (int) (low >>> 32));
        assertEquals("8986001234567890123".hashCode(), (int) low);
    }

    @Test
    public void pseudoImeiIs15DigitsStartingWith35() {
        assertTrue(DeviceUtil.getPseudoIMEI().matches("35\\d{13}"));
    }

    @Test
    public void appIsAvailableOnlyWhenInstalled() {
        // The app under test is always installed, so its own package serves as the positive case.
        assertTrue(DeviceUtil.isAppAvilible(app, app.getPackageName()));
        assertFalse(DeviceUtil.isAppAvilible(app, "com.example.not.installed"));
    }
}
