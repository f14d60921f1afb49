package unnamed;

/** Events of the cleaner engine's big-file scan, on the UI thread. */
public interface FileScanCallback {
    void onFileFound(FileItem2 item);

    void onScanFinished();
}
