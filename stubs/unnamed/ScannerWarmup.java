package unnamed;

/**
 * Stand-in for the SDK singleton that MyApplication touches in debuggable builds so that its class
 * is loaded early ({@code ScannerWarmup.INSTANCE}); the SDK is not in the tree.
 */
public enum ScannerWarmup {
    INSTANCE
}
