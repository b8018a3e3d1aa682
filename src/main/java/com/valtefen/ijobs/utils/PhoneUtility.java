package com.valtefen.ijobs.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtility {
    /**
     * The device id, or "not found" when it can't be read (no READ_PHONE_STATE, no telephony).
     */
    public static String getIMEINumber(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "not found" : imei;
        } catch (Exception e) {
            return "not found";
        }
    }
}
