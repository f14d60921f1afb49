/*
 * Runnable posted 60 ms into startPercentAnimation's flash blink; it hides flashImage by setting
 * visibility 8 (GONE).
 */
package com.drarilia.avsantivirus.boost.activity;

final class BoostResultActivity$10 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$10(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.flashImage.setVisibility(8);
    }
}
