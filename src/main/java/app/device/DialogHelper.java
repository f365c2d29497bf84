/*
 * Builds and shows a small loading dialog and short toasts, skipping both when the activity is
 * finishing or, from API 17 on, destroyed. The dialog is assembled in code as a horizontal row
 * holding a spinner and a label on a rounded background, with a fixed width converted through
 * SystemUtils.dpToPx. The dialog is returned whether or not it was shown, so callers always get a
 * handle they can later dismiss.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringDecoder;

public class DialogHelper {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);

        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(params);
        // These padding values, the margins and the corner radius are raw pixels, unlike the
        // dialog width, so they render smaller on denser screens.
        linearLayout.setPadding(16, 20, 16, 20);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string, which aborts dialog creation.
        backgroundDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")));

        linearLayout.setBackground(backgroundDrawable);

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        TextView loadingTextView = new TextView(activity);
        // A weight of 1 lets the label take whatever row width the spinner leaves.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        textViewParams.leftMargin = 24;
        loadingTextView.setLayoutParams(textViewParams);
        loadingTextView.setText(StringDecoder.decode(new byte[] {}, ""));

        linearLayout.addView(progressBar);
        linearLayout.addView(loadingTextView);

        dialog.setContentView(linearLayout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is overridden, and it is given in dp before conversion to pixels, while
        // the height keeps the window's existing setting.
        int dialogWidthInDp = 280;
        layoutParams.width = SystemUtils.dpToPx(activity, dialogWidthInDp);
        window.setAttributes(layoutParams);

        // A transparent window background lets the rounded drawable's corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // isDestroyed() is only available from API 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Showing a dialog on a finishing or destroyed activity can throw
            // WindowManager.BadTokenException, which is why show is guarded.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Drops the toast silently when the activity is going away, using the same API-level split as
     * createLoadingDialog.
     */
    public static void showToast(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
