/*
 * Captures internal and external storage sizes plus total and available memory at construction.
 * Storage figures are StatFs block counts times block size, using the long getters from API 18 and
 * the int ones before that; external values are 0 when external storage is not mounted. Memory
 * comes from SystemInfo, whose older-API path yields /proc/meminfo figures rather than MemoryInfo
 * bytes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageInfo2 {
    public long availableInternal, totalInternal;
    public long availableExternal, totalExternal;
    private boolean externalMounted;
    public long totalMemory, availableMemory;

    public StorageInfo2(Context context) {
        SystemInfo systemInfo = new SystemInfo(context);
        externalMounted = SystemInfo.isExternalStorageMounted();
        totalMemory = systemInfo.getTotalMemory();
        long availableBlocks, blockSize;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // JELLY_BEAN_MR2 is API 18, where the Long variants of the StatFs getters appeared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Both factors are long, so the int values from older APIs are widened before multiplying:
        // 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes, past the int range
        // without overflow.
        availableInternal = availableBlocks * blockSize;
        long totalBlocks;
        path = Environment.getDataDirectory();
        stat = new StatFs(path.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        totalInternal = totalBlocks * blockSize;
        long availableBlocks2, blockSize2;
        // The mount state is checked separately for available and total space, so the two reads
        // can disagree if the state changes in between.
        if (SystemInfo.isExternalStorageMounted()) {
            path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize2 = stat.getBlockSizeLong();
                availableBlocks2 = stat.getAvailableBlocksLong();
            } else {
                blockSize2 = stat.getBlockSize();
                availableBlocks2 = stat.getAvailableBlocks();
            }
            availableExternal = availableBlocks2 * blockSize2;
        } else {
            availableExternal = 0;
        }
        if (SystemInfo.isExternalStorageMounted()) {
            path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            long blockSize3, totalBlocks2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize3 = stat.getBlockSizeLong();
                totalBlocks2 = stat.getBlockCountLong();
            } else {
                blockSize3 = stat.getBlockSize();
                totalBlocks2 = stat.getBlockCount();
            }
            totalExternal = totalBlocks2 * blockSize3;
        } else {
            totalExternal = 0;
        }
        availableMemory = SystemInfo.getAvailableMemory(context);
    }
}
