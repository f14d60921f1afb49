package com.drarilia.avsantivirus.desklock.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Keeps whether a call rings or runs, so the desk lock does not cover it. */
public class PhoneCallReceiver extends BroadcastReceiver {
    public static boolean inCall;

    @Override
    public void onReceive(Context context, Intent intent) {
        inCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }
}
