/*
 * Reacts to the real-time scan broadcast. When the AppId extra names this app's own package and
 * the attached AppInfo has i of 6 or more, it opens AntiVirusInstallActivity with that result;
 * every other broadcast is ignored.
 */
package com.drarilia.avsantivirus.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarilia.avsantivirus.antivirus.activity.AntiVirusInstallActivity;
import com.trustlook.sdk.data.AppInfo;

import unnamed.LogUtils;

public class RealTimeScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            if (intent.getAction().equals("com.trustlook.cloudscan.REAL_TIME_SCAN")) {
                if (context.getPackageName().equals(intent.getStringExtra("AppId"))) {
                    AppInfo result = (AppInfo) intent.getSerializableExtra("RealScanResult");

                    if (result.i >= 6) {
                        // 等级为 6 且病毒名为 EICAR 测试文件时，将等级改为 8
                        if (result.i == 6 && "EICAR-Test-File (not a virus)".equals(
                                result.k)) {
                            result.i = 8;
                        }

                        Intent mIntent = new Intent(context, AntiVirusInstallActivity.class);
                        // Required because a receiver's Context is not an Activity, and starting
                        // an activity from it without a new task throws.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("RealScanResult", result);
                        context.startActivity(mIntent);
                    }
                }
            }
        } catch (Exception e){
            // Any failure, such as a null action or a missing result extra, ends up here and is
            // logged, so the receiver doesn't crash.
            LogUtils.printDebugStackTrace(e);
        }
    }
}
