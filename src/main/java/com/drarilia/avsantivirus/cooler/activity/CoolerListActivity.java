/*
 * Reuses the boost scan screen's flow and supplies its own layout, total text and result screen
 * through the overridden hooks. It adds a looping thermometer scan in onCreate and a snow fall
 * when stopping starts. Each animator it starts goes into the inherited animators list.
 */
package com.drarilia.avsantivirus.cooler.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.boost.activity.BoostScanActivity;
import com.drarilia.avsantivirus.cooler.view.ClipCircleForSnowView;
import com.drarilia.avsantivirus.cooler.view.ScanUpdateListener;
import com.drarilia.avsantivirus.cooler.view.ScanView;

import unnamed.BatteryInfo;

/**
 * CPU cooler: the battery temperature under a scanning thermometer, the running apps that heat
 * the phone; stopping them lets snow fall, then CoolerResultActivity opens.
 */
public class CoolerListActivity extends BoostScanActivity {

    /**
     * A static entry point for callers that hold only an Activity, such as the notification
     * trampoline.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CoolerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.cooler_temperature)).setText(new BatteryInfo(this).temperature);
        ScanView scanView = (ScanView) findViewById(R.id.cooler_scan);
        // The range runs from 0 to the view's scanOffset as read here, so a later change to
        // scanOffset does not change this animator's range.
        scanView.scanAnimator = ValueAnimator.ofFloat(0, scanView.scanOffset);
        scanView.scanAnimator.addUpdateListener(new ScanUpdateListener(scanView));
        scanView.scanAnimator.setDuration(1500);
        // INFINITE repeats the 1500 ms sweep until the animator is cancelled.
        scanView.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanView.scanAnimator.start();
        animators.add(scanView.scanAnimator);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cooler_list;
    }

    @Override
    protected int totalTextId() {
        return R.string.cooler_total;
    }

    @Override
    protected void onStopStarted() {
        // super runs first so the base stop handling still happens; then the snow view is made
        // visible before it falls.
        super.onStopStarted();
        ClipCircleForSnowView snow = (ClipCircleForSnowView) findViewById(R.id.cooler_snow);
        snow.setVisibility(View.VISIBLE);
        // ObjectAnimator finds the snow view's setter by the property name "downPercent" and
        // drives it from 0 to 1 over 1000 ms.
        ObjectAnimator fall = ObjectAnimator.ofFloat(snow, "downPercent", 0, 1);
        fall.setDuration(1000);
        fall.start();
        animators.add(fall);
    }

    @Override
    protected Intent resultIntent() {
        // The screen that the base flow opens as this flow's result.
        return new Intent(this, CoolerResultActivity.class);
    }
}
