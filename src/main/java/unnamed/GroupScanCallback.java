package unnamed;

/** Events of the cleaner engine's similar-photo scan, on the UI thread. */
public interface GroupScanCallback {
    void onGroupFound(GroupModel group);

    void onScanFinished();
}
