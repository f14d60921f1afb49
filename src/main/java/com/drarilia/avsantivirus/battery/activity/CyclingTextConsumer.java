/*
 * Maps each timer tick to an entry of cycleValues and passes that entry to the activity's
 * access$500.
 */
package com.drarilia.avsantivirus.battery.activity;

import io.reactivex.functions.Consumer;

final class CyclingTextConsumer implements Consumer {

    final CyclingTextRunnable runnable;

    CyclingTextConsumer(CyclingTextRunnable cyclingTextRunnable) {
        this.runnable = cyclingTextRunnable;
    }

    @Override
    public final void accept(Object o) {
        Long l = (Long) o;
        // Modulo 12 wraps the ticks onto indexes 0 to 11, so tick 13 picks index 1; cycleValues
        // needs at least twelve entries.
        BatteryResultActivity.access$500(this.runnable.activity, this.runnable.activity.cycleValues[(int) (l.longValue() % 12)]);
    }
}
