/*
 * Launches the system package installer for a downloaded APK through an ACTION_VIEW intent. The
 * APK path is first recorded against its package name in a shared map, and that entry is removed
 * again if building or starting the intent throws.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkInstaller {
    public static String lastInstallPath;
    public static Map<String, String> pendingInstalls = new HashMap<>();

    public static void installApk(Context context, String apkPath, String packageName, File file) {
        Log.e("test", "install:" + apkPath + "," + file.getAbsolutePath());
        pendingInstalls.put(apkPath, packageName);
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            //                FLAG_ACTIVITY_NEW_TASK 启动存在于另一个任务中的目标 activity 时需要. 这会使 activity 停靠到它自己的新任务中, 因此它不会显示为启动它的 activity 任务的一部分.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本大于等于7.0
                data = FileProvider.getUriForFile(context, context.getPackageName() + ".download.fileprovider", file);
                // 给目标应用一个临时授权
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            mIntent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(mIntent);
        } catch (Throwable e) {
            e.printStackTrace();
            pendingInstalls.remove(apkPath);
        }
    }
}
