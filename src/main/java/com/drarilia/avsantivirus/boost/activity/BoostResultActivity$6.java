/*
 * Runnable that calls BoostResultActivity.startSkewAnimation for the activity it holds, whenever
 * it is run.
 */
package com.drarilia.avsantivirus.boost.activity;

final class BoostResultActivity$6 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$6(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BoostResultActivity.startSkewAnimation(activity);
    }
}
