/*
 * Runnable posted 120 ms into startPercentAnimation's flash blink; it shows flashImage again with
 * visibility 0 (VISIBLE).
 */
package com.drarilia.avsantivirus.boost.activity;

final class BoostResultActivity$11 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$11(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.flashImage.setVisibility(0);
    }
}
