/*
 * Runnable that slides fragment.batteryPanel in through slideInPanel with the flag true, the only
 * one of the three panels passed true.
 */
package unnamed;

/** Slides in one scan panel. */
final class MainScanFragment$20 implements Runnable {
    final MainScanFragment fragment;

    MainScanFragment$20(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MainScanFragment.slideInPanel(fragment, fragment.batteryPanel, true);
    }
}
