/*
 * Device helpers for connectivity checks, package lookups, guarded activity launches, market and
 * web intents, and hex-encoded hashing. The static initializer decodes, once, the target package,
 * the URL prefixes and the digest algorithm name; the service names and intent actions are decoded
 * at each call. The three intent builders resolve their intent and pin it to the target package's
 * activity when one matches. The hash helpers share one MessageDigest, and each call finishes with
 * digest(), which resets it for the next hash.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.StringDecoder;

import com.galriria.gstarfeelw.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class NetworkUtils {

    /**
     * Package whose resolved activity the intent builders set as the explicit component; it is
     * also the package that isTargetInstalled looks up.
     */
    private static String targetPackage = "";
    /**
     * Joined directly to the body in the invite and share intent URIs, with no separator added
     * here.
     */
    public static String marketUrlPrefix = "";
    /**
     * Prefix for the URI in buildWebIntent, followed directly by the caller's body.
     */
    private static String webUrlPrefix = "";

    static {
        targetPackage = StringDecoder.decode(new byte[]{
        }, "");

        marketUrlPrefix = StringDecoder.decode(new byte[]{
        }, "");

        webUrlPrefix = StringDecoder.decode(new byte[]{
        }, "");
        // If the algorithm is not available, the trace is printed and digest stays null, so any
        // later hash call fails with a NullPointerException.
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{
            }, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        // The service name is decoded on each call; a null manager counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                StringDecoder.decode(new byte[]{
                }, ""));
        if (cm == null) {
            return false;
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null) {
            return false;
        }
        if (!network.isAvailable()) {
            return false;
        }
        // On API 21 and later, every network is scanned, not just the active one, and VPN networks
        // are skipped. A device whose only connected network is a VPN therefore counts as offline,
        // even though the active-network checks above passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            for (Network n : networks) {
                NetworkInfo net = cm.getNetworkInfo(n);
                if ((net != null) && (net.getType() != ConnectivityManager.TYPE_VPN)) {//过滤掉VPN连接
                    if (net.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            // Before API 21, any connected entry counts and there is no VPN filter; a null array
            // counts as offline.
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            if (netInfos == null) {
                return false;
            }
            for (NetworkInfo ni : netInfos) {
                if (ni.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Unlike isNetworkAvailable, this does not require an available active network and does not
     * skip VPNs; any connected network is enough.
     */
    public static boolean hasConnectedNetwork(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{
                    }, ""));
            if (cm != null) {

                NetworkInfo network_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo network_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Before API 21, only the Wi-Fi and mobile entries are checked. The result is true
                // exactly when either of them is connected, since the later branches either return
                // nothing or cover a case the first two already handled.
                if (network_wifi != null && network_wifi.isConnected()) {
                    return true;
                } else if (network_mobile != null && network_mobile.isConnected()) {
                    // 判断是不是移动网络
                    return true;
                } else if (network_wifi == null || network_mobile == null) {
                    // 没有wifi或移动网络
                } else if (network_wifi.isConnected() && network_mobile.isConnected()) {
                    // 移动网络和wifi连接中
                    return true;
                } else if (network_wifi.isConnected() && !network_mobile.isConnected()) {
                    // wifi连接中，移动网络未连接
                } else if (!network_wifi.isConnected() && network_mobile.isConnected()) {
                    // 移动网络连接中，wifi未连接
                } else if (!network_wifi.isConnected() && !network_mobile.isConnected()) {
                    // 移动网络和wifi都未连接
                }
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{
                    }, ""));
            if (cm != null) {
                Network[] networks = cm.getAllNetworks();
                // Returns true at the first network that reports connected, whatever its
                // transport.
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                    boolean connected = networkInfo != null && networkInfo.isConnected();
                    if (connected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isTargetInstalled(Context context) {
        return isPackageInstalled(context, targetPackage);
    }

    /**
     * A null context or an empty name returns false without a lookup. Otherwise the package counts
     * as installed when PackageManager returns its info, and NameNotFoundException means it is not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null context or a missing package ends in one of the caught exceptions, so the method
     * returns null instead of throwing.
     */
    public static Context createContextForPackage(Context context, String packageName) {
        try {
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException | PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Returns 0 for a package that is not installed; otherwise firstInstallTime, in milliseconds
     * since the epoch.
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return packageInfo.firstInstallTime;
    }

    /**
     * A null intent is ignored, and any launch exception, such as no matching activity, is
     * swallowed, so the caller gets no sign of failure.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same guard as startActivitySafely, for a launch that returns a result under requestCode.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent,
            int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Always runs the connectivity check, so it returns null when isNetworkAvailable is false.
     */
    public static Intent buildInviteIntentChecked(Context context, String installFrom) {
        return buildInviteIntent(context, installFrom, true);
    }

    /**
     * With check set and no available network, returns null before building anything. Otherwise
     * the intent uses the decoded action and webUrlPrefix plus body, and it stays implicit unless
     * the target package offers a matching activity.
     */
    public static Intent buildWebIntent(Context context, String body, boolean check) {
        if (check && !NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{
        }, ""), Uri.parse(webUrlPrefix + body));
        // NEW_TASK lets a non-Activity context start the intent; CLEAR_TOP and
        // RESET_TASK_IF_NEEDED reshape any existing task of the receiving app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // Only the first matching activity from the target package is used; matches from other
        // packages leave the intent implicit.
        for (ResolveInfo r : list) {
            if (TextUtils.equals(r.activityInfo.applicationInfo.packageName, targetPackage)) {
                intent.setComponent(new ComponentName(r.activityInfo.applicationInfo.packageName,
                        r.activityInfo.name));
                break;
            }
        }
        return intent;
    }

    /**
     * The market body is built from installFrom. A non-empty installFrom that differs from this
     * app's package becomes installFrom, a decoded separator and the trimmed package name,
     * followed by a second separator and App.INVITE_CODE when that code is non-empty. Any other
     * installFrom gives just this app's package name.
     */
    public static Intent buildInviteIntent(Context context, String installFrom, boolean check) {
        if (check && !NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        String body;
        String myPackage = context.getPackageName();
        // Drops the first four characters when the package name is longer than four, then turns
        // dots into underscores; for example, com.example.game becomes example_game.
        if (myPackage.length() > 4) {
            myPackage = myPackage.substring(4, myPackage.length());
        }
        myPackage = myPackage.replace('.', '_');
        // Comparing with this app's own package name makes an installFrom that points back at this
        // app fall back to the plain package body.
        if (!TextUtils.isEmpty(installFrom) && !TextUtils.equals(installFrom, context.getPackageName())) {
            String from_package = installFrom +
                    StringDecoder.decode(new byte[]{
                    }, "") +
                    myPackage;

            if (!TextUtils.isEmpty(App.INVITE_CODE)) {
                from_package += StringDecoder.decode(new byte[]{
                }, "") + App.INVITE_CODE;
            }
            installFrom = from_package;
        } else {
            installFrom = context.getPackageName();
        }
        body = installFrom;


        Intent intent = new Intent(StringDecoder.decode(new byte[]{
        }, ""), Uri.parse(marketUrlPrefix + body));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo r : list) {
            if (TextUtils.equals(r.activityInfo.applicationInfo.packageName, targetPackage)) {
                intent.setComponent(new ComponentName(r.activityInfo.applicationInfo.packageName,
                        r.activityInfo.name));
                break;
            }
        }
        return intent;
    }

    public static Intent buildShareIntent(Context context, String installFrom, String goodsId,
            boolean check) {
        if (check && !NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        String body;

        // The share body is installFrom, a decoded separator and goodsId; an empty installFrom, or
        // one equal to this app's package, drops goodsId and uses the package name.
        if (!TextUtils.isEmpty(installFrom) && !TextUtils.equals(installFrom, context.getPackageName())) {
            body = installFrom + StringDecoder.decode(new byte[]{
            }, "") + goodsId;
        } else {
            body = context.getPackageName();
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[]{
        }, ""), Uri.parse(marketUrlPrefix + body));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo r : list) {
            if (TextUtils.equals(r.activityInfo.applicationInfo.packageName, targetPackage)) {
                intent.setComponent(new ComponentName(r.activityInfo.applicationInfo.packageName,
                        r.activityInfo.name));
                break;
            }
        }
        return intent;
    }

    /**
     * Reads in 1024-character chunks with the platform default charset until read returns -1. An
     * IOException returns null rather than a partial string, and the reader and stream are closed
     * in every case.
     */
    public static String readStreamToString(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        char[] buffer = new char[1024];
        int len = 0;
        StringBuilder sb = new StringBuilder("");
        try {
            while ((len = br.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                br.close();
                isr.close();
            } catch (IOException ignore) {
            }
        }
        return sb.toString();
    }

    /**
     * getBytes() uses the platform default charset, so the hash of non-ASCII text depends on that
     * charset.
     */
    public static String hashString(String s) {
        return hashBytes(s.getBytes());
    }

    /**
     * The computed hash is lowercase hex, so an uppercase hash string never matches.
     */
    public static boolean isHashEqual(String s, String hash) {
        final String myHash = hashString(s);
        return myHash.equals(hash);
    }

    /**
     * Feeds the file to the shared digest in 1024-byte chunks. On a read error the digest is reset
     * so its partial state does not enter the next hash, and the error is rethrown. The stream is
     * closed in all cases.
     */
    public static String hashFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        byte[] buff = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buff)) > 0) {
                digest.update(buff, 0, len);
            }
        } catch (IOException e) {
            digest.reset();
            throw e;
        } finally {
            is.close();
        }
        // digest() both completes the hash and resets the shared digest.
        return toHexString(digest.digest());
    }

    public static String hashBytes(byte[] bytes) {
        digest.update(bytes);
        return toHexString(digest.digest());
    }

    private static String toHexString(byte[] bytes) {
        return encodeHex(bytes, 0, bytes.length);
    }

    private static String encodeHex(byte[] bytes, int start, int length) {
        // Capacity is two hex characters per byte.
        StringBuffer buffer = new StringBuffer(length * 2);
        for (int i = start, end = start + length; i < end; i++) {
            appendHexByte(bytes[i], buffer);
        }
        return buffer.toString();
    }

    /**
     * Masking with 0xf0 before the shift removes the sign extension of negative bytes; for
     * example, byte -1 (0xff) gives indices 15 and 15, so "ff".
     */
    private static void appendHexByte(byte b, StringBuffer buffer) {
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0xf];
        buffer.append(c0);
        buffer.append(c1);
    }

    protected static char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    // Assigned in the static block above; no initializer so it is not reset afterwards.
    protected static MessageDigest digest;

}
