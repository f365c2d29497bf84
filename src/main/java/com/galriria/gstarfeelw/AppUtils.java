/*
 * Static helpers that gather device and app facts (identifiers, build and version data, locale,
 * network, root/VPN/proxy status, a signing-certificate digest), launch outside activities (store
 * pages, URLs, share sheets, feedback mail, other apps) and hash text. Most methods read the
 * shared AppContext.currentActivity or App.instance, so they need those set before any call.
 * Methods that touch the UI post their work through runOnUiThread, while the identifier lookups
 * poll and sleep on the calling thread. Preferences reached through SystemUtils hold the
 * first-launch flag and the getCfc code, so later calls and later launches reuse them.
 */
package com.galriria.gstarfeelw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ut.device.UTDevice;

import bridge.AdsBridge;
import app.util.StringDecoder;
import app.config.AppContext;
import app.device.NetworkUtils;
import app.device.RootDetector;
import app.device.SystemUtils;
import app.logging.SdkConfig;
import app.model.TextPair;
import app.model.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Used only by setTrackEventTokenMap when it logs a parse failure.
     */
    private static String TAG = StringDecoder.decode(new byte[]{},"");
    /**
     * Maps a value from 0 to 15 to its lowercase hex character for toHexString.
     */
    protected static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Null until isFirstLaunch first runs, then holds that answer for the rest of the process.
     */
    private static Boolean firstRun = null;



    public static String getEmptyValue(){
        return "";
    }
    public static String getDefaultString(){
        return "";
    }
    public static int getRetryCount(){
        return 3;
    }
    //region general operation
    public static boolean isReleaseBuild(){
        // Because this is constant true, isBetaBuild and isPreviewBuild both return false.
        return  true;
    }

    /**
     * show toast info
     * @param msg
     */
    public static void showToast(final String msg){
        // Toasts must be created on a looper thread, so the work is posted to the activity's UI
        // thread; currentActivity must be non-null here.
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContext.currentActivity, msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    /**
     * Opens the target app if installed, otherwise its store page or the given URL.
     * @param json
     */
    public static void openUpdateUrl(String json) {
        final UpdateInfo updateInfo = AppContext.gson.fromJson(json, UpdateInfo.class);
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The changelog field is used here as the target package name, both for the
                    // comparison and for the launch lookup.
                    String targetApp = updateInfo.getChangelog();
                    // True when the target is this app itself, when this app's package equals a
                    // decoded name, or when the billing test package check passes; in those cases
                    // no launch is tried and only the URL or store fallback runs.
                    boolean inAppOpen = TextUtils.equals(targetApp, AppContext.currentActivity.getPackageName())||TextUtils.equals(AppContext.currentActivity.getPackageName(), StringDecoder.decode(new byte[]{},""))||AdsBridge.getInstance().isBillingTestPackName(App.instance);
                    if(!inAppOpen)
                    {
                        // Returns null when the package is not installed or has no launcher
                        // activity, which sends control to the URL or store fallback.
                        Intent intent = AppContext.currentActivity.getPackageManager().getLaunchIntentForPackage(updateInfo.getChangelog());
                        if(intent == null){
                            // With no URL the store intent from buildInviteIntent is used; if that
                            // is null too, nothing is started.
                            if(TextUtils.isEmpty(updateInfo.getUrl())) {
                                Intent inviteIntent = NetworkUtils.buildInviteIntent(AppContext.currentActivity, updateInfo.getChangelog(), false);
                                if(inviteIntent != null) {
                                    AppContext.currentActivity.startActivity(inviteIntent);
                                }
                            }else{
                                Intent listIntent = new Intent(StringDecoder.decode(new byte[]{},""), Uri.parse( updateInfo.getUrl()));
                                AppContext.currentActivity.startActivity(listIntent);
                            }
                        }else {
                            AppContext.currentActivity.startActivity(intent);
                        }
                    }
                    else{
                        // Same URL-or-store choice as the not-installed branch, reached without
                        // trying to launch the target.
                        if(TextUtils.isEmpty(updateInfo.getUrl())) {
                            Intent inviteIntent = NetworkUtils.buildInviteIntent(AppContext.currentActivity, updateInfo.getChangelog(), false);
                            if(inviteIntent != null) {
                                AppContext.currentActivity.startActivity(inviteIntent);
                            }
                        }else{
                            Intent listIntent = new Intent(StringDecoder.decode(new byte[]{},""), Uri.parse( updateInfo.getUrl()));
                            AppContext.currentActivity.startActivity(listIntent);
                        }
                    }
                }catch (Exception e) {
                }
            }
        });

    }

    //endregion

    //region device operation

    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isVpn() {
        return SystemUtils.isVpnActive();
    }

    public static boolean isProxy()
    {
        return SystemUtils.isProxy();
    }

    /**
     * Returns the first non-empty of the Adjust ad id, the stored id and the Android ID; the first
     * two each poll for up to about 3 seconds, so a device with neither can block the caller for
     * about 6 seconds.
     */
    public static String getUmid() {
        String device_id = getAdjustAdid();
        if(!TextUtils.isEmpty(device_id)){
            return device_id;
        }
        device_id = getStoredIdWithRetry();
        if (!TextUtils.isEmpty(device_id)) {
            return device_id;
        }
        return getAndroidId();
    }
    public static String getUtdid(){
        // Runs on the calling thread with the current activity as context.
        return UTDevice.getUtdid(AppContext.currentActivity);
    }

    /**
     * Parses this package's first signing certificate with a decoded certificate type, digests its
     * encoded form with a decoded algorithm and returns the digest as Base64 without line breaks,
     * not hex. Returns "" when there is no current activity and null when the digest step throws.
     */
    public static String getSignatureHash()
    {
        Context context = AppContext.currentActivity;
        if(context==null)
        {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(
                    name, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first entry is used, even when the package reports several signatures.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{},""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},""));
            byte[] publicKey = md.digest(c.getEncoded());
            hexString =Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public static String getPlatform() {
        return StringDecoder.decode(new byte[]{},"");
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        // The locale's toString form, e.g. language "en" with country "US" gives "en_US".
        return AppContext.currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String getDeviceManufacturer() {
        return SystemUtils.collapseSpaces(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return SystemUtils.collapseSpaces(Build.MODEL);
    }

    public static String getNetworkType() {
        return SystemUtils.getNetworkName(AppContext.currentActivity);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        try {
            return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            // Returns "" when the package lookup fails.
            return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getChannel() {
        return SdkConfig.channel;
    }

    public static boolean isDebug() {
        return AdsBridge.isDebug(App.instance);
    }

    //endregion
    public static boolean isBetaBuild() {
        // With isReleaseBuild fixed at true, this always returns false; otherwise it returns
        // isConfigMatched.
        if (isReleaseBuild()) {
            return false;
        } else {
            return isConfigMatched();
        }
    }
    /**
     * Compares two decoded strings.
     */
    public  static  boolean isConfigMatched(){
        return TextUtils.equals(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
    }
    public static boolean isPreviewBuild() {
        // Preview means a non-release build whose config does not match, so beta and preview can
        // never both be true.
        if (!isReleaseBuild() && !isConfigMatched()) {
            return true;
        } else {
            return false;
        }
    }

    public static void share(final String json){
        // Parsed on the caller's thread; only the sharing is posted to the UI thread.
        final TextPair config = new Gson().fromJson(json, TextPair.class);
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tries to share the title first; the body is used only when that share reports
                // failure.
                boolean shared = ShareHelper.shareText(AppContext.currentActivity, StringDecoder.decode(new byte[]{},""), config.title);
                if (!shared) {
                    // On failure the body is copied to the clipboard and then offered in a second
                    // share with no target.
                    ShareHelper.copyToClipboard(AppContext.currentActivity, config.body,StringDecoder.decode(new byte[]{},""));
                    ShareHelper.shareText(AppContext.currentActivity, null, config.body);
                }
            }
        });


    }

    public static void openInGooglePlay(final String pkg_name){
        try {
            // The intent from buildInviteIntent wins; the decoded action and decoded URI prefix
            // plus package name are used only when it returns null.
            Intent intent = NetworkUtils.buildInviteIntent(AppContext.currentActivity, pkg_name, false);
            if (intent != null) {
                AppContext.currentActivity.startActivity(intent);
                return;
            }
            Intent market = new Intent(StringDecoder.decode(new byte[]{},""),
                    Uri.parse(StringDecoder.decode(new byte[]{},"") + pkg_name));
            AppContext.currentActivity.startActivity(market);
        }catch (Exception e)
        {

        }
    }
    public static void openMarket(final String pkg_name,final String arg){
        try {
            // Same order as openInGooglePlay, but the first intent comes from buildShareIntent
            // with the extra argument.
            Intent intent = NetworkUtils.buildShareIntent(AppContext.currentActivity, pkg_name,arg, false);
            if (intent != null) {
                AppContext.currentActivity.startActivity(intent);
                return;
            }
            Intent market = new Intent(StringDecoder.decode(new byte[]{},""),
                    Uri.parse(StringDecoder.decode(new byte[]{},"") + pkg_name));
            AppContext.currentActivity.startActivity(market);
        }catch (Exception e)
        {

        }
    }

    public static void sendFeedback(Context context, String mailTo,
                                         int subjectResId, String mailBody, String inviteCode, String uid) {
        // Stays "" when the package lookup fails, so subject and body then carry an empty version.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        String appName = context.getString(R.string.app_name);
        StringBuilder bodyBuilder = new StringBuilder();
        // Body layout: caller text, a blank line, the uid line only when uid is non-empty, then
        // invite code, manufacturer and model, OS release, package, version and locale, each after
        // a decoded label.
        bodyBuilder.append(mailBody).append("\n\n");
        if (!TextUtils.isEmpty(uid)) {
            bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(uid);
        }
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(inviteCode);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).
                append(Build.MANUFACTURER + " " + Build.MODEL);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(Build.VERSION.RELEASE);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(context.getPackageName());
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).append(version);
        bodyBuilder.append(StringDecoder.decode(new byte[]{},"")).
                append(context.getResources().getConfiguration().locale.toString());
        bodyBuilder.append("\n\n");
        Intent sendIntent = new Intent(StringDecoder.decode(new byte[]{},""));
        // Each part is Uri.encode'd so spaces, newlines and reserved characters in recipient,
        // subject and body survive inside the mail URI.
        sendIntent.setData(Uri.parse(
                StringDecoder.decode(new byte[]{},"") + Uri.encode(mailTo)
                        + StringDecoder.decode(new byte[]{},"")
                        +Uri.encode(appName + " " + version)
                        + StringDecoder.decode(new byte[]{},"") + Uri.encode(bodyBuilder.toString())));
        // resolveActivity is null when no installed app handles the intent, and then a toast is
        // shown instead of calling startActivity.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(
                    Intent.createChooser(sendIntent, StringDecoder.decode(new byte[]{},"")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{},""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String text,String verifyText)
    {
        ShareHelper.copyToClipboard(AppContext.currentActivity,text,verifyText);
    }

    public static void openWebPage(String url)
    {
        // No UI-thread hop and no catch, so a failure to start the activity reaches the caller.
        Intent listIntent = new Intent(StringDecoder.decode(new byte[]{},""), Uri.parse(url));
        AppContext.currentActivity.startActivity(listIntent);
    }
    public static Boolean isAppInstalled(String pkg_name){
         return NetworkUtils.isPackageInstalled(AppContext.currentActivity, pkg_name);
    }
    public static  void  openApp(final String pkg_name){
        // Posted to the UI thread so callers on any thread can use it.
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.launchApp(AppContext.currentActivity, pkg_name);
            }
        });
    }

    /**
     * Polls readStoredId up to 30 times, sleeping 100 ms between tries (about 3 seconds), and
     * returns the first non-empty value. If interrupted, it returns one last read as-is; after 30
     * empty tries it returns "".
     */
    public static String getStoredIdWithRetry() {
        int retry = 0;
        while (retry < 30) {
            try {
                String storedId = readStoredId();
                if (!TextUtils.isEmpty(storedId)) {
                    return storedId;
                }
                Thread.sleep(100);
                retry++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return readStoredId();
            }
        }
        return "";
    }

    /**
     * Builds a JSON object of device identifiers under decoded keys: two fields for a whitelisted
     * tracking URL, four otherwise. Any exception gives null rather than a partial object.
     */
    public static String getIds() {
        try {
            JSONObject deviceJson = new JSONObject();
            String adjustAdid = getAdjustAdid();
            String androidId = getSecureAndroidId();

            // Handle white-listed caller differently
            if (isInWhiteList()) {
                deviceJson.put(StringDecoder.decode(new byte[]{},""), adjustAdid);
                deviceJson.put(StringDecoder.decode(new byte[]{},""), androidId);
            } else {
                // The stored id lookup may block up to about 3 seconds, on top of the ad id wait
                // above.
                String storedId = getStoredIdWithRetry();
                String utdid = getUtdid();

                deviceJson.put(StringDecoder.decode(new byte[]{},""), storedId);
                deviceJson.put(StringDecoder.decode(new byte[]{},""), androidId);
                deviceJson.put(StringDecoder.decode(new byte[]{},""), adjustAdid);
                deviceJson.put(StringDecoder.decode(new byte[]{},""), utdid);
            }
            return deviceJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same polling scheme as getStoredIdWithRetry, applied to the Adjust SDK's ad id, which is
     * empty until the SDK has one.
     */
    public static String getAdjustAdid() {
        int retry = 0;
        while (retry < 30) {
            try {
                String adid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                Thread.sleep(100);
                retry++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }
        return "";
    }

    private static String getSecureAndroidId() {
        return getAndroidId();
    }

    /**
     * Reads a secure setting under a decoded key; an empty result or any exception returns a
     * decoded fallback instead.
     */
    public static String getAndroidId() {
        try {
            String android_id = Settings.Secure.getString(
                    AppContext.currentActivity.getContentResolver(),
                    StringDecoder.decode(new byte[]{},""));
            if (TextUtils.isEmpty(android_id)) {
                return StringDecoder.decode(new byte[]{},"");
            }
            return android_id;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{},"");
        }
    }

    private static String readStoredId() {
        // The default "" means a missing preference counts as "not yet stored" for the polling
        // loop.
        return SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{},""), "");
    }

    public static String hashString(String text) {
        // getBytes() uses the platform default charset.
        return hashBytes(text.getBytes());
    }

    public static String hashBytes(byte[] data) {
        return toHexString(digest(data));
    }

    private static byte[] hashStringToBytes(String text) {
        return digest(text.getBytes());
    }

    /**
     * Uses a decoded algorithm name; if it is unavailable the input bytes come back unchanged, so
     * hashBytes then hex-encodes the raw data.
     */
    private static byte[] digest(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},""));
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return data;
        }
    }

    private static String toHexString(byte[] b) {
        char arr[] = HEX_DIGITS;
        int len = b.length;
        // Two characters per byte, high nibble first.
        char buf[] = new char[len * 2];
        int j = 0;
        for (int i = 0; i < len; i++) {
            byte byte0 = b[i];
            // The byte is widened to int with sign extension, so the mask is needed: -93 (0xA3)
            // becomes 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, & 0xf gives 10 → 'a', and the low nibble
            // gives 3, so "a3".
            buf[j++] = arr[byte0 >>> 4 & 0xf];
            buf[j++] = arr[byte0 & 0xf];
        }
        return new String(buf);
    }

    /**
     * Returns the stored code if present; otherwise it hashes the Android ID, keeps only the last
     * hex character (a hash ending in "7c" gives "c") and saves it, so later calls return the same
     * single character.
     */
    public static String getCfc() {
        String code = SystemUtils.getString(App.instance, StringDecoder.decode(new byte[]{},""), "");
        if (TextUtils.isEmpty(code)) {
            code = AppUtils.hashString(AppUtils.getAndroidId());
            if (TextUtils.isEmpty(code)) {
                return "";
            } else {
                code = code.substring(code.length() - 1).toLowerCase();
                SystemUtils.saveString(App.instance, StringDecoder.decode(new byte[]{},""), code);
            }
        }
        return code;
    }

    /**
     * Expects a JSON object of objects. Each outer key maps to the inner value under a decoded
     * field name, e.g. an outer key "purchase" whose inner object holds token t under that field
     * yields purchase → t. A missing field stores null. A malformed document or a null inner
     * object ends in the catch, which only logs and sets nothing.
     */
    public static void setTrackEventTokenMap(String trackerDataJson) {
        try {
            Map<String, Map<String, String>> trackerData = App.getGson().fromJson(trackerDataJson, new TypeToken<Map<String, Map<String, String>>>() {
            }.getType());
            if (trackerData != null && !trackerData.isEmpty()) {
                Iterator<Map.Entry<String, Map<String, String>>> it = trackerData.entrySet().iterator();
                Map<String, String> trackerDataMap = new HashMap<String, String>();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = it.next();
                    String key = entry.getKey();
                    String token = entry.getValue().get(StringDecoder.decode(new byte[]{},""));
                    trackerDataMap.put(key, token);
                }
                // AdsBridge is called only when at least one entry was built.
                if (!trackerDataMap.isEmpty()) {
                    AdsBridge.getInstance().setTrackEventTokenMap(trackerDataMap);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{},""));
        }
    }

    /**
     * Reads the stored flag with default true and writes false right away, then caches the value
     * read. Every call in the first process after install returns true, and every call in later
     * processes returns false.
     */
    public static Boolean isFirstLaunch() {
        if (AppUtils.firstRun == null) {
            AppUtils.firstRun = SystemUtils.getBoolean(App.instance, StringDecoder.decode(new byte[]{},""), Boolean.valueOf(true));
            if (AppUtils.firstRun) {
                SystemUtils.saveBoolean(App.instance, StringDecoder.decode(new byte[]{},""), false);
            }
        }
        return AppUtils.firstRun;
    }

    public static boolean isInWhiteList() {
        // A plain substring test of StringConstants.trackingUrl against a decoded value.
        return StringConstants.trackingUrl.contains(StringDecoder.decode(new byte[]{},""));
    }

}
