package unnamed;

/** The memory panel: a one-tap boost, unless one is running. */
final class MainScanFragment$31 extends MainScanFragment$12 {
    MainScanFragment$31(MainScanFragment fragment) {
        super(fragment);
    }
}
