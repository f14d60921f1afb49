package unnamed;

/** End of the gauge sweep to the memory score: the capsule shows BOOST and the header gives way to the scan panels. */
final class MainScanFragment$5 extends MainScanFragment$2 {
    MainScanFragment$5(MainScanFragment fragment) {
        super(fragment);
    }
}
