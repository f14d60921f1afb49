/*
 * A broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.drarilia.avsantivirus.desktopshortcut.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortCutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
