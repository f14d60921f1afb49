/*
 * Runs cache work in a started service chosen by the intent action. One path scans and then clears
 * on a worker thread, and another scans on the calling thread. After a scan, the service may post
 * a size notification and broadcasts a cache-size update. After a clear, it stops itself and may
 * notify. Below API 18 it promotes itself to foreground through reflected methods in onCreate and
 * reverses this in onDestroy. The ServiceHelper companion starts and stops the service and builds
 * the notification, for callers inside and outside the class.
 */
package unnamed

import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.widget.Toast
import com.drarilia.avsantivirus.base.MyApplication
import com.drarilia.avsantivirus.main.MainActivity
import java.lang.reflect.Method
import com.drarilia.avsantivirus.R

class ClearCacheService : Service() {
    /**
     * Set to true when the start-widget-by-alarm action arrives, just before that action's scan
     * starts.
     */
    private var clearRequested = false
    private var receiver: BroadcastReceiver? = null

    /**
     * These reflected handles are filled only below API 18. They stay null when a lookup fails,
     * and a null startForeground or stopForeground selects the setForeground branch in onCreate
     * and onDestroy.
     */
    private var startForegroundMethod: Method? = null
    private var stopForegroundMethod: Method? = null
    private var setForegroundMethod: Method? = null

    /**
     * These argument arrays are reused by the reflective invoke calls. foregroundArgs holds the
     * notification id and the Notification, and the other two arrays each hold one Boolean.
     */
    private val foregroundArgs = arrayOfNulls<Any>(2)
    private val stopForegroundArgs = arrayOfNulls<Any>(1)
    private val booleanArgs = arrayOfNulls<Any>(1)

    /**
     * Read once in onCreate from setting_auto_clear_toast, defaulting to true. It gates the toast
     * shown after a widget-triggered clear.
     */
    private var toastEnabled = true

    override fun onCreate() {
        super.onCreate()

        toastEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("setting_auto_clear_toast", true)

        // below API 18, go foreground through the reflected methods
        if (Build.VERSION.SDK_INT < 18) {
            try {
                // getMethod finds public methods, including inherited ones, by exact parameter
                // types. The primitive int and boolean classes are needed to match
                // startForeground(int, Notification) and stopForeground(boolean).
                startForegroundMethod = javaClass.getMethod("startForeground", Int::class.javaPrimitiveType, Notification::class.java)
                stopForegroundMethod = javaClass.getMethod("stopForeground", Boolean::class.javaPrimitiveType)
            } catch (e: Exception) {
                startForegroundMethod = null
                stopForegroundMethod = null
            }
            // This lookup is separate so that a missing setForeground does not discard the
            // startForeground pair found above.
            try {
                setForegroundMethod = javaClass.getMethod("setForeground", Boolean::class.javaPrimitiveType)
            } catch (e: Exception) {
                setForegroundMethod = null
            }
            if (startForegroundMethod != null) {
                // prepare params
                foregroundArgs[0] = java.lang.Integer.valueOf(1)
                // Notification id 1 is paired with an empty Notification, and the spread passes
                // the array as the two arguments.
                foregroundArgs[1] = Notification()
                try {
                    startForegroundMethod!!.invoke(this, *foregroundArgs)
                } catch (e: Exception) {
                    // continue
                }

            } else {
                // setForeground will do the trick
                booleanArgs[0] = java.lang.Boolean.TRUE
                try {
                    // If the setForeground lookup also failed, the !! throws inside this try and
                    // the catch prints the stack trace.
                    setForegroundMethod!!.invoke(this, *booleanArgs)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * The service is constructed on the main thread, so the no-argument Handler() binds to the
     * main looper. startScanJob posts clearWhat here two seconds after each scan.
     */
    private val handler = ClearHandler()

    /**
     * Nested rather than inner, so the handler holds no reference to the service instance.
     */
    class ClearHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                clearWhat->{
                }
                else-> {
                    // do nothing
                }
            }
        }
    }

    private fun startClearJob(noti:Boolean){
        // Runs on a new thread named DoJob. Looper.prepare attaches a looper to this worker
        // thread, so code on it that creates a Handler without an explicit looper does not throw.
        // Looper.loop is not called.
        val mainThread = Thread(null, Runnable {
            try {
                Looper.prepare()
                // The scanner and the clearer are obtained through getInstance with this service
                // as context. The listener set here is the one installed when scan runs below.
                val scanner = CacheScanner.getInstance(this@ClearCacheService)
                scanner.setListener(object : CacheScanListener{
                    override fun onScanStarted() {
                        TAG
                    }

                    override fun onScanFinished(cacheSize: Long) {
                        TAG
                        // Clearing starts only after the scan reports its total. The later
                        // notification reports that scanned cacheSize, not a figure measured after
                        // the clear.
                        val clearer = CacheClearer.getInstance(this@ClearCacheService)
                        clearer.setCallback(object : CacheClearer.ClearCallback {
                            override fun onClearStarted() {
                                TAG
                            }
                            override fun onClearFinished() {
                                // noti is true only for the widget clear action. The toast uses
                                // the MyApplication instance as its context and is skipped when
                                // that instance is null.
                                if (noti && toastEnabled) {
                                    if( MyApplication.getInstance()!=null) {
                                        Toast.makeText(MyApplication.getInstance(), getString(R.string.toast_clear_finished), Toast.LENGTH_SHORT).show()
                                    }
                                }
                                TAG
                                // message is built but not logged
                                "~~~~~~~~~~~~~~onDirectClearComplete NOTIFY:" + WidgetPrefs.getInstance(this@ClearCacheService).isAutoClearTimerNotify()
                                // The service is stopped before the optional notification.
                                // notifyCacheSize is a companion function that takes only a
                                // Context, so it can still be called afterwards.
                                ServiceHelper.stopService(this@ClearCacheService)
                                // Passing autoclear=true makes notifyCacheSize bypass both the
                                // size limit and the notify-enabled setting.
                                if (  WidgetPrefs.getInstance(this@ClearCacheService).isAutoClearTimerNotify()) {
                                    ServiceHelper.notifyCacheSize(this@ClearCacheService,cacheSize,true)
                                }
                            }
                        })
                        clearer.clearCache()

                    }

                    override fun onAppFound() {}
                })
                // getInstance is called again with the same context, so the listener set above
                // receives this scan's callbacks.
                CacheScanner.getInstance(this@ClearCacheService).scan()
            } catch (e: Exception) {
                // do nothing
            }
        },"DoJob")
        mainThread.start()

    }

    private fun startScanJob(noti: Boolean){
        // Runs on the caller's thread, which is the main thread when reached from onStartCommand,
        // unlike startClearJob.
        val scanner = CacheScanner.getInstance(this);
        scanner.setListener(object: CacheScanListener{
            override fun onScanStarted() {

            }
            override fun onScanFinished(cacheSize: Long) {
                TAG
                // message is built but not logged
                "~~~~~~~~~~~~~ scan service,noti"+noti+":finish totalSize:"+MemoryCleaner.formatSize(cacheSize)
                // noti is true only for AlarmThresholdCheck. With autoclear false, the
                // notification appears only when the size reaches the configured limit and
                // notifications are enabled.
                if (noti) {
                    ServiceHelper.notifyCacheSize(this@ClearCacheService,cacheSize,false)
                }

                // clearWhat is baseCode + 2 = 0x00100002, delivered to ClearHandler after 2000 ms.
                handler.sendEmptyMessageDelayed(clearWhat, 2000)

                // An implicit broadcast with no extras, sent after every scan whatever the value
                // of noti.
                val s1 = WidgetActions.getUpdateCacheSizeAction();
                val intent = Intent(s1)
                sendBroadcast(intent)
            }

            override fun onAppFound() {}
        })
        scanner.scan()
    }

    /**
     * Dispatches on the intent action, and a null intent or null action starts no work. Exceptions
     * thrown while dispatching are swallowed. START_NOT_STICKY means the system does not recreate
     * the service after killing it unless start intents are still pending.
     */
    override fun  onStartCommand( intent: Intent?, flags:Int, startId:Int):Int  {
        try {

            if (intent!=null && intent.getAction()!=null){
                // When the auto-clear timer setting is off, ClearAllCache does not start a clear
                // and goes on to the later comparisons.
                if ( intent.getAction().equals("ClearAllCache") && WidgetPrefs.getInstance(this).isAutoClearTimerEnabled()){
                    startClearJob(false)
                    return START_NOT_STICKY
                } else if ( intent.getAction().equals("AlarmThresholdCheck")){
                    startScanJob(true)
                } else if(intent.getAction().equals(WidgetActions.getStartWidgetServiceCacheAction())){
                    startScanJob(false)
                } else if(intent.getAction().equals(WidgetActions.getStartWidgetByAlarmAction())) {
                    clearRequested = true
                    startScanJob(false)
                } else if(intent.getAction().equals(WidgetActions.getWidgetClearCacheAction())) {
                    startClearJob(true)
                }
            }
        } catch (e: Exception) {
            // nothing
        }
        return START_NOT_STICKY
    }


    /**
     * A start-only service: returning null refuses binding.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }

        // below API 18, leave foreground through the reflected methods
        if (Build.VERSION.SDK_INT < 18) {
            // Mirrors onCreate. stopForeground(true) also removes the notification; without that
            // method, setForeground(false) is tried instead.
            if (stopForegroundMethod != null) {
                // prepare params
                stopForegroundArgs[0] = java.lang.Boolean.TRUE
                try {
                    stopForegroundMethod!!.invoke(this, *stopForegroundArgs)
                } catch (e: Exception) {
                    // continue
                }

            } else {
                // setForeground will do the trick
                booleanArgs[0] = java.lang.Boolean.FALSE
                try {
                    setForegroundMethod!!.invoke(this, *booleanArgs)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }



    /**
     * The companion is named ServiceHelper, so calls such as ServiceHelper.stopService inside the
     * class resolve here. It also holds the private TAG and the message-code values.
     */
    companion object ServiceHelper{

        /**
         * The notification id is the WidgetActions mode value: cache mode for auto-clear, memory
         * mode otherwise. A new post in the same mode therefore replaces the previous one.
         */
        fun notifyCacheSize(context: Context,cacheSize: Long,autoclear: Boolean){
            val limitSize = WidgetPrefs.getInstance(context).getCacheSizeSetting()
            val notifyEnabled = WidgetPrefs.getInstance(context).isNotifyCacheSize()
            TAG
            // message is built but not logged
            "~~~~~~~~~~~~~~~~~~~notifyUserDependOnSize limitSize:$limitSize,cacheSize:$cacheSize,autoclear:$autoclear"
            // && binds tighter than ||, so the test is autoclear || (over limit && notifyEnabled).
            // The limit is scaled by 1024*1024 first, so a setting of 100 requires cacheSize >=
            // 104857600.
            if(autoclear ||cacheSize>=limitSize*1024*1024 && notifyEnabled){
                val q = if(autoclear) WidgetActions.getModeCache() else WidgetActions.getModeMemory()
                val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // API 23 and up use the framework builder, and older versions use
                // NotificationCompat. Both branches set the same fields.
                if(Build.VERSION.SDK_INT >=23 ) {
                    val mBuilder = Notification.Builder(context);

                    mBuilder.setSmallIcon(R.drawable.avs_logo_s);
                    mBuilder.setWhen(System.currentTimeMillis());
                    mBuilder.setColor(ContextCompat.getColor(context, R.color.primary));
                    mBuilder.setOngoing(false)
                    mBuilder.setAutoCancel(true)
                    mBuilder.setContentTitle(context.getString(R.string.app_name))
                    if (autoclear) {

                        mBuilder.setContentText(context.getString(R.string.auto_clear_cache_notification_text, MemoryCleaner.formatSize(cacheSize)))
                    } else {

                        val mTextStart = context.getString(R.string.auto_clear_cache_notification_text2)
                        // The text is the two string resources joined around the formatted size
                        // with single spaces.
                        mBuilder.setContentText( mTextStart+' '+MemoryCleaner.formatSize(cacheSize)+' '+context.getString(R.string.auto_clear_cache_notification_text3))
                    }
                    // Request code 11 with flags 0. Tapping opens MainActivity, and setAutoCancel
                    // dismisses the notification.
                    mBuilder.setContentIntent(PendingIntent.getActivity(context, 11, Intent(context, MainActivity::class.java),0))

                    mNotificationManager.notify(q, mBuilder.build())
                } else {
                    val mBuilder = NotificationCompat.Builder(context)
                    mBuilder.setSmallIcon(R.drawable.avs_logo_s)
                    mBuilder.setWhen(System.currentTimeMillis())
                    mBuilder.setColor(ContextCompat.getColor(context, R.color.primary))
                    mBuilder.setOngoing(false)
                    mBuilder.setAutoCancel(true)

                    mBuilder.setContentTitle(context.getString(R.string.app_name))
                    if (autoclear ) {

                        mBuilder.setContentText(context.getString(R.string.auto_clear_cache_notification_text, MemoryCleaner.formatSize(cacheSize)))
                    } else {

                        val mTextStart = context.getString(R.string.auto_clear_cache_notification_text2)
                        mBuilder.setContentText( mTextStart+' '+MemoryCleaner.formatSize(cacheSize)+' '+context.getString(R.string.auto_clear_cache_notification_text3))
                    }
                    mBuilder.setContentIntent(PendingIntent.getActivity(context, 11, Intent(context, MainActivity::class.java),0))

                    mNotificationManager.notify(q, mBuilder.build())
                }
            }
        }

        /**
         * Starts this service with the given action, which onStartCommand then dispatches on.
         */
        fun sendAction(context: Context,action: String) {
            val intent = Intent(context, ClearCacheService::class.java)
            intent.setAction(action)
            context.startService(intent)
        }

        /**
         * Stops the service however many start commands it received. Below API 18, onDestroy then
         * leaves foreground.
         */
        fun stopService(context: Context) {
            context.stopService(Intent(context, ClearCacheService::class.java))
        }

        private var TAG = "ClearCacheService"
        /**
         * clearWhat is derived from this value at initialization: 0x00100000 + 2.
         */
        private var baseCode = 0x00100000

        private const val alarmWhat = 0x00100001
        private var clearWhat = baseCode + 2

    }
}
