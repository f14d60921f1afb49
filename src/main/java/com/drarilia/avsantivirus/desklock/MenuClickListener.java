/*
 * Shows the lock screen's menu popup below the menu button, offset 20 pixels down.
 */
package com.drarilia.avsantivirus.desklock;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    final NewSimpleLockActivity activity;

    MenuClickListener(NewSimpleLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.menuPopup.showAsDropDown(activity.menuButton, 0, 20);
    }
}
