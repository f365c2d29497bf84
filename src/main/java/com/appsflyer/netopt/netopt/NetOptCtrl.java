/*
 * A singleton is created when the class loads. Each start, resume or activity-result callback
 * overwrites the stored activity with the one it receives. init does nothing with the application
 * it is given.
 */
package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

// The app's network-option controller: keeps the two URLs it is given and the activity it is told of.
public class NetOptCtrl {

    private static final NetOptCtrl instance = new NetOptCtrl();

    private String updateUrl;
    private String apiUrl;
    private Activity activity;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void init(Application application) {
    }

    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    /**
     * The reference is cleared only when the destroyed activity is the stored one, so an older
     * activity destroyed after a newer one resumed leaves the newer one in place.
     */
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
    }

    /**
     * Both URLs are replaced together, and passing null for either clears it.
     */
    public void setNetOptConfig(String updateUrl, String apiUrl) {
        this.updateUrl = updateUrl;
        this.apiUrl = apiUrl;
    }
}
