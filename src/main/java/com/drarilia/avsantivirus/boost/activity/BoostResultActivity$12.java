/*
 * Runnable posted 180 ms into startPercentAnimation's flash blink; it hides flashImage again with
 * visibility 8 (GONE).
 */
package com.drarilia.avsantivirus.boost.activity;

final class BoostResultActivity$12 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$12(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.flashImage.setVisibility(8);
    }
}
