/*
 * Collects hardware, SIM and system identifiers and combines them into device IDs. The helpers
 * read one source each (android_id, telephony IMEI/IMSI/serial, Wi‑Fi and Bluetooth MAC, Build
 * fields), and most turn failure or null into an empty string through checkEmpty. The composite
 * methods (get7477DeviceId, getAndroidIdNotEncrypt, getOldAndroidId, getPseudoIMEI(Context)) try
 * these sources in a fixed order and take the first non-empty one. When every source is empty,
 * they fall back to an MD5 hash or a digit string built from Build fields. The only shared state
 * is the android_id cache.
 */
package com.lanrenia.game.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/*
* 尝试获取设备唯一标识
* */
public class DeviceUtil {
    public static final String TAG = "DeviceUtil";
    /**
     * Process-wide cache for getAndroidId. It is filled on the first non-null read and never
     * cleared.
     */
    private static String ANDROID_ID;

    /**
     * Turns null and "" into "", so callers can compare and concatenate without null checks.
     */
    public static String checkEmpty(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        return str;
    }

    /**
     * 获取设备id
     * 依次通过imei、deviceId获取，都获取不到时使用android_id的MD5
     */
    public static String get7477DeviceId(Context context) {
        // The order is IMEI of slot 0 (API 26+), then the legacy device ID, then the MD5 of
        // android_id. The last step always yields 32 uppercase hex characters, so the result is
        // not empty once that branch runs.
        String deviceId = getMachineImei1(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceId(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            //如果无法通过imei获取,则通过android_id适配
            deviceId = getAndroidUniqueID(context);
        }
        return deviceId;
    }

    /**
     * 获取android_id，有缓存值时直接返回缓存值
     */
    public static String getAndroidId(Context context) {

        // Returns the raw cached value. This is non-null here, so no checkEmpty is needed.
        if (ANDROID_ID != null){
            return ANDROID_ID;
        }
        // Only a non-null read stays cached. If the setting is null, the field stays null, this
        // call returns "", and the next call queries again.
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                "android_id");
        return checkEmpty(ANDROID_ID);
    }

    /**
     * 获取非加密的设备标识符
     * 依次尝试android_id、deviceId，都获取不到时使用伪imei
     */
    public static String getAndroidIdNotEncrypt(Context context) {
        // Unlike get7477DeviceId, android_id comes first and is returned in clear. The 15-digit
        // Build-based string is the last fallback.
        String deviceId = getAndroidId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceId(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPseudoIMEI();
        }
        return deviceId;
    }

    /**
     * 手机OS版本
     */
    public static String getAndroidOSVersion() {
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * 对android_id取MD5，返回大写十六进制字符串
     */
    public static String getAndroidUniqueID(Context context) {
        // getAndroidId never returns null, so the digest always has input. An empty android_id is
        // hashed as zero bytes.
        String m_szLongID = getAndroidId(context);

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte p_md5Data[] = m.digest();
        String m_szUniqueID = "";

        // Each byte is masked to 0–255 and printed as two hex digits. For example, byte -5 becomes
        // 251 and then "fb", and byte 10 becomes "0" + "a" = "0a". Sixteen MD5 bytes therefore
        // give 32 characters, uppercased below.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0x000000FF & p_md5Data[i]);
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        m_szUniqueID = m_szUniqueID.toUpperCase();

        return m_szUniqueID;
    }

    //获取蓝牙mac地址
    public static String getBTAddress() {
        String m_szBTMac = "";
        // getDefaultAdapter may return null on devices without Bluetooth. The resulting exception
        // is caught, and the method returns "".
        BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        try {
            m_szBTMac = m_BluetoothAdapter.getAddress();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return m_szBTMac;
    }

    /**
     * 手机型号
     */
    public static String getBuildModel() {
        // Strips spaces so that the model string can be embedded without separators.
        return Build.MODEL.replace(" ", "");
    }

    /**
     * 获取设备唯一识别标记
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            // Any exception, such as a missing phone permission, is swallowed, leaving "" as the
            // result.
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return checkEmpty(imei);
    }


    /**
     * 获取sim卡imsi
     */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException ex) {
        }
        return checkEmpty(imsi);
    }

    /**
     * 得到MAC地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        try {
            // Unlike most helpers, this result does not go through checkEmpty, so a null from the
            // connection info is returned as is.
            mac = wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }

    public static String getMachineImei1(Context context) {
        try {
            String imei = "";
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26. On older systems the method always returns "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = mTelephonyMgr.getImei();
            }
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMachineImei2(Context context) {
        try {
            String imei = "";
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same as getMachineImei1, but it queries slot index 1 instead of the default slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = mTelephonyMgr.getImei(1);//第二个卡槽的imei
            }
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOldAndroidId(Context context) {
        // Same fallback chain as getAndroidIdNotEncrypt, but it uses getOldDeviceId for the second
        // step.
        String deviceId = getAndroidId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getOldDeviceId(context);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPseudoIMEI();
        }
        return deviceId;
    }

    public static String getOldAndroidUniqueID(Context context) {
        // Concatenates five sources before hashing, so a change in any one of them changes the ID.
        // A null MAC address is appended by StringBuffer as the text "null".
        String m_szLongID = new StringBuffer()
                .append(getOldDeviceId(context))
                .append(getPseudoIMEI())
                .append(getOldAndroidId(context))
                .append(getMacAddress(context))
                .append(getBTAddress()).toString();

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        byte p_md5Data[] = m.digest();
        String m_szUniqueID = "";

        // Same byte-to-hex encoding as getAndroidUniqueID, producing 32 uppercase characters.
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0x000000FF & p_md5Data[i]);
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        m_szUniqueID = m_szUniqueID.toUpperCase();
        return m_szUniqueID;
    }

    public static String getOldDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return checkEmpty(imei);
    }

    /**
     * 得到本机号码
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        try {
            phoneNumber = tm.getLine1Number();
        } catch (SecurityException ex) {
        }
        return checkEmpty(phoneNumber);
    }

    /**
     * 当获取不到IMEI、以及Android ID 的时候取伪IEMI.
     *
     * @return 15位数字
     */
    public static String getPseudoIMEI() {
        // Appends one digit per Build field: the field's length mod 10. For example, a
        // 12-character field contributes 2. With the "35" prefix, the result is always 15 digits.
        // Devices whose fields have equal lengths get equal values.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 位

        return m_szDevIDShort;
    }

    // 获取IMEI,如果获取不到就获取imsi或deviceId,如果再获取不到就取伪IMEI
    public static String getPseudoIMEI(Context context) {
        // 先获取IMEI
        String imei = getMachineImei1(context);
        // An IMEI is accepted only if it is longer than 4 characters. Shorter values fall through
        // to IMSI and the device ID.
        if (imei != null && !TextUtils.isEmpty(imei) && imei.length() > 4) {
            return imei;
        }
        // 再获取IMSI
        imei = getImsi(context);
        // The device ID is consulted only when the IMSI is empty. The combined value must then
        // also pass the more-than-4-characters test below.
        if (TextUtils.isEmpty(imei)) {
            //如果无法获取imsi,则通过deviceId适配
            imei = getDeviceId(context);
        }
        if (imei != null && !TextUtils.isEmpty(imei) && imei.length() > 4) {
            return imei;
        }
        // Same 15-digit construction as getPseudoIMEI(), used when no telephony value qualifies.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 位

        return m_szDevIDShort;
    }

    /**
     * 得到SIM卡序列号
     */
    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simSerialNumber = "";
        try {
            simSerialNumber = tm.getSimSerialNumber();
        } catch (SecurityException ex) {
        }
        return checkEmpty(simSerialNumber);
    }

    /**
     * 唯一标识UUID
     */
    public static String getUUID(Context context) {
        String IMEI = getDeviceId(context);
        String SIM_SERIAL_NUMBER = getSimSerialNumber(context);
        // The int hash is widened with its sign before it is shifted into the upper 32 bits.
        long deviceid_hash = IMEI.hashCode();
        /*
         * 高32bit放imei hashcode,
         * 低32bit放SIM_SERIAL_NUMBER hashcode
         */
        long imei_hash = (deviceid_hash << 32)
                | (SIM_SERIAL_NUMBER.hashCode() & 0xffffffffL);
        // The SIM hash is masked to 32 unsigned bits above so that a negative hash cannot
        // sign-extend over the IMEI half. For example, a hash of -1 contributes only
        // 0x00000000FFFFFFFF. The android_id hash forms the UUID's most significant long.
        String a_id = getAndroidId(context);
        long long_androidid = a_id.hashCode();
        return new UUID(long_androidid, imei_hash).toString();
    }


    public static String getUserAgent(Context context) {
        // WebView must be created on the UI thread, so this method inherits that requirement. The
        // zero-size layout gives the view bounds without displaying it.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // The user agent string is read before destroy, which releases the temporary view's
        // resources.
        webView.destroy();
        return userAgent;
    }


    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. That
            // exception is the "false" signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
