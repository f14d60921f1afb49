package unnamed;

/** Writes the gauge counter into the status text. */
final class MainScanFragment$36 extends MainScanFragment$4 {
    MainScanFragment$36(MainScanFragment fragment) {
        super(fragment);
    }
}
