package unnamed;

/** The arrow shown after a boost opens the junk scan. */
final class MainScanFragment$30 extends MainScanFragment$23 {
    MainScanFragment$30(MainScanFragment fragment) {
        super(fragment);
    }
}
