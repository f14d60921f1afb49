/*
 * Android service that runs memory boosts on request. Launcher sends it an intent with an action,
 * and onStartCommand picks either a process scan or a kill job from that action. A scan reports
 * back through a delayed handler message and a broadcast. Below API 18, onCreate and onDestroy
 * switch foreground state by reflection. Nothing binds to it; only started intents drive it.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public final class BoostService extends Service {

	private static String TAG = "BoostService";
	private static int BASE_ID = 1048576;
	private static final int ACTION_ID = BASE_ID + 1;
	/**
	 * Message code the scan posts to the handler 2000 ms after each load result.
	 */
	private static int NOTIFY_ID = BASE_ID + 2;

	private BroadcastReceiver receiver;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Method setForegroundMethod;
	private boolean autoClearToast = true;
	private boolean boostRequested;

	public static final Launcher LAUNCHER = new Launcher();

	/**
	 * Argument arrays reused for the reflective calls; each is copied with Arrays.copyOf before
	 * invoke.
	 */
	private final Object[] foregroundArgs = new Object[2];
	private final Object[] stopArgs = new Object[1];
	private final Object[] flagArgs = new Object[1];
	private final BoostHandler handler = new BoostHandler();


	public static final BoostHandler getHandler(BoostService service) {
		return service.handler;
	}

	public static final String getTag() {
		return TAG;
	}

	public static final int getNotifyId() {
		return NOTIFY_ID;
	}


	@Override
	public final void onCreate() {
		super.onCreate();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.autoClearToast = prefs.getBoolean("setting_auto_clear_toast", true);

		// Below API 18 only: the methods are looked up by reflection, and on newer versions the
		// foreground call is skipped entirely.
		if (Build.VERSION.SDK_INT < 18) {
			try {
				this.startForegroundMethod = getClass().getMethod("startForeground", int.class, Notification.class);
				this.stopForegroundMethod = getClass().getMethod("stopForeground", boolean.class);
			} catch (NoSuchMethodException e) {
				this.startForegroundMethod = null;
				this.stopForegroundMethod = null;
			}
			try {
				this.setForegroundMethod = getClass().getMethod("setForeground", boolean.class);
			} catch (NoSuchMethodException e) {
				this.setForegroundMethod = null;
			}
			if (this.startForegroundMethod != null) {
				Notification notification = new Notification();
				// Foreground start uses notification id 1 and an empty Notification; any failure
				// is ignored.
				this.foregroundArgs[0] = Integer.valueOf(1);
				this.foregroundArgs[1] = notification;

				try {
					Method method = this.startForegroundMethod;
					if (method == null) {
						NullChecksKt.throwNpe();
					}

					method.invoke(this, Arrays.copyOf(this.foregroundArgs, this.foregroundArgs.length));
				} catch (Exception e) {
				}
			} else {
				// Without startForeground this falls back to setForeground(true); if that is
				// missing too, the null check throws inside this try and only a stack trace is
				// printed.
				this.flagArgs[0] = Boolean.TRUE;

				try {
					Method method = this.setForegroundMethod;
					if (method == null) {
						NullChecksKt.throwNpe();
					}

					method.invoke(this, Arrays.copyOf(this.flagArgs, this.flagArgs.length));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Loads the process list; on the result it posts NOTIFY_ID to the handler with a 2000 ms delay
	 * and broadcasts the update-memory-size action.
	 */
	private void startScan() {
		SimpleProcessProvider provider = SimpleProcessProvider.getInstance(this);
		ProcessListListener listener = new ProcessListListener() {

			@Override
			public void onLoadStart() {
				BoostService.getTag();
			}

			@Override
			public void onLoadResult(ArrayList<AppProcessInfo2> data) {
				BoostService.getHandler(BoostService.this).sendEmptyMessageDelayed(BoostService.getNotifyId(), 2000L);
				BoostService.getTag();

				String cmdSize = WidgetActions.getUpdateMemorySizeAction();
				Intent intent = new Intent(cmdSize);
				sendBroadcast(intent);
			}
		};
		// setListener runs before load() so the listener is in place when loading starts.
		provider.setListener((ProcessListListener) listener);
		provider.load();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips dispatch; START_NOT_STICKY is returned on every path, so the system
		// does not recreate the service after killing it with no pending start.
		if (intent != null) {
			try {
				new StringBuilder("~~~~~~~~~~~~~~~~~~~action  ").append(intent.getAction());
				if (intent.getAction() != null) {
					intent.getAction();
					if (NullChecksKt.areEqual(intent.getAction(), "ClearAllCache") && WidgetPrefs.getInstance(this).getAutoClearTimerIndex() > 0) {
						return START_NOT_STICKY;
					} else if (NullChecksKt.areEqual(intent.getAction(), "AlarmThresholdCheck")) {
						this.startScan();
					} else {
						String action = intent.getAction();
						if (action.equals(WidgetActions.getStartWidgetServiceMemoryAction())) {
							this.startScan();
						} else {
							action = intent.getAction();
							if (NullChecksKt.areEqual(action, WidgetActions.getStartWidgetByAlarmAction())) {
								this.boostRequested = true;
								this.startScan();
							} else {
								action = intent.getAction();
								// The kill job runs on its own thread named DoJob, which keeps
								// process loading and killing off the main thread.
								if (action.equals(WidgetActions.getWidgetClearMemoryAction())) {
									(new Thread((ThreadGroup) null, (Runnable) (new BoostJobRunnable(this)), "DoJob")).start();
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}

		}
		return START_NOT_STICKY;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.receiver != null) {
			this.unregisterReceiver(this.receiver);
		}

		// Undoes onCreate's foreground state below API 18: stopForeground(true) when found, else
		// setForeground(false).
		if (Build.VERSION.SDK_INT < 18) {
			if (this.stopForegroundMethod != null) {
				this.stopArgs[0] = Boolean.TRUE;

				try {
					Method method = this.stopForegroundMethod;
					if (method == null) {
						NullChecksKt.throwNpe();
					}

					method.invoke(this, Arrays.copyOf(this.stopArgs, this.stopArgs.length));
				} catch (Exception e) {
				}
			} else {
				this.flagArgs[0] = Boolean.FALSE;

				try {
					Method method = this.setForegroundMethod;
					if (method == null) {
						NullChecksKt.throwNpe();
					}

					method.invoke(this, Arrays.copyOf(this.flagArgs, this.flagArgs.length));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Binding is not supported; a null intent fails the parameter check.
		NullChecksKt.checkParameterIsNotNull(intent, "intent");
		return (IBinder) null;
	}

	public static final class Launcher {

		private Launcher() {
		}

		/**
		 * Sends an explicit intent whose action onStartCommand dispatches on.
		 */
		public static void start(Context context, String action) {
			NullChecksKt.checkParameterIsNotNull(context, "context");
			NullChecksKt.checkParameterIsNotNull(action, "action");
			Intent intent = new Intent(context, BoostService.class);
			intent.setAction(action);
			context.startService(intent);
		}

		/**
		 * Stops the service; BoostJobRunnable calls this when killing finishes.
		 */
		public static void stop(Context context) {
			NullChecksKt.checkParameterIsNotNull(context, "context");
			Intent intent = new Intent(context, BoostService.class);
			context.stopService(intent);
		}


	}
}
