package unnamed;

import java.io.File;

/** Called once FileScanner's test_ folder could be made on a volume: the probe folders go again. */
public final class VolumeChecks {
    public static void onWritable(File volume) {
        File[] files = volume.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory() && files[i].getName().startsWith("test_")) {
                files[i].delete();
            }
        }
    }
}
