/*
 * Gives the stats helper its upload endpoint and request parameters, taken from the registration
 * response held by the owner's RegisterManager. requestUrl builds scheme, host and path from the
 * response's log info and may swap in a custom host. It then appends an MD5 signature of the data
 * plus secret. It returns null before registration or when any part is empty. getExtraParams adds
 * key and publisher name once registered, plus a six-character random string, the current time and
 * the uid. Source, headers and the log-upload check return fixed null or false values.
 */
package ads.adfly.impl;

import android.text.TextUtils;
import android.util.Log;

import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.Settings2;
import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.http.MD5;
import com.adfly.sdk.core.stat.StatsEvent;
import com.adfly.sdk.core.stat.StatsHelper;
import com.adfly.sdk.core.utils.AppInfoUtils;
import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class StatsConfigImpl implements StatsHelper.StatsConfig {

    public final AdFlyInitializer owner;
    public StatsConfigImpl(AdFlyInitializer owner) {
        this.owner = owner;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public boolean needUploadLog(StatsEvent event) {
        return false;
    }

    @Override
    public String getProcessName() {
        return AdFlySdk.getInstance().getAppProcessName();
    }

    @Override
    public String requestUrl(String data) {
        String requestUrl = null;
        RegisterResponse registerResponse = owner.registerManager.registerResponse;
        if (registerResponse != null && registerResponse.getEasyLogInfo() != null) {
            String scheme = registerResponse.getEasyLogInfo().getScheme();
            String host = registerResponse.getEasyLogInfo().getHost();
            String path = registerResponse.getEasyLogInfo().getPath();
            String secret = registerResponse.getEasyLogInfo().getSecret();
            String cHost = null;
            if (Settings2.customHosts != null) {
                JsonElement publisherFlag = Config.publisherFlag;
                // A publisher flag whose text is exactly 0 turns custom hosts off; a null flag
                // allows them.
                if (publisherFlag != null && "0".equals(publisherFlag.toString())) {
                    Log.e("", "invalid publisher, don't use custom host");
                } else {
                    cHost = Settings2.customHosts.get("easylog");
                    // The custom host must contain a dot and must not start with one, so a.b is
                    // used, while ab or .ab fall back to the response host.
                    if (cHost == null || !cHost.contains(".") || cHost.startsWith(".")) {
                        cHost = null;
                    }
                }
            }
            if (cHost != null) {
                host = cHost;
            }
            boolean connect = !TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)
                    && !TextUtils.isEmpty(secret);
            if (connect) {
                try {
                    // A malformed URL leaves requestUrl null, and the method then returns null
                    // below.
                    requestUrl = new URL(scheme, host, path).toString();
                } catch (Exception e) {
                }
                if (requestUrl == null) {
                    return null;
                }
                if (data != null) {
                    // The signature covers the data with the secret appended; when data is null,
                    // the bare URL is returned unsigned.
                    requestUrl += ("?sign=" + (MD5.compute(data + secret)));
                }
            }
        }
        return requestUrl;
    }

    @Override
    public Map<String, String> requestHeaders(String s) {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new HashMap<>();
        RegisterResponse registerResponse = owner.registerManager.registerResponse;
        if (registerResponse != null) {
            if (registerResponse.getEasyLogInfo() != null) {
                params.put("key", registerResponse.getEasyLogInfo().getKey());
            }
            params.put("publisherName", registerResponse.getPublisherName());
        }
        params.put("noce", AppInfoUtils.getRandomString(6));
        params.put("requestMs", System.currentTimeMillis());
        params.put("uid", ConfigHelp.getUid(owner.app));
        return params;
    }
}
