/*
 * Builds a full-screen splash layer in code, with a background drawable, a logo centred at the top
 * and a progress bar along the bottom. show adds the layer to a given FrameLayout, and hide fades
 * it out and then detaches it. show stores the layer in overlayView and hide reads that field, so
 * hide acts only on the layer from the latest show. The singleton is created lazily on the first
 * getInstance call.
 */
package com.galriria.gstarfeelw;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {

    /**
     * The static instance keeps overlayView, a view built from an Activity, alive until hide
     * removes it; the lint warning about this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;
    private View overlayView;

    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    public void show(Activity activity, FrameLayout container) {

        // Replaces any earlier reference without removing that earlier view from its parent.
        overlayView = createOverlayView(activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // Added last, so it draws above the container's existing children.
        container.addView(overlayView, params);
    }

    private View createOverlayView(Activity activity) {
        RelativeLayout overlay = new RelativeLayout(activity);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayParams);
        // The same drawable is set on the layout and on the full-size image placed over it.
        overlay.setBackgroundResource(R.drawable.gstarfeelw_launcher_bg);

        ImageView backgroundImageView = new ImageView(activity);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImageView.setBackgroundResource(R.drawable.gstarfeelw_launcher_bg);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImageView.setLayoutParams(bgParams);
        overlay.addView(backgroundImageView);


        ImageView logoImageView = new ImageView(activity);
        logoImageView.setBackgroundResource(R.drawable.gstarfeelw_launcher_ic);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top edge and centred horizontally, with its size taken from the drawable.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImageView.setLayoutParams(logoParams);
        overlay.addView(logoImageView);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Layout margins are in pixels, so this is 16 px whatever the screen density.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        overlay.addView(progressBar);

        return overlay;
    }

    /**
     * Does nothing when no overlay was shown or when it is already detached.
     */
    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            // Fades alpha from its current value to 0 over 500 ms before the view is removed.
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Checked again because the view may have been detached, or the field
                            // cleared, during the fade.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ViewGroup parent = (ViewGroup) overlayView.getParent();
                                parent.removeView(overlayView);
                                // Cleared so that a second hide does nothing until show runs
                                // again.
                                overlayView = null;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }
}
