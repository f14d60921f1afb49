/*
 * onCreate fills cycleValues from the apps extra, writes the stopped count into the result text
 * and runs access$1800; every later step is a callback posted on handler or attached to an
 * animator, so onDestroy clears handler to drop steps still pending.
 */
package com.drarilia.avsantivirus.battery.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.ResultView3;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.AdChainBuilder;
import unnamed.BaseActivity;
import unnamed.TaskUtils;

/**
 * Battery saver result: the names of the stopped apps cycle (81 ticks of 70 ms) while the scan
 * wave runs, a transition hides the scan, then the result header and the result body with the
 * battery rows come in. The header's scan button runs the optimisation again.
 */
public class BatteryResultActivity extends BaseActivity {

    ResultView3 adLayout;
    View resultHeader;
    View scanLayout;
    View transitionView;
    TextView cycleText;
    int actionType = 1;
    /**
     * Twelve names the cycle steps through, filled by repeating the stopped apps in order.
     */
    String[] cycleValues = new String[12];
    Disposable cycleDisposable;
    /**
     * Holds the inherited animators list as it stands when this object is built; animators started
     * here go into it.
     */
    List<Animator> animatorSets = animators;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_result);
        adLayout = (ResultView3) findViewById(R.id.result_view);
        resultHeader = findViewById(R.id.battery_result_header);
        scanLayout = findViewById(R.id.battery_scan_layout);
        transitionView = findViewById(R.id.battery_transition);
        cycleText = (TextView) findViewById(R.id.battery_cycle_text);
        ArrayList<String> apps = getIntent().getStringArrayListExtra("apps");
        // Counted before the placeholder is added, so with no stopped apps the result text shows
        // 0.
        int stopped = apps == null ? 0 : apps.size();
        if (apps == null || apps.isEmpty()) {
            apps = new ArrayList<>();
            apps.add(getString(R.string.battery_optimizing));
        }
        // i % apps.size() repeats the list: five apps A to E give A B C D E A B C D E A B; with
        // the placeholder alone all twelve slots hold it.
        for (int i = 0; i < cycleValues.length; i++) {
            cycleValues[i] = apps.get(i % apps.size());
        }
        ((TextView) findViewById(R.id.battery_result_text)).setText(getString(R.string.battery_result, stopped));
        findViewById(R.id.battery_scan_button).setOnClickListener(new ScanClickListener(this));
        ArrayList<Object> chain = new ArrayList<>();
        chain.add("du");
        chain.add(149323);
        chain.add("admob");
        chain.add("ca-app-pub-0000000000000000/0000000000");
        adViewListener = new AdViewReadyListener(this);
        new AdChainBuilder(adViewListener, this, chain);
        access$1800(this);
    }

    /** One tick of the cycle shows one name. */
    static void access$500(BatteryResultActivity activity, String value) {
        activity.cycleText.setText(value);
    }

    /** The scan is hidden: the result header and the result body come in. */
    static void access$1200(BatteryResultActivity activity) {
        activity.resultHeader.setVisibility(View.VISIBLE);
        activity.adLayout.showBatteryInfo();
        // ShowResultRunnable runs 400 ms after the header appears.
        activity.handler.postDelayed(new ShowResultRunnable(activity), 400);
    }

    /** Runs the optimisation: the cycling names and the scan wave, then the transition. */
    static void access$1800(final BatteryResultActivity activity) {
        // The result header and body are hidden first so a rerun from the scan button starts from
        // the scan view; INVISIBLE keeps the body's space in the layout while GONE drops the
        // header's.
        activity.resultHeader.setVisibility(View.GONE);
        activity.adLayout.setVisibility(View.INVISIBLE);
        activity.scanLayout.setVisibility(View.VISIBLE);
        activity.handler.post(new CyclingTextRunnable(activity));
        View wave = activity.findViewById(R.id.battery_scan_wave);
        ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(wave, "ScaleX", 0.5f, 1.5f);
        // 81 * 70 = 5670 ms, the same span as the name cycle.
        waveAnimator.setDuration(81 * 70);
        waveAnimator.addListener(new VisibilityAnimatorListener(activity, wave));
        waveAnimator.start();
        activity.animatorSets.add(waveAnimator);
        // Posted with the same 5670 ms delay, so the fade-in of transitionView starts as the wave
        // ends.
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator transition = ObjectAnimator.ofFloat(activity.transitionView, "Alpha", 0f, 1f);
                transition.setDuration(500);
                transition.addListener(new HideAnimatorListener(activity));
                transition.start();
                activity.animatorSets.add(transition);
            }
        }, 81 * 70);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, including the delayed transition and
        // ShowResultRunnable, so none of them runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        TaskUtils.cancelIfRunning(cycleDisposable);
    }
}
