package com.drarilia.avsantivirus.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, which the app lock uses. MainActivity sets {@link #enabled} at
 * start.
 */
public class BigYanjundd extends AccessibilityService {
    public static boolean enabled;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
