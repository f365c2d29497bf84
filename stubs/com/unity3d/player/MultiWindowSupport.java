/* Stand-in for Unity's multi-window helper (Unity is not rebuilt): the player allows no resizable window. */
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    public static boolean getAllowResizableWindow(Activity activity) {
        return false;
    }
}
