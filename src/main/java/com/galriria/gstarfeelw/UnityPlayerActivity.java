/*
 * Hosts the UnityPlayer as the activity's only content view and forwards Android lifecycle, input,
 * memory, focus and configuration events to it. It also exposes a wide set of public gstarfeelw_
 * methods that wrap device facts, analytics, billing, ads, offerwalls, keystore encryption,
 * sharing and store links. onCreate records launch analytics, sets up the network callback, builds
 * the player, shows a splash overlay and hands the player to AdsBridge. After that, each lifecycle
 * step reports a state string into Unity through unityOnLifecycle. Bridge methods that touch views
 * or SDK objects post their work with runOnUiThread, while plain queries return on the caller's
 * thread.
 */
package com.galriria.gstarfeelw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import bridge.AdsBridge;
import app.util.StringDecoder;
import app.callback.ResultCallback;
import app.config.AppContext;
import app.device.AnalyticsEvents;
import app.device.AnalyticsTimer;
import app.device.NetworkUtils;
import app.device.SystemUtils;
import app.device.VibrateUtils;
import app.model.ListPair;
import crypto.KeystoreCipher;
import offerwall.OfferwallManager;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Static, so it survives recreation of the activity. Every assignment in this class sets it to
     * true: once at the end of onCreate and again from gstarfeelw_directorInitSuccess. The static
     * UnitySendMessage helper drops messages while it is false.
     */
    public static boolean directorInitSuccess;
    /**
     * Created in onCreate. Every lifecycle and input override dereferences it, so those overrides
     * depend on onCreate having completed.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Stays null until the first gstarfeelw_sendUID runnable runs. The three offerwall open
     * methods silently do nothing while it is null.
     */
    private OfferwallManager mOfferWall;
    /**
     * Built in initNetwork with this activity. onDestroy unregisters it only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    private String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, or Android throws, so
        // this runs ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Records the launch events and starts their timers before the UnityPlayer is constructed.
        calculateLauncherPage();
        AppContext.setCurrentActivity(this);

        // Handles push extras carried by the launching intent. Intents that arrive while the
        // activity already exists come through onNewIntent instead.
        receivePushMessage(getIntent());
        initNetwork();
        // The second argument registers this activity as the IUnityPlayerLifecycleEvents listener,
        // which is how onUnityPlayerUnloaded and onUnityPlayerQuitted reach this class.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Focus has to be on the player view so key events are routed to it.
        mUnityPlayer.requestFocus();

        // Restores the user id from stored settings. When nothing has been saved, App.UID becomes
        // the empty string.
        App.UID = SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        // The overlay is drawn over the player until it is hidden, either by
        // gstarfeelw_hideSplashPage or by the delayed fallback below.
        SplashOverlay.getInstance().show(this, mUnityPlayer);

        // The fallback hides the splash after 1000 * 10 = 10,000 ms, even if the game never asks
        // for it.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOverlay.getInstance().hide();
            }
        }, 1000 * 10);

        statisticsOsArch();
        directorInitSuccess = true;
        // Overwrites a stored integer with 0 on every creation of the activity.
        SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        // Gives AdsBridge both the activity and the player, then turns on its messages to Unity,
        // in that order.
        AdsBridge.getInstance().setupAdListeners(this,mUnityPlayer);
        AdsBridge.getInstance().enableUnityMessages();
    }

    private void initFBEvent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would keep returning the intent that first launched the
        // activity.
        setIntent(intent);
        receivePushMessage(intent);
    }

    /**
     * Builds a single analytics value. It starts with a default label, replaced by a second label
     * when the device (API 21 or later) lists at least one 64-bit ABI, or by a third label if that
     * check throws. Build.MODEL is appended when it is non-empty. For example, on a 64-bit device
     * whose model is "X", the value sent is the second label followed by "X".
     */
    private void statisticsOsArch() {
        String osArch = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    osArch = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            osArch = StringDecoder.decode(new byte[]{}, "");
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            osArch += "" + Build.MODEL;
        }
        AnalyticsTimer.onEvent(this, StringDecoder.decode(new byte[]{}, ""), osArch);
    }

    //从新推送下来的消息
    private void receivePushMessage(Intent intent) {
        // getStringExtra returns null when the extra is absent, and in that case nothing is
        // logged.
        String clickPushMessage = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (clickPushMessage != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + clickPushMessage);
        }
    }

    //设置网络相关的状态
    private void initNetwork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);
        // Every result string the shared AppContext listener receives is forwarded unchanged to a
        // fixed Unity object and method.
        AppContext.setListener(new ResultCallback() {
            @Override
            public void onResult(String s) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        try{
            // Unity is told about the state first, while the player still exists, and only then is
            // quit called. Every step sits inside one try block. If any step throws, the steps
            // after it (super.onDestroy, unregistering the receiver, AdsBridge.onDestroy) are
            // skipped and only the stack trace is printed.
            unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
            mUnityPlayer.quit();
            super.onDestroy();

            if (networkChangedReceiver != null) {
                unregisterReceiver(networkChangedReceiver);
            }

            AdsBridge.getInstance().onDestroy(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // When Unity player unloaded move task to background
    @Override
    public void onUnityPlayerUnloaded() {
        // The task is moved to the back instead of the activity finishing, so the activity
        // instance remains after Unity unloads.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The state is sent before the multi-window check, so Unity hears of the pause even when
        // rendering continues. In resizable mode, player.pause and AdsBridge.onPause are skipped
        // here, and onStop does the pausing instead.
        unityOnLifecycle( StringDecoder.decode(new byte[]{}, ""));
        // Allow resizable activity to continue rendering when in multi-window view.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
        AdsBridge.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allow resizable activity to continue rendering when in multi-window view.
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        calculateOnResume();
        // When ShareHelper reports a share as ready, Unity receives the string "true" and then
        // recycle is called, so each ready share is reported once.
        if (ShareHelper.isShareReady()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),String.valueOf(ShareHelper.isShareReady()));
            ShareHelper.recycle();
        }

        AdsBridge.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This is the mirror of onResume's early return. In resizable mode the player resumes
        // here; otherwise it resumes in onResume. Either way it resumes once per start and resume
        // pass.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));

        AdsBridge.getInstance().onStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Like onStart, this only acts in resizable mode, where onPause returned before pausing
        // the player.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        mUnityPlayer.pause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level reaches the player. All other trim levels are passed to
        // super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight into the player. Every other key event takes normal
        // dispatch, which lands in the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super is never called, so default Activity key handling, including finishing on back,
        // does not run. The player's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * On every launch it sends one event and starts one timer. When AppUtils.isFirstLaunch is
     * true, it also sends a second event and starts a second timer.
     */
    public void calculateLauncherPage () {
        AnalyticsTimer.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        AnalyticsTimer.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
        if(AppUtils.isFirstLaunch()){
            AnalyticsTimer.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            AnalyticsTimer.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Sends the session event on each resume that gets past the multi-window check. The
     * session-start event is added only when AppUtils.isFirstLaunch holds.
     */
    public void calculateOnResume () {
        AnalyticsTimer.onEvent(this, AnalyticsEvents.sessionEvent);
        if(AppUtils.isFirstLaunch()){
            AnalyticsTimer.onEvent(this, AnalyticsEvents.sessionStartEvent);
        }
    }



    /**
     * Shared by onPause, onResume, onStart, onStop and onDestroy. Each passes its own state
     * string, which goes to the same Unity object and method.
     */
    public void unityOnLifecycle(String state) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), state);
    }

    private void initAccountCheck(){
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AdsBridge sees the activity result before the superclass does.
        AdsBridge.getInstance().onActivityResult(this,requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    //国际化相关接口 和 配置相关接口

    public boolean gstarfeelw_isNetworkAvailable() {
        // This getter and those down to gstarfeelw_getCountry return device, build and network
        // facts on the caller's thread, with no posting to the UI thread.
        return NetworkUtils.isNetworkAvailable(this);
    }

    public int gstarfeelw_ver_code() {
        return AppUtils.getVersionCode();
    }

    public String gstarfeelw_pg() {
        // A base string is returned as is. A decoded suffix is appended only when AdsBridge
        // reports that this is a billing-test package.
        String pg = StringDecoder.decode(new byte[]{}, "");
        if (AdsBridge.getInstance().isBillingTestPackName(this)){
            pg += StringDecoder.decode(new byte[]{}, "");
        }
        return pg;
    }

    public boolean gstarfeelw_debug() {
        return AppUtils.isDebug();
    }

    public String gstarfeelw_lang() {
        return AppUtils.getLanguage();
    }

    public String gstarfeelw_ver() {
        // The version name is read twice, once for the error-level log and once for the return
        // value.
        Log.e(TAG, AppUtils.getVersionName());
        return AppUtils.getVersionName();
    }

    public String gstarfeelw_dev_fac() {
        return AppUtils.getDeviceManufacturer();
    }

    public String gstarfeelw_channel() {
        return AppUtils.getChannel();
    }


    public int gstarfeelw_sdk_int() {
        return AppUtils.getSdkInt();
    }

    public String gstarfeelw_dev_model() {
        return AppUtils.getDeviceModel();
    }

    public String gstarfeelw_network() {
        return AppUtils.getNetworkType();
    }

    public boolean gstarfeelw_isRoot() {
        return AppUtils.isRoot();
    }

    public String gstarfeelw_os_ver() {
        return AppUtils.getOsVersion();
    }

    public boolean gstarfeelw_isProxy() {
        return AppUtils.isProxy();
    }

    public boolean gstarfeelw_isVPN(){
        return AppUtils.isVpn();
    }

    public String gstarfeelw_umid() {
        return AppUtils.getUmid();
    }

    public String gstarfeelw_aid() {
        return AppUtils.getAndroidId();
    }

    public String gstarfeelw_hash() {
        // Release builds return the signature hash; every other build type returns the empty
        // string.
        if (AppUtils.isReleaseBuild()) {
            return AppUtils.getSignatureHash();
        } else {
            return "";
        }
    }

    public String gstarfeelw_getCountry() {
        // The country comes from the default Locale and is empty when that locale carries no
        // region.
        return Locale.getDefault().getCountry();
    }

    public  void gstarfeelw_setNetOptConfig(final String netOptConfig) {
    }


    //fb账号登录接口
    public boolean gstarfeelw_firebaseIsLogin() {
        return AdsBridge.getInstance().isLoggedIn();
    }

    //facebook登录接口
    public  void gstarfeelw_facebookLogin(){
        AdsBridge.getInstance().login(null);
    }

    //google登录接口
    public  void gstarfeelw_googleLogin(){
    }

    //firebase退出登录接口
    public void gstarfeelw_firebaseSignOut(){
    }

    //account verification 接口
    public void gstarfeelw_accountKitTokenCheck(String accountKitTokenCheck) {
    }

    public void gstarfeelw_directorInitSuccess() {
        // Repeat calls leave the flag true.
        directorInitSuccess = true;
    }
    public String gstarfeelw_getFirebaseToken(){
        // fetchProfile is called first. The return value is then read directly: release builds
        // read a stored string (empty if none is saved), and other builds get a fixed decoded
        // string.
        AdsBridge.getInstance().fetchProfile();
        if(AppUtils.isReleaseBuild()){
            return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        }
        return StringDecoder.decode(new byte[]{}, "");
    }



    public String gstarfeelw_getAdWords(){
        return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void gstarfeelw_clearAdWords(){
        // Clearing means overwriting with the empty string, which is also what
        // gstarfeelw_getAdWords returns when nothing is stored.
        SystemUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void gstarfeelw_feedback(String uid) {
        // The feedback call needs a Context and string resources, so it is posted to the UI
        // thread. The invite code used is whatever App.INVITE_CODE holds when the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendFeedback(UnityPlayerActivity.this,
                        StringConstants.partnerId,
                        R.string.feedback_subject,
                        getString(R.string.feedback_text),
                        App.INVITE_CODE,
                        uid);
            }
        });
    }

    public void gstarfeelw_copy(String message, String title) {
        AppUtils.copyToClipboard(message, title);
    }

    public void gstarfeelw_share(final String message) {
        AppUtils.share(message);
    }

    public void gstarfeelw_toast(String text) {
        AppUtils.showToast(text);
    }

    public void gstarfeelw_onProfileSignIn(String inviteCode) {

            // Stored in a static field, and read later by gstarfeelw_feedback.
            App.INVITE_CODE = inviteCode;
        }

    public void gstarfeelw_onEvent( String eventName) {
        AnalyticsTimer.onEvent(this, eventName);
    }

    public void gstarfeelw_onEventParam( String eventName, String map) {
        AnalyticsTimer.onEvent(this, eventName, map);
    }

    public void gstarfeelw_onEvent( String eventName, Map<String, String> map) {
        AnalyticsTimer.onEvent(this, eventName, map);
    }

    public void gstarfeelw_onEventValue( String eventName, int value) {
        // No parameter map is sent, only the event name and the integer value.
        AnalyticsTimer.onEventValue(this, eventName, null, value);
    }

    public void gstarfeelw_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens this app's own store listing, the same target gstarfeelw_rateStar uses.
                AppUtils.openInGooglePlay(getPackageName());
            }
        });

    }

    public void gstarfeelw_openAppInGooglePlayByPg(String pg) {
        runOnUiThread(() -> AppUtils.openInGooglePlay(pg));
    }

    public void gstarfeelw_openWebPage(String url) {
        runOnUiThread(() -> AppUtils.openWebPage(url));
    }

    public boolean gstarfeelw_checkAppInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public void gstarfeelw_openApp(String packageName) {
        runOnUiThread(() -> AppUtils.openApp(packageName));
    }

    public void gstarfeelw_updateApp(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openUpdateUrl(url);
            }
        });
    }

    public void gstarfeelw_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openInGooglePlay(getPackageName());
            }
        });
    }

    public void gstarfeelw_vibrate(long duration,int amplitude) {
        // Each call starts a new thread for the vibration. gstarfeelw_virateCancel, by contrast,
        // runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrate(UnityPlayerActivity.this, duration, amplitude);
            }
        }).start();
    }

    public void gstarfeelw_virateCancel() {
        runOnUiThread(()-> VibrateUtils.cancelVibration(UnityPlayerActivity.this));
    }
    public String gstarfeelw_encryptedString(String keyAlias, String rawText, String in) {

        // Below API 23 the method returns the empty string without trying to encrypt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }

        try {
            // When in is non-empty, the plaintext becomes rawText + S + in, where S is a decoded
            // separator. gstarfeelw_decryptedString checks for and strips the same suffix. For
            // example, rawText "abc" with in "7" is encrypted as "abc" + S + "7".
            String inText = rawText;
            if (!TextUtils.isEmpty(in)) {
                inText += (StringDecoder.decode(new byte[]{}, "") + in);
            }
            // keyAlias is not passed to the cipher, which receives null as its second argument.
            // The alias only appears in the error log and the error report below.
            return KeystoreCipher.getInstance(App.instance).encrypt(inText, null);
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + keyAlias);
            // Any failure is logged, reported through MobclickAgent.reportError with the alias and
            // the exception text, and turned into an empty return.
            MobclickAgent.reportError(App.instance,  StringDecoder.decode(new byte[]{}, "") + keyAlias +  StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    public String gstarfeelw_decryptedString(String keyAlias, String rawText, String in) {
        // An empty input returns the empty string before the API level is checked.
        if(TextUtils.isEmpty(rawText)) {
            return "";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            String outText = KeystoreCipher.getInstance(App.instance).decrypt(rawText, null);
            // The suffix check is skipped when in is empty or the decrypted text is empty, and the
            // decrypted text is then returned whole.
            if (!TextUtils.isEmpty(in) && !TextUtils.isEmpty(outText)) {
                String decodedIn = StringDecoder.decode(new byte[]{}, "") + in;
                // A mismatch returns the empty string. For example, text sealed with in "7" but
                // opened with in "8" fails the endsWith test.
                if (!outText.endsWith(decodedIn)) {
                    return "";
                }
                // endsWith has already confirmed the suffix is at the end, so lastIndexOf cuts
                // exactly that trailing copy. With "abc" + S + "7", the result is "abc".
                outText = outText.substring(0, outText.lastIndexOf(decodedIn));
            }
            return outText;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + keyAlias);
            MobclickAgent.reportError(App.instance,  StringDecoder.decode(new byte[]{}, "") + keyAlias + StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    public String gstarfeelw_idfa() {
        return SystemUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String gstarfeelw_ids() {
        return AppUtils.getIds();
    }

    public String gstarfeelw_imsi() {
        return "";
    }

    public void gstarfeelw_reportError(String s) {
        Log.v(StringDecoder.decode(new byte[]{}, ""), s);
        // Errors are de-duplicated by the hash of the version code concatenated with the message.
        // For version 42 and message "E", the key is "42E".hashCode(). A report is sent only when
        // this differs from the last stored hash, and the new hash is then saved. So a repeated
        // identical error is sent once, but an alternating sequence A, B, A is sent three times.
        int errorHashcode = (gstarfeelw_ver_code() + s).hashCode();
        if (errorHashcode != SystemUtils.getInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(App.instance, s);
            SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), errorHashcode);
        }
    }


    public int gstarfeelw_buildType() {
        // Mapping: release with preview returns 3, release alone returns 0, non-release beta
        // returns 1, and anything else returns 2.
        if(AppUtils.isReleaseBuild()){
            if(AppUtils.isPreviewBuild()) {
                return 3;
            }
            return 0;
        }
        return AppUtils.isBetaBuild() ? 1 : 2;
    }

    //google支付相关接口
    //第一个接口是用来查询币的信息
    public void gstarfeelw_queryBillingProductDetails(String s) {
        runOnUiThread(()->
        {
            // The JSON is parsed into a ListPair on the UI thread, and its parallel keys and
            // values lists go to AdsBridge.
            ListPair pair = App.getGson().fromJson(s, ListPair.class);
            AdsBridge.getInstance().queryProductDetails(pair.keys, pair.values);
        });
    }
    //第二个接口是用来查询商品订阅信息
    public void gstarfeelw_queryBillingPurchaseHistory() {
        runOnUiThread(()-> AdsBridge.getInstance().queryPurchaseHistory());
    }
    //第三个接口是用来查询商品的支付状态是否可用
    public boolean gstarfeelw_isBillingInitSuccess() {
        // Answers immediately on the caller's thread, unlike the purchase calls around it, which
        // are posted.
        return AdsBridge.getInstance().isBillingInitSuccess();
    }

    public void gstarfeelw_launchBillingFlow(String productId) {
        runOnUiThread(()-> AdsBridge.getInstance().launchBillingFlow(productId));
    }

    public void gstarfeelw_launchBillingFlowCustom(String productId, String multiPrice, String userId) {
        runOnUiThread(()-> AdsBridge.getInstance().launchBillingFlow(productId, multiPrice, userId));
    }

    public String gstarfeelw_getBillingProductPrice(String productId) {
        return AdsBridge.getInstance().getProductPrice(productId);
    }
    public  String gstarfeelw_getBillingProductOriginalPrice(String productId){
        return AdsBridge.getInstance().getProductOriginalPrice(productId);
    }
    public double gstarfeelw_getBillingPriceAmount(String productId) {
        return AdsBridge.getInstance().getBillingPriceAmount(productId);
    }
    public String gstarfeelw_getBillingPriceCurrencyCode(String productId) {
        return AdsBridge.getInstance().getBillingPriceCurrencyCode(productId);
    }
    public String gstarfeelw_cfc(){
        return AppUtils.getCfc();
    }

    public void gstarfeelw_setTrackEventTokenMap(String map) {
        AppUtils.setTrackEventTokenMap(map);
    }
    //跟adjust相关接口
    public  void gstarfeelw_trackEventByEventKey(String eventKey) {
        AdsBridge.getInstance().trackEventByKey(eventKey);
    }

    public String gstarfeelw_getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string rather than a resource.
            // getString then throws, which is caught here and becomes the empty string.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void gstarfeelw_logAd(String media, String adType, String countryCode, String network, String unit,
                                 double cpm) {
    }

    public void gstarfeelw_onFBEvent(String eventName, double cpm) {
    }

    public void gstarfeelw_onFBEvent(String eventName, double cpm, String unit) {
    }
    public void gstarfeelw_onFBEvent(String eventName,String value) {
    }
    public void gstarfeelw_onFBEvent(final String eventName) {
    }

    public void gstarfeelw_clickSubscribeBtn(final String productId){
    }

    public void gstarfeelw_clickInAppBtn(final String productId){
    }
    public void gstarfeelw_firetLevel(String s) {

    }
    public void gstarfeelw_finishLevel(String s) {

    }
    public void gstarfeelw_failLevel(String level){

    }

    public void gstarfeelw_setPlayerLevel(int level) {
    }

    public  void gstarfeelw_onLoginSuccess(String uid,String userId) {
        AdsBridge.getInstance().onLoginSuccess(uid,userId);
    }

    public  void gstarfeelw_onLoginSuccess(long uid,String userName ,String userId) {
        AdsBridge.getInstance().onLoginSuccess(uid,userName,userId);
    }

    public void gstarfeelw_logUserEvent(String eventData,int eventValue) {
        AdsBridge.getInstance().logUserEvent(eventData,eventValue);
    }

    public void gstarfeelw_logUserStatus(String eventData,String eventName) {
        AdsBridge.getInstance().logUserStatus(eventData,eventName);
    }

    public  void gstarfeelw_logNormal(String name,String data){
        AdsBridge.getInstance().logNormal(name,data);
    }

    public  void gstarfeelw_logNormalForJson(String s1,String s2){
        AdsBridge.getInstance().logNormalForJson(s1,s2);
    }

    public void gstarfeelw_adFlyShowIconAd(String id, int w, int h, int x, int y, boolean isCycle){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This and the other icon, interactive and config ad calls below run their
                // AdsBridge work on the UI thread with the arguments passed in unchanged. The
                // readiness checks answer on the caller's thread.
                AdsBridge.getInstance().adFlyShowIconAd(id, w, h, x, y, isCycle);
            }
        });
    }

    public void gstarfeelw_adFlyHideIconAd(String id){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().adFlyHideIconAd(id);
            }
        });
    }

    public void gstarfeelw_okSpinLoadIconAd(String id){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinLoadIconAd(id);
            }
        });
    }

    public boolean gstarfeelw_okSpinIsIconReady(String id){

        return AdsBridge.getInstance().okSpinIsIconReady(id);
    }

    public void gstarfeelw_okSpinShowIconAd(String id, int w, int h, int x, int y){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinShowIconAd(id, w, h, x, y);
            }
        });
    }

    public void gstarfeelw_okSpinHideIconAd(String id){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinHideIconAd(id);
            }
        });
    }

    public boolean gstarfeelw_okSpinIsInteractiveReady(String id){
        return AdsBridge.getInstance().okSpinIsInteractiveReady(id);
    }


    public void gstarfeelw_okSpinOpenInteractive(String id){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().okSpinOpenInteractive(id);
            }
        });
    }

    public void gstarfeelw_setAdsNewConfig(String s){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsNewConfig(s);
            }
        });
    }

    public void gstarfeelw_setAdsIconConfig(String s){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setAdsIconConfig(s);
            }
        });
    }

    public void gstarfeelw_flatAdsShowIconAd(String id, int w, int h, int x, int y){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().flatAdsShowIconAd(id, w, h, x, y);
            }
        });
    }

    public void gstarfeelw_flatAdsHideIconAd(String id){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().flatAdsHideIconAd(id);
            }
        });
    }

    public void gstarfeelw_openMarket(String s, String s2){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openMarket(s, s2);
            }
        });
    }

    public void gstarfeelw_setNetOptConfig(String updateUrl, String apiUrl){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().setNetOptConfig(updateUrl, apiUrl);
            }
        });
    }

    public void gstarfeelw_setAdConfig(final String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    public void gstarfeelw_setAdLimitConfig(final String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    public void gstarfeelw_setIntstitlAdInterval(int interval) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
    }

    public void gstarfeelw_preLoadInterstitialAd(final String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean gstarfeelw_isPreLoadIntersititialAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        // Only the readiness check returns a value; the placement id is logged first.
        return AdsBridge.getInstance().hasInterstitialAd(placementId);
    }

    public void gstarfeelw_showInterstitialAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showInterstitialAd(placementId);
            }
        });
    }

    public void gstarfeelw_preLoadVideoAd(final String placementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The boolean from hasRewardedVideo is discarded here.
                // gstarfeelw_isPreLoadVideoAdSuccess makes the same call on the caller's thread
                // and returns the result.
                AdsBridge.getInstance().hasRewardedVideo(placementId);
            }
        });
    }

    public boolean gstarfeelw_isPreLoadVideoAdSuccess(final String placementId) {
        return AdsBridge.getInstance().hasRewardedVideo(placementId);
    }

    public void gstarfeelw_logRewardedAdBtnExposure(final String placementId){
        Log.d(TAG,StringDecoder.decode(new byte[]{}, "")+placementId);
        AdsBridge.getInstance().logRewardedAdBtnExposure(placementId);
    }
    public boolean gstarfeelw_touchAndShowRewardedAd(final String placementId){
        Log.d(TAG,StringDecoder.decode(new byte[]{}, "")+placementId);
        // Runs and returns on the caller's thread, while gstarfeelw_showVideoAd posts its show
        // call to the UI thread.
        return AdsBridge.getInstance().touchAndShowRewardedAd(placementId);
    }
    public void gstarfeelw_showVideoAd(final String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsBridge.getInstance().showRewardedVideo(placementId);
            }
        });
    }

    //sdk UID相关接口
    public void gstarfeelw_sendUID(final String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // All of this runs in order on the UI thread: set App.UID, notify AdsBridge, persist the
        // id, then create the offerwall. Later calls update the id but keep the first
        // OfferwallManager, because it is only created while the field is null.
        runOnUiThread(()-> {
            App.UID = uid;
            AdsBridge.getInstance().onLoginSuccess(uid);
            SystemUtils.saveString(this, StringDecoder.decode(new byte[]{}, ""), uid);
            if (mOfferWall == null) {
                mOfferWall = new OfferwallManager(this);
                mOfferWall.init();
            }
        });
    }

    //积分墙接口
    public void gstarfeelw_openFyber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any open call that runs before the first gstarfeelw_sendUID runnable finds no
                // manager and does nothing, without any callback. The same holds for the two
                // methods below.
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showFyber();
                }
            }
        });
    }

    public void gstarfeelw_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showIronSource();
                }
            }
        });
    }

    public void gstarfeelw_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showTapjoy();
                }
            }
        });
    }

    //广告墙接口
    public void gstarfeelw_showBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdsBridge.getInstance().showDefaultBannerAd();
            }
        });
    }

    public void gstarfeelw_hideBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdsBridge.getInstance().hideBannerAd();
            }
        });
    }

    public void gstarfeelw_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops a launch timer and hides the splash. This may run before or after the
                // 10-second fallback posted in onCreate.
                AnalyticsTimer.stopTiming(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                SplashOverlay.getInstance().hide();
            }
        });
    }

    public void gstarfeelw_queryPurchaseHistory() {
        runOnUiThread(()-> AdsBridge.getInstance().queryPurchaseHistory());
    }

    public static void UnitySendMessage(String obj,String msg) {
        // While directorInitSuccess is false the message is silently dropped, not queued. The
        // target object is fixed, and the obj argument fills the method-name slot of
        // UnitySendMessage.
        if(directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), obj, msg);
        }
    }
}
