/*
 * Provides one shared Runnable whose run body does nothing.
 */
package com.drarilia.avsantivirus.cleaner;

final class WidgetMain$b implements Runnable {

    public static final WidgetMain$b INSTANCE = new WidgetMain$b();

    @Override
    public final void run() {
    }
}
