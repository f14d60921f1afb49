/*
 * Starts the timer behind the cycling text and sends its ticks to CyclingTextConsumer.
 */
package com.drarilia.avsantivirus.battery.activity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class CyclingTextRunnable implements Runnable {

    final BatteryResultActivity activity;

    CyclingTextRunnable(BatteryResultActivity batteryResultActivity) {
        this.activity = batteryResultActivity;
    }

    /**
     * The ticks carry the values 1 to 81, and the first arrives at once, so a full run lasts about
     * 5.6 s. The Disposable is kept in cycleDisposable for the activity.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // Emits 81 ticks, 70 ms apart, observed on the main thread
        this.activity.cycleDisposable = Flowable.intervalRange(1L, 81L, 0L, 70L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CyclingTextConsumer(this));
    }
}
