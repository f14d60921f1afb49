/*
 * Saves the lock-screen switch from the popup menu on each toggle and closes the lock activity,
 * whether the switch was turned on or off.
 */
package com.drarilia.avsantivirus.desklock;

import android.widget.CompoundButton;

import unnamed.LockSettings;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final NewSimpleLockActivity activity;

    CheckedChangeListener(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isOn) {
        LockSettings.setEnabled(isOn);
        activity.finish();
    }
}
