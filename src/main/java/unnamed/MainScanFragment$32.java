package unnamed;

/** The scan details open the junk scan. */
final class MainScanFragment$32 extends MainScanFragment$23 {
    MainScanFragment$32(MainScanFragment fragment) {
        super(fragment);
    }
}
