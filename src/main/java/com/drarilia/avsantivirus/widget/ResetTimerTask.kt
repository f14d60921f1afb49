/*
 * Zeroes widgetBoostClearCount in WidgetPrefs each time its Timer fires, which reopens the tap
 * allowance.
 */
package com.drarilia.avsantivirus.widget

import com.drarilia.avsantivirus.base.MyApplication
import unnamed.WidgetPrefs
import java.util.TimerTask

class ResetTimerTask : TimerTask() {

    override fun run() {
        WidgetPrefs.getInstance(MyApplication.getContext()).widgetBoostClearCount = 0
    }
}
