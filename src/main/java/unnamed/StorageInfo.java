/*
 * Snapshots block figures once, in the constructor, for the filesystem holding
 * Environment.getRootDirectory() and for external storage when it is mounted. The getters only
 * combine those stored figures into byte counts.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageInfo {
    private long internalBlockSize;
    private long internalBlockCount;
    private long internalAvailableBlocks;

    private long externalBlockSize;
    private long externalBlockCount;
    private long externalAvailableBlocks;

    public StorageInfo() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());

        // API 18 and later use the long block getters; older releases fall back to the int
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            internalBlockSize = stat.getBlockSizeLong();
            internalBlockCount = stat.getBlockCountLong();
            internalAvailableBlocks = stat.getAvailableBlocksLong();
        } else {
            internalBlockSize = stat.getBlockSize();
            internalBlockCount = stat.getBlockCount();
            internalAvailableBlocks = stat.getAvailableBlocks();
        }

        String state = Environment.getExternalStorageState();

        // When external storage is not mounted, its fields stay 0 and add nothing to either total.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                externalBlockSize = stat.getBlockSizeLong();
                externalBlockCount = stat.getBlockCountLong();
                externalAvailableBlocks = stat.getAvailableBlocksLong();
            } else {
                externalBlockSize = stat.getBlockSize();
                externalBlockCount = stat.getBlockCount();
                externalAvailableBlocks = stat.getAvailableBlocks();
            }
        }
    }

    /**
     * Bytes per volume are block size times block count, for example 4,096 × 1,000,000 =
     * 4,096,000,000.
     */
    public final long getTotalSize() {
        return internalBlockSize * internalBlockCount + externalBlockSize * externalBlockCount;
    }

    /**
     * Used bytes count every block that is not available to the app, summed over both volumes.
     */
    public final long getUsedSize() {
        return internalBlockSize * (internalBlockCount - internalAvailableBlocks) + externalBlockSize * (externalBlockCount - externalAvailableBlocks);
    }
}
