/*
 * Runnable that slides fragment.ramPanel in through slideInPanel. Its flag is false, as for
 * cpuPanel, and only batteryPanel gets true.
 */
package unnamed;

/** Slides in one scan panel. */
final class MainScanFragment$19 implements Runnable {
    final MainScanFragment fragment;

    MainScanFragment$19(MainScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MainScanFragment.slideInPanel(fragment, fragment.ramPanel, false);
    }
}
