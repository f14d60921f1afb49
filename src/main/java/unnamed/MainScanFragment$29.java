package unnamed;

/** The arrow shows as it slides in. */
final class MainScanFragment$29 extends MainScanFragment$21 {
    MainScanFragment$29(MainScanFragment fragment) {
        super(fragment, fragment.arrowContainer);
    }
}
