/*
 * Worker job for the clear-memory action: it loads the running-process list through the shared
 * SimpleProcessProvider, hands the result to a ProcessKiller, and stops BoostService when the
 * killer reports it has finished.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class BoostJobRunnable implements Runnable {

	final BoostService service;

	/**
	 * The only constructor sets this to true, so MemoryCleaner.clearMemory runs as soon as killing
	 * starts.
	 */
	final boolean clearAfter;

	@Override
	public final void run() {
		try {
			// Gives this new thread a Looper, which Android needs before a Handler can be made on
			// it without passing one in.
			Looper.prepare();
			SimpleProcessProvider.getInstance(this.service).load();
			SimpleProcessProvider.getInstance(this.service).setListener(new ProcessListListener() {

				@Override
				public void onLoadStart() {
					BoostService.getTag();
				}

				@Override
				public void onLoadResult(ArrayList<AppProcessInfo2> data) {
					BoostService.getTag();
					ProcessKiller killer = new ProcessKiller(service, (List) data, new ProcessKillListener() {

						@Override
						public void onStart() {
							BoostService.getTag();
							if (clearAfter) {
								MemoryCleaner.clearMemory();
							}
						}

						@Override
						public void onProcessKilled(ProcessItem data) {
							BoostService.getTag();
							StringBuilder builder = new StringBuilder("~~~~~~~~~~~~~~onClearMemoryOneComplete:");
							if (data == null) {
								NullChecksKt.throwNpe();
							}

							builder.append(data.getAppName());
						}

						@Override
						public void onFinish() {
							BoostService.getTag();
							BoostService.Launcher.stop(service);
						}
					});
					killer.killAll();
				}
			});
		} catch (Exception e) {
		}

	}


	BoostJobRunnable(BoostService service) {
		this.service = service;
		this.clearAfter = true;
	}
}
