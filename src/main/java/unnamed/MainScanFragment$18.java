/*
 * Runnable that slides fragment.cpuPanel in through slideInPanel with the flag false; only
 * batteryPanel, in MainScanFragment$20, is passed true.
 */
package unnamed;

/** Slides in one scan panel. */
final class MainScanFragment$18 implements Runnable {
    final MainScanFragment fragment;

    MainScanFragment$18(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MainScanFragment.slideInPanel(fragment, fragment.cpuPanel, false);
    }
}
