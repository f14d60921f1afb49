/*
 * Full-screen preview of a screenshot, taken from static fields on ScreenshotHolder. The bitmap is
 * shown at once in a zoomable PhotoView, while the file path may still be empty. The first tap
 * grows the image and slides in a share panel; if the path is not set yet, a 50 ms poll waits for
 * it before enabling the panel. With no tap within 5 seconds, the screen closes itself. Tapping
 * the panel shares the saved file through a FileProvider chooser. onDestroy stops the animation
 * and the poll and clears both holder fields.
 */
package com.drarilia.avsantivirus.notificationtoggle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.DeviceUtils2;
import unnamed.DimenUtils;
import unnamed.ErrorLogger;
import unnamed.ScreenshotHolder;
import unnamed.TaskUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class PreviewPictureActivity extends BaseActivity {
    /**
     * Subscription of the path poll; onDestroy disposes it through TaskUtils.
     */
    private Disposable loadSubscription;
    /**
     * Built on the first tap only; onDestroy cancels it if it is still running.
     */
    AnimatorSet animatorSet;
    LinearLayout container;
    PhotoView photoView;
    ProgressBar progressBar;
    TextView hintView;
    /**
     * Passed with the share chooser; onActivityResult does nothing with it beyond calling super.
     */
    int shareRequestCode = 888;
    /**
     * Set by the poll once the path is non-empty. The takeUntil predicate reads it to end the
     * interval.
     */
    boolean loaded;
    /**
     * Lets the tap handler run only once, and tells the 5 second timer not to close the screen.
     */
    private boolean interacted;

    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.previewpictureactivity);
        photoView = (PhotoView) findViewById(R.id.preview_imageview);
        container = (LinearLayout) findViewById(R.id.middle_layout);
        progressBar = (ProgressBar) findViewById(R.id.middle_progress_bar);
        hintView = (TextView) findViewById(R.id.middle_text);
        // A failure to colour the status bar is logged, and a failure while logging is ignored, so
        // the preview still opens.
        try {
            ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.main_primary_dark));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }
        photoView.setImageBitmap(ScreenshotHolder.screenshotBitmap);
        photoView.setZoomable(true);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Later taps return here, so the animation and the poll start at most once.
                if (!interacted) {
                    interacted = true;
                } else {
                    return;
                }
                // Growth from the 108 x 192 dp starting box to the full screen. Example: with a
                // 1080 px wide screen at density 3, 108 dp is 324 px, so widthDelta is 756.
                final float widthDelta = DeviceUtils2.getScreenWidth(PreviewPictureActivity.this)
                        - DimenUtils.dpToPx(108.0F);
                final float heightDelta = DeviceUtils2.getScreenHeight(PreviewPictureActivity.this)
                        - DimenUtils.dpToPx(192.0F);

                // These full-screen params are replaced on the first animation frame by the
                // centred params built in the update listener.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DeviceUtils2.getScreenWidth(PreviewPictureActivity.this),
                        DeviceUtils2.getScreenHeight(PreviewPictureActivity.this));
                photoView.setLayoutParams(params);
                ValueAnimator boundAnimation = ValueAnimator.ofFloat(0, 1f);
                boundAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // delta runs from 0 to 1 over 400 ms. With the numbers above, delta 0.5
                        // gives a width of 324 + 378 = 702 px, and delta 1 gives the full 1080.
                        float delta = (Float) animation.getAnimatedValue();
                        int currentWidth = (int) (DimenUtils.dpToPx(108.0F) + widthDelta * delta);
                        int currentHeight = (int) (DimenUtils.dpToPx(192.0F) + heightDelta * delta);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(currentWidth, currentHeight);
                        params.gravity = Gravity.CENTER;
                        photoView.setLayoutParams(params);
                    }
                });
                boundAnimation.setDuration(400);

                // Slides the panel up from 100 dp below its place. The panel is made visible only
                // when the slide starts.
                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(container, "TranslationY",
                        new float[]{DimenUtils.dpToPx(100.0F), 0});
                translationYAnimator.setDuration(400);
                translationYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        container.setVisibility(View.VISIBLE);
                        super.onAnimationStart(animation);
                    }
                });

                // The keyframes pulse the panel three times between 1.0 and 1.2 over 700 ms.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, "ScaleX", new float[]{
                        1.0f, 1.2f, 1.0f, 1.2f, 1.0f, 1.2f, 1.0f
                });
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, "ScaleY", new float[]{
                        1.0f, 1.2f, 1.0f, 1.2f, 1.0f, 1.2f, 1.0f
                });
                scaleXAnimator.setDuration(700);
                scaleYAnimator.setDuration(700);

                // Together, these calls start the growth and the slide at once, start scaleX when
                // the slide ends, and start scaleY with scaleX. So 400 ms of growth and slide are
                // followed by 700 ms of pulsing.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(boundAnimation, translationYAnimator);
                animatorSet.playSequentially(translationYAnimator, scaleXAnimator);
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator);

                animatorSet.start();
                animators.add(animatorSet);

                // At most 400 ticks, 50 ms apart and starting at once, give about 20 seconds.
                // After that the poll ends without enabling the panel.
                if (TextUtils.isEmpty(ScreenshotHolder.screenshotPath)) {
                    // Poll every 50 ms until the screenshot has been saved
                    loadSubscription = Flowable.intervalRange(0L, 400L, 0L, 50L, TimeUnit.MILLISECONDS)
                            .takeUntil(new Predicate<Long>() {
                                // takeUntil tests loaded on the poll thread as each tick passes,
                                // so the stream ends a tick or so after accept sets it on the main
                                // thread.
                                @Override
                                public final boolean test(Long tick) {
                                    return loaded;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public final void accept(Object target) {
                                    // Runs on the main thread because of observeOn, which the view
                                    // changes below need. Extra ticks that arrive after loading
                                    // only repeat the same changes.
                                    if (!TextUtils.isEmpty(ScreenshotHolder.screenshotPath)) {
                                        loaded = true;
                                        hintView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        container.setEnabled(true);
                                    }
                                }
                            });
                } else {
                    // The path is already known, so the panel is enabled at once without polling.
                    hintView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    container.setEnabled(true);
                }
            }
        });

        // The Handler posts to the main thread. After 5000 ms the screen closes unless the first
        // tap has happened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!interacted) {
                    finish();
                }
            }
        }, 5000);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The authority, the app's package name plus ".provider", must match a
                // FileProvider declared for this app. The read-grant flag lets the chosen app open
                // the content URI.
                Uri uri = FileProvider.getUriForFile(PreviewPictureActivity.this,
                        getPackageName() + ".provider", new File(ScreenshotHolder.screenshotPath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // With a uri, the image is attached and the same text is also put under several
                // extra keys that different share targets read. Otherwise only text is sent.
                if(uri!=null) {
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.putExtra("sms_body",
                            "https://play.google.com/store/apps/details?id=com.example.app");
                    share.putExtra("Kdescription",
                            "https://play.google.com/store/apps/details?id=com.example.app");
                    share.putExtra("description",
                            "https://play.google.com/store/apps/details?id=com.example.app");
                    share.putExtra(Intent.EXTRA_TITLE,
                            "https://play.google.com/store/apps/details?id=com.example.app");
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "https://play.google.com/store/apps/details?id=com.example.app");
                } else {
                    // If sharing a link, set the type to text/plain
                    share.setType("text/plain");
                }
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.example.app");
                // The chooser is started for a result under shareRequestCode.
                startActivityForResult(Intent.createChooser(share, getString(R.string.choose_dialog_name)),shareRequestCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        TaskUtils.cancelIfRunning(loadSubscription);
        ScreenshotHolder.screenshotBitmap = null;
        ScreenshotHolder.screenshotPath = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
