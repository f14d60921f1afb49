package com.drarilia.avsantivirus.boost.activity;

final class BoostResultActivity$13 implements Runnable {
    final BoostResultActivity activity;

    BoostResultActivity$13(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs 240 ms in; the flash shows again and stays until the rocket scene goes.
        activity.flashImage.setVisibility(0);
    }
}
