/*
 * Provides the shared behaviour of the memory widgets: action routing, a timed progress animation,
 * widget updates and a delayed alarm. onReceive opens MainActivity for the start-app action and
 * hands any other action to handleAction only while isBoosting is false. refreshWidget and
 * updateWidgetProgress set the boosting flag and start a 10 ms Timer that draws each frame through
 * buildRemoteViews. The frame that reaches its bound clears the flag and calls updateProgress,
 * which may start the next run, so the flag is what keeps taps out during an animation.
 */
package com.drarilia.avsantivirus.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.drarilia.avsantivirus.main.MainActivity
import unnamed.WidgetActions
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

abstract class WidgetBase : AppWidgetProvider() {

    private var className: String? = this.javaClass.canonicalName

    /**
     * Percent points moved per 10 ms tick, so a 75-point run takes about 750 ms.
     */
    private var progressStep: Int = 1

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?,
                          appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Clears a stale boosting flag, then rises from 0 to the current percent.
        setBoosting(context, false)
        refreshWidget(context!!, true)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent == null)
            return
        // An intent without an action throws here.
        val action = intent.action!!
        if (action == WidgetActions.getStartAppAction()) {
            try {
                val mIntent = Intent()
                mIntent.component = ComponentName(context!!.packageName, MainActivity::class.java.name)
                // Needed because the start comes from a receiver context rather than an activity;
                // a failure to start is swallowed.
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(mIntent)
            } catch (e: Exception) {
            }

        } else if (!isBoosting(context)) {
            handleAction(context, action)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?,
                                           appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * firstInit sets the direction: true rises from 0 to getProgress, and false falls from
     * getProgress to 0.
     */
    fun refreshWidget(context: Context, firstInit: Boolean) {
        setBoosting(context, true)
        startProgressTimer(context, firstInit, getMemorySize(context), getProgress(context), 0f)
    }

    fun updateWidgetProgress(context: Context, increase: Boolean, size: Long, maxProgress: Float, minProgress: Float) {
        setBoosting(context, true)
        startProgressTimer(context, increase, size, maxProgress, minProgress)
    }

    // Animates the progress between minProgress and maxProgress, one step every 10 ms
    private fun startProgressTimer(context: Context, increase: Boolean, size: Long, maxProgress: Float, minProgress: Float) {
        // Rising runs start at minProgress and falling runs at maxProgress; the var is captured
        // and updated by the task.
        var currProgressPercent = if (increase) minProgress else maxProgress

        try {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The timer stops on the tick that reaches the bound, or here once the
                    // percent has passed it.
                    if (!(currProgressPercent >= minProgress && !increase || currProgressPercent <= maxProgress && increase)) {
                        timer.cancel()
                        setBoosting(context, false)
                        return
                    }
                    var isComplete: Boolean
                    // The final frame stops the timer and calls updateProgress before that frame
                    // is drawn, so a run started there draws alongside it.
                    if (increase && currProgressPercent >= maxProgress || !increase && currProgressPercent <= minProgress) {
                        isComplete = true
                        timer.cancel()
                        setBoosting(context, false)
                        updateProgress(context, increase)
                    } else {
                        isComplete = false
                    }
                    buildRemoteViews(context, currProgressPercent, maxProgress, size, increase, isComplete)
                    if (increase) {
                        // Clamps the last step onto the bound: from 0 toward 2.5 the ticks are 0,
                        // 1, 2, 2.5.
                        if (currProgressPercent + progressStep > maxProgress && currProgressPercent < maxProgress) {
                            currProgressPercent = maxProgress
                        } else {
                            currProgressPercent += progressStep.toFloat()
                        }
                    } else {
                        // The same clamp works downward: from 2.5 the ticks are 2.5, 1.5, 0.5, 0.
                        if (currProgressPercent > minProgress && currProgressPercent < minProgress + progressStep) {
                            currProgressPercent = minProgress
                        } else {
                            currProgressPercent -= progressStep.toFloat()
                        }
                    }
                }
            }, 0L, 10L)
        } catch (ex: Exception) { }

    }


    abstract fun buildRemoteViews(context: Context, currProgressPercent: Float, maxProgress: Float, size: Long, increase: Boolean, isComplete: Boolean): RemoteViews

    abstract fun handleAction(context: Context?, action: String)

    abstract fun setBoosting(context: Context?, value: Boolean)

    abstract fun isBoosting(context: Context?): Boolean

    abstract fun getMemorySize(context: Context): Long

    abstract fun updateProgress(context: Context?, increase: Boolean)

    abstract fun getProgress(context: Context): Float

    companion object {

        @JvmStatic
        fun <T : WidgetBase> updateWidgets(context: Context, rv: RemoteViews, clz: Class<T>) {
            val awm = AppWidgetManager.getInstance(context)
            val name = ComponentName(context, clz)
            try {
                awm.updateAppWidget(awm.getAppWidgetIds(name), rv)
            } catch (e: Exception) {
            }

        }

        @JvmStatic
        fun scheduleAlarm(context: Context, action: String, code: Int) {
            val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, AlarmReceive::class.java)
            intent.action = action
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Adding 300000 ms puts the alarm five minutes from now.
            calendar.add(Calendar.MILLISECOND, 300000)
            // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same code and intent,
            // so only the latest schedule fires.
            val pendingIntent = PendingIntent.getBroadcast(context, code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT)
            // RTC_WAKEUP fires by wall-clock time and wakes the device.
            alarm.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }
}
