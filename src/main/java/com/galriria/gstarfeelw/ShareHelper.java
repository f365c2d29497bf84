/*
 * Starts share choosers for text or files, optionally aimed at one installed app's share activity,
 * and copies text to the clipboard with an optional toast. shareText and shareFile build an
 * intent, either generic or through createIntentForPackage when a package is named, launch a
 * chooser for a result, and then restart a 3.5-second timer on HANDLER. isShareReady reports true
 * only after that timer fires without being cancelled by recycle or by a newer share. The MIME
 * types, the preferred package and the timer state are static and shared by all callers.
 */
package com.galriria.gstarfeelw;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {
    /**
     * Both shareText and shareFile pass this code to startActivityForResult, so onActivityResult
     * sees it for text and file shares alike.
     */
    public static final int REQUEST_SHARE_TEXT = 10;
    public static final int REQUEST_SHARE_FILE = 11;
    public static String preferredPackage = "";
    public static final String defaultMimeType;

    /**
     * Set once in the static block and used as the intent type for text shares; fileMimeType plays
     * the same role for files.
     */
    private static String textMimeType = "";
    private static String fileMimeType = "";

    static {
        preferredPackage = StringDecoder.decode(new byte[]{}, "");
        defaultMimeType = StringDecoder.decode(new byte[]{}, "");
        textMimeType = StringDecoder.decode(new byte[]{}, "");
        fileMimeType = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Becomes true only through the delayed runnable from startShare; every share and every
     * recycle call sets it back to false.
     */
    private static boolean shareReady = false;
    private static final Handler HANDLER = new Handler();
    private static Thread shareThread;
    private static Runnable runnable;

    /**
     * When the clipboard service is unavailable, nothing is copied and no toast is shown.
     */
    public static void copyToClipboard(Context context, String text, String verifyText) {
        ClipboardManager clipboardService = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (clipboardService != null) {
            ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);
            clipboardService.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(verifyText)) {
                Toast.makeText(context, verifyText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null) {
            return false;
        }
        Intent intent;
        // A null package gives a generic text intent. A named package with no matching share
        // activity makes createIntentForPackage return null, and this method then returns false.
        if (packageName != null) {
            intent = createIntentForPackage(activity, packageName);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }
        if (intent == null) {
            return false;
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        // The chooser title is the app name, and the readiness timer restarts right after launch.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_SHARE_TEXT);
        resetShareState(activity);
        return true;
    }

    private static boolean shareFile(Activity activity, String packageName, String subject, String path) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri uri = null;
        try {
            // From Android N, passing a file URI to another app throws FileUriExposedException, so
            // a FileProvider content URI is used. Its authority is the package name plus a suffix
            // and must match a provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
        }
        // Also reached when getUriForFile throws, because the empty catch leaves uri null.
        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        Intent intent;
        if (packageName != null) {
            intent = createIntentForPackage(activity, packageName);
        } else {
            intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }
        if (intent == null) {
            return false;
        }

        // Overrides the type set by createIntentForPackage, so a targeted app receives the file
        // MIME type.
        intent.setType(fileMimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), subject);
        }
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_SHARE_TEXT);
        resetShareState(activity);
        return true;
    }

    /**
     * The activity parameter is unused, so the reset is the same for every caller.
     */
    private static void resetShareState(Activity activity) {
        shareReady = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String mimeType) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // Lets the intent start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static boolean isShareReady() {
        return shareReady;
    }

    /**
     * Cancels any pending timer first, so only the latest call counts. With calls at 0 s and 2 s,
     * isShareReady turns true at 5.5 s, not at 3.5 s.
     */
    public static void startShare() {
        recycle();

        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
        shareReady = false;
    }

    /**
     * Queries share activities for both MIME types and checks file-type matches before text ones.
     * The first activity whose package equals packageName wins.
     */
    public static Intent createIntentForPackage(Context context, String packageName) {
        Intent textIntent = createShareIntent(context, textMimeType);
        List<ResolveInfo> textResInfos = context.getPackageManager().queryIntentActivities(textIntent, 0);

        Intent fileIntent = createShareIntent(context, fileMimeType);
        List<ResolveInfo> fileResInfos = context.getPackageManager().queryIntentActivities(fileIntent, 0);
        // Appends to the list returned by the file query. This order decides which activity is
        // picked when one package has several.
        fileResInfos.addAll(textResInfos);

        for (ResolveInfo resolveInfo : fileResInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, activityInfo.packageName)) {
                Intent intent;
                // The preferred package gets a newly built text intent and others get a copy of
                // textIntent, so neither path changes textIntent itself.
                if (TextUtils.equals(packageName, preferredPackage)) {
                    intent = createShareIntent(context, textMimeType);
                } else {
                    intent = new Intent(textIntent);
                }

                // Pins the intent to that exact activity, so no other handler is offered.
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return intent;
            }
        }
        // Returned when no share activity belongs to packageName.
        return null;
    }
}
