/*
 * ScanTask goes through the installed apps on whichever thread runs it and writes the totals into
 * the calculator's volatile fields, which other threads can read while it runs. running falls to
 * false when the task ends, even after an error.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.File;

/**
 * Measures the system cache (each installed app's cache folder) into group 0 of the junk scan;
 * scannedSize and currentPath drive the running total and the "scanning" text.
 */
public final class SizeCalculator {
    public volatile boolean running;
    public volatile long scannedSize;
    public volatile String currentPath = "";
    /**
     * Holds groupMap; group 0 must exist, or the first sized cache throws, is logged, and the task
     * ends early.
     */
    private final ItemProvider provider;

    public SizeCalculator(ItemProvider provider) {
        this.provider = provider;
    }

    public static class ScanTask implements Runnable {
        private final SizeCalculator calculator;

        public ScanTask(SizeCalculator calculator) {
            this.calculator = calculator;
        }

        @Override
        public void run() {
            try {
                PackageManager pm = MyApplication.getInstance().getPackageManager();
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    if (app.dataDir == null) {
                        continue;
                    }
                    File dir = new File(app.dataDir, "cache");
                    // Published before measuring, so the text names the folder being sized.
                    calculator.currentPath = dir.getPath();
                    long size = FileUtil.sizeOf(dir);
                    // Folders measuring 0 are left out of the group.
                    if (size > 0) {
                        SubItem item = new SubItem(app.packageName);
                        item.title3 = app.loadLabel(pm).toString();
                        item.size = size;
                        item.path = dir.getPath();
                        ExpandableHeaderItem group = calculator.provider.groupMap.get(0);
                        group.subItems.add(item);
                        // The group total and scannedSize grow by the same size for each app kept.
                        group.totalSize += size;
                        calculator.scannedSize += size;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                calculator.running = false;
            }
        }
    }
}
