/*
 * Starts the three-line animation when the listened animation ends, chaining it after that one; an
 * end after a cancel also triggers it.
 */
package com.drarilia.avsantivirus.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BoostResultActivity$9 extends AnimatorListenerAdapter {
    final BoostResultActivity activity;

    BoostResultActivity$9(BoostResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        BoostResultActivity.startThreeLineAnimation(activity);
    }
}
