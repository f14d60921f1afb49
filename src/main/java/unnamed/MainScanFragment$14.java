package unnamed;

/** The ad turns in: its container shows. */
final class MainScanFragment$14 extends MainScanFragment$21 {
    MainScanFragment$14(MainScanFragment fragment) {
        super(fragment, fragment.adContainer);
    }
}
