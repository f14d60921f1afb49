/*
 * Shows the accelerated_completed toast through ThreadUtils.runOnMainThread, reading the text from
 * the given context but attaching the toast to the application instance; it shows nothing when no
 * instance exists.
 */
package com.drarilia.avsantivirus.widget

import android.content.Context
import android.widget.Toast
import com.drarilia.avsantivirus.R
import com.drarilia.avsantivirus.base.MyApplication
import unnamed.ThreadUtils

class ToastRunnable(private val context: Context) : Runnable {

    override fun run() {
        if (MyApplication.getInstance() != null) {
            ThreadUtils.runOnMainThread {
                Toast.makeText(MyApplication.getInstance(), context.getString(R.string.accelerated_completed), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
