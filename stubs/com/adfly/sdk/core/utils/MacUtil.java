/* Stand-in for the AdFly SDK's MAC helper: the wlan0 hardware address, or "" when there is none. */
package com.adfly.sdk.core.utils;

import android.content.Context;

import java.net.NetworkInterface;

public class MacUtil {
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
