package com.drarilia.avsantivirus.antivirus.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.antivirus.bean.AntivirusBean;
import com.drarilia.avsantivirus.antivirus.view.AntiVirusProgressView;
import com.drarilia.avsantivirus.antivirus.view.GearAntiVirus1View;
import com.drarilia.avsantivirus.antivirus.view.GearAntiVirus2View;
import com.drarilia.avsantivirus.antivirus.view.GearAntiVirus3View;
import com.trustlook.sdk.data.AppInfo;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CloudScanListener;
import unnamed.VirusScanner;

/**
 * Scans the installed apps in the cloud while the gauge turns. Apps scored 6 or more that are not
 * on the ignore list are threats: with any it opens the list, with none the result screen, and
 * when the scan fails the list without network.
 */
public class AntiVirusScanActivity extends BaseActivity {
    /** Lowest score of a threat. */
    public static final int THREAT_SCORE = 6;

    /** Every app scanned, the threats among them, and the apps taken off the ignore list since. */
    public static List<AppInfo> appInfos = new ArrayList<>();
    public static List<AppInfo> appInfosProblem = new ArrayList<>();
    public static List<AppInfo> unignoredApps = new ArrayList<>();

    private ValueAnimator gaugeAnimator;
    private boolean scanDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus_scan);
        setStatusBarColor(getResources().getColor(R.color.system_mgr_actionbar_bg_color));
        final AntiVirusProgressView progressView = (AntiVirusProgressView) findViewById(R.id.progress);
        final GearAntiVirus1View gear1 = (GearAntiVirus1View) findViewById(R.id.gear1);
        final GearAntiVirus2View gear2 = (GearAntiVirus2View) findViewById(R.id.gear2);
        final GearAntiVirus3View gear3 = (GearAntiVirus3View) findViewById(R.id.gear3);
        final TextView percentText = (TextView) findViewById(R.id.percent);

        // The gauge fills towards 99% over 20 s; the gears turn through their 7 steps every 3.5 s.
        gaugeAnimator = ValueAnimator.ofFloat(0f, 1f);
        gaugeAnimator.setDuration(20000);
        gaugeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                float gear = (fraction * 40) % 7;
                progressView.setSweep(fraction * 0.99f);
                percentText.setText((int) (fraction * 99) + "%");
                gear1.setPercentNow(gear);
                gear2.setPercentNow(gear);
                gear3.setPercentNow(gear);
            }
        });
        gaugeAnimator.start();
        animators.add(gaugeAnimator);

        unignoredApps.clear();
        VirusScanner.getInstance(this).scan(new CloudScanListener() {
            @Override
            public void onScanError() {
                if (!isFinishing()) {
                    open(new Intent(AntiVirusScanActivity.this, AntiVirusListActivity.class).putExtra("noNet", true));
                }
            }

            @Override
            public void onScanFinished(List<AppInfo> results) {
                if (!isFinishing()) {
                    sortResults(results);
                    open(new Intent(AntiVirusScanActivity.this,
                            appInfosProblem.isEmpty() ? AntiVirusResultActivity.class : AntiVirusListActivity.class));
                }
            }
        });
    }

    /**
     * Keeps all results in appInfos and the threats that the user has not ignored in
     * appInfosProblem.
     */
    static void sortResults(List<AppInfo> results) {
        List<String> ignored = new ArrayList<>();
        for (AntivirusBean bean : DataSupport.findAll(AntivirusBean.class)) {
            ignored.add(bean.getPackageName());
        }
        appInfos.clear();
        appInfos.addAll(results);
        appInfosProblem.clear();
        for (AppInfo info : results) {
            if (info.i >= THREAT_SCORE && !ignored.contains(info.c)) {
                appInfosProblem.add(info);
            }
        }
    }

    private void open(Intent intent) {
        scanDone = true;
        gaugeAnimator.cancel();
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!scanDone) {
            VirusScanner.getInstance(this).cancel();
        }
        super.onDestroy();
    }
}
