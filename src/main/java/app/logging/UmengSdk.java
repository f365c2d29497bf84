/*
 * Sets up Umeng analytics and error reporting. init optionally configures UMConfigure with the app
 * key and the device locale as channel. It then always initializes Analytics, stores a zero
 * integer setting and logs one startup event. reportError sends an error to Umeng only when it
 * differs from the last one stored. onResume and onPause forward activity lifecycle to
 * MobclickAgent.
 */
package app.logging;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import analytics.Analytics;
import app.device.SystemUtils;
import bridge.AdsBridge;
import com.galriria.gstarfeelw.AppUtils;
import util.MainThreadHolder;

public class UmengSdk {
    private static String TAG = app.crypto.XorCipher.decodeXor(new byte[] {}, "");

    /**
     * 初始化友盟统计并上报基本信息
     *
     * @param context 应用上下文
     * @param appKey 友盟 AppKey，为 null 时不初始化友盟
     */
    public static void init(Application context, String appKey) {
        String channelId = null;
        boolean isDebugModel = AdsBridge.isDebug(context);

        // Called before Analytics.init and before any later MainThreadHolder.getContext() use in
        // this class.
        MainThreadHolder.init(context);

        // A null appKey skips all Umeng configuration, but the Analytics setup and startup event
        // below still run.
        if (appKey != null) {
            // 获取语言，作为渠道传入
            String langTag = null;
            if (context.getResources() != null
                    && context.getResources().getConfiguration() != null
                    && context.getResources().getConfiguration().locale != null) {
                // Locale.toString gives values such as en_US. When it is empty or null, the
                // channel falls back to channelId, which is null here.
                langTag = context.getResources().getConfiguration().locale.toString();
            }
            String utDID = null;
            // Encryption, logging and scenario type are set only after UMConfigure.init returns.
            UMConfigure.init(
                    context,
                    appKey,
                    TextUtils.isEmpty(langTag) ? channelId : langTag, // 让Umeng区分不同语言的channel_id
                    1, // 设备类型
                    utDID
                    );
            // 开启加密
            UMConfigure.setEncryptEnabled(true);
            // 设置日志开关
            UMConfigure.setLogEnabled(isDebugModel);
            // 设置场景类型
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }

        Analytics.init(context);

        SystemUtils.saveInt(context, app.crypto.XorCipher.decodeXor(new byte[] {}, ""), 0);

        Log.v(
                UmengSdk.TAG,
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        HashMap<String, Object> params =
                new HashMap<String, Object>() {
                    {
                        put(
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
                        put(
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
                    }
                };
        Analytics.logEvent(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), params);
    }

    /**
     * Only consecutive duplicates are suppressed. With version code 12 and content boom, the hash
     * of 12boom is stored, so repeating boom is skipped, while boom, oops, boom reports all three
     * because each differs from the stored hash. A new version code changes the hash, so the same
     * content is reported again after an update.
     */
    public static void reportError(String content) {
        // 拼接版本号与日志内容，生成哈希码，用于去重
        int reportHashcode =
                (AppUtils.getVersionCode() + content).hashCode();
        // 如果本地存储的哈希码与当前不同，说明是新的错误，直接上报
        if (reportHashcode
                != SystemUtils.getInt(
                        MainThreadHolder.getContext(),
                        app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                        0)) {
            // Relies on the context MainThreadHolder holds, which init sets up first.
            MobclickAgent.reportError(MainThreadHolder.getContext(), content); // 真正上报到友盟后台
            SystemUtils.saveInt(
                    MainThreadHolder.getContext(),
                    app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                    reportHashcode); // 更新本地哈希码
        }
    }

    /**
     * Plain forwards to MobclickAgent, meant to pair with the activity's own onResume and onPause.
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
