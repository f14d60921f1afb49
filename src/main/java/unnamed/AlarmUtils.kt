/*
 * Registers a repeating alarm that broadcasts the given action to AlarmReceive every five minutes
 * on the elapsed-realtime clock. It does this only when no PendingIntent for that action and
 * request code exists yet, so calling it again with the same pair does not stack alarms.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.drarilia.avsantivirus.widget.AlarmReceive

object AlarmUtils {


    private var TAG = "AlarmUtils"

    @JvmStatic
    fun scheduleAlarm(ctx:Context,action:String,requestCode:Int){

        val intent = Intent(ctx, AlarmReceive::class.java)
        intent.action = action
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so
        // this line only tests whether one already exists.
        val pi = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_NO_CREATE)
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // schedule only when no matching alarm is pending yet
        if (pi == null) {
            val minutes = 5

            val timer = SystemClock.elapsedRealtime()
            // message is built but not logged
            "~~~~~~~~~~~~~~~" + action + "--->alarm minutesTemp = " + minutes
            // The interval is 5 * 60 * 1000L = 300000 ms, and the Long literal keeps the product a
            // Long. The first trigger is the current elapsed time, and ELAPSED_REALTIME does not
            // wake the device.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, timer, minutes * 60 * 1000L, PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT))
        }
    }


}
