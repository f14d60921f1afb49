/*
 * Scans external storage for files larger than 10 MiB and stores the results in static fields that
 * adapters read. startScan lists the storage root on the calling thread, then splits its
 * subfolders into three groups. scanDirectories walks each group on its own thread. Every part
 * emits one list into an RxJava Flowable, and the first buffer of four lists is merged into
 * foundFiles. scanState, scanning, totalBytes and currentPath are shared across these threads and
 * the caller. findStoragePath and getMountedVolumes separately find a usable storage root.
 */
package unnamed;

import android.os.Environment;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableElementAtMaybe;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class FileScanner {

    /**
     * Cleared when a scan starts and filled only when the scan ends, so during a scan it is empty.
     */
    public static ArrayList<FileTypeInfo> foundFiles = new ArrayList<>();
    /**
     * The calling thread adds the big root-level files, and the walker threads add their totals
     * under the class lock.
     */
    public static long totalBytes = 0;
    public static long fileCount = 0;

    /**
     * Set before subscribing and cleared by every path that ends a scan, so a second call cannot
     * start an overlapping scan.
     */
    public static boolean scanning;

    /**
     * -2 means no scan has run yet, 1 is set when the scan body starts, and -1 means the last scan
     * ended, including when storage was not mounted.
     */
    public static int scanState = -2;
    /**
     * Holds the last entry path written by any walker thread, for progress display.
     */
    public static String currentPath = "";


    public static void startScan() {
        // Compares now with the stored start time of the last scan.
        boolean shouldRescan = System.currentTimeMillis() - PreferenceStore.getInstance().getLong("last_bigfile_time") > 15 * 60 * 1000; //每15分钟一次=900000

        // The first scan always runs. Later scans run only after the interval has passed, and in
        // both cases only if no scan is in progress.
        if (scanState == -2 || shouldRescan) {
            if (scanning) {
                return;
            }
            // The time is stored before the scan starts, so a failed scan also blocks a rescan for
            // the whole interval.
            PreferenceStore.getInstance().putLong("last_bigfile_time", System.currentTimeMillis());
            scanning = true;
            try {
                // With no scheduler applied, this body runs on the calling thread during
                // subscribe. Only the three folder walks run on threads of their own.
                Flowable flowable = Flowable.create(new FlowableOnSubscribe<ArrayList<FileTypeInfo>>() {

                    @Override
                    public final void subscribe(FlowableEmitter<ArrayList<FileTypeInfo>> emitter) {
                        // The three walker threads emit at once: serialized, no list is lost.
                        emitter = emitter.serialize();
                        int chunkSize;
                        // The shared results are reset before anything is emitted, so adapters see
                        // an empty list while scanning.
                        scanState = 1;
                        fileCount = 0;
                        totalBytes = 0;
                        foundFiles.clear();
                        File root = Environment.getExternalStorageDirectory();
                        // "mounted" is Environment.MEDIA_MOUNTED. Without it nothing is emitted and
                        // the scan ends at once.
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            ArrayList<File> folderList = new ArrayList<>();
                            ArrayList<FileTypeInfo> singleFiles = new ArrayList<>();
                            // Only top-level entries are handled here: folders are queued for the
                            // walkers, and large files are counted at once.
                            for (File f : root.listFiles()) {
                                if (f.isDirectory()) {
                                    folderList.add(f);
                                } else if (f.length() / 1024 / 1024 > 10) {
                                    totalBytes += f.length();
                                    singleFiles.add(new FileTypeInfo(f));
                                }
                            }
                            // This is the first of the four lists the buffer waits for, and it is
                            // sent even when empty.
                            emitter.onNext(singleFiles);
                            // The first two groups get the integer third, and the third group
                            // takes the remainder. For example, 10 folders give chunkSize 3 and
                            // the ranges [0,3), [3,6) and [6,10). With 2 folders the first two
                            // groups are empty, but each walker still emits a list.
                            chunkSize = folderList.size() / 3;
                            StringBuilder sb = new StringBuilder();
                            sb.append(folderList.size());
                            sb.append("subscribe: ");
                            ArrayList firstThird = new ArrayList();

                            for (int i = 0; i < chunkSize; i++) {
                                firstThird.add(folderList.get(i));
                            }
                            sb = new StringBuilder();
                            sb.append(firstThird.size());
                            sb.append("subscribe: ");
                            // Returns as soon as the thread starts, so the three walks overlap.
                            scanDirectories(firstThird, emitter);

                            chunkSize = folderList.size() / 3;
                            ArrayList secondThird = new ArrayList();
                            for (int i = chunkSize; i < chunkSize * 2; i++) {
                                secondThird.add(folderList.get(i));
                            }
                            sb = new StringBuilder();
                            sb.append(secondThird.size());
                            sb.append("subscribe: ");
                            scanDirectories(secondThird, emitter);

                            chunkSize = folderList.size() / 3;
                            ArrayList thirdThird = new ArrayList();
                            for (int i = chunkSize * 2; i < folderList.size(); i++) {
                                thirdThird.add(folderList.get(i));
                            }
                            sb = new StringBuilder();
                            sb.append(thirdThird.size());
                            sb.append("subscribe: ");
                            scanDirectories(thirdThird, emitter);
                        } else {
                            scanState = -1;
                            scanning = false;
                        }
                    }
                }, BackpressureStrategy.LATEST);
                // The four emitted lists together, subscribed with a success consumer only
                Maybe maybe = new FlowableElementAtMaybe<>(flowable.buffer(4), 0L);
                // If an assembly hook is set, the Maybe is passed through it before subscribing.
                Function onMaybeAssembly = RxJavaPlugins.onMaybeAssembly;
                Maybe assembled = onMaybeAssembly != null ? (Maybe) RxJavaPlugins.applyFunction(onMaybeAssembly, maybe) : maybe;
                // Runs once, with the four lists. It ends the scan by setting scanState to -1 and
                // clearing scanning.
                Consumer<List<ArrayList<FileTypeInfo>>> onSuccess = new Consumer<List<ArrayList<FileTypeInfo>>>() {
                    @Override
                    public final void accept(List<ArrayList<FileTypeInfo>> lists) {
                        for (ArrayList<FileTypeInfo> list : lists) foundFiles.addAll(list);
                        fileCount = foundFiles.size();
                        scanState = -1;
                        scanning = false;
                    }
                };
                // Errors end the scan and then go to the RxJava global error handler.
                Consumer onError = new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) throws Exception {
                        fileCount = foundFiles.size();
                        scanState = -1;
                        scanning = false;
                        Functions.ON_ERROR_MISSING.accept(t);
                    }
                };
                // Nothing is done on completion without a value.
                Action onComplete = Functions.EMPTY_ACTION;
                ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
                ObjectHelper.requireNonNull(onError, "onError is null");
                ObjectHelper.requireNonNull(onComplete, "onComplete is null");
                MaybeObserver observer = new MaybeCallbackObserver<>(onSuccess, onError, onComplete);
                ObjectHelper.requireNonNull(observer, "observer is null");
                // A subscribe hook may replace the observer, and a null replacement is rejected on
                // the next line.
                BiFunction onMaybeSubscribe = RxJavaPlugins.onMaybeSubscribe;
                if (onMaybeSubscribe != null) {
                    observer = (MaybeObserver) RxJavaPlugins.callSafely(onMaybeSubscribe, assembled, observer);
                }
                ObjectHelper.requireNonNull(observer, "observer returned by the RxJavaPlugins hook is null");
                // A NullPointerException is rethrown as is. Other throwables are wrapped in one
                // unless throwIfFatal rethrows them, and fatal Errors are not Exceptions, so they
                // escape the outer catch.
                try {
                    assembled.subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
            } catch (Exception e) {
                // Any exception while building or subscribing ends the scan with whatever
                // foundFiles holds.
                fileCount = foundFiles.size();
                scanState = -1;
                scanning = false;
            }
        }
    }


    /**
     * Returns the primary external storage path when it is mounted. Otherwise it probes the
     * volumes listed by getMountedVolumes and returns the last one where a test folder could be
     * created, or null when none qualifies.
     */
    public static String findStoragePath() {
        String str;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File externalDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            str = externalDirectory.getAbsolutePath();
        } else {
            ArrayList<String> volumes = getMountedVolumes();
            int size = volumes.size();
            String dir = null;
            for (int i = 0; i < size; i++) {
                File volume = new File(volumes.get(i));
                // dir holds the last writable volume whose test directory was created.
                if (volume.isDirectory() && volume.canWrite()) {
                    String candidate = volume.getAbsolutePath();
                    // The probe folder is named "test_" plus the current time, for example
                    // test_ddMMyyyy_HHmmss filled in.
                    String format = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File root = new File(candidate);
                    StringBuilder sb = new StringBuilder();
                    sb.append("test_");
                    sb.append(format);
                    // A volume where the folder cannot be made is skipped. A later success
                    // overwrites dir, so the last writable volume wins.
                    if (!new File(root, sb.toString()).mkdirs()) {
                        continue;
                    } else {
                        dir = candidate;
                        VolumeChecks.onWritable(volume);
                    }
                }
            }

            if (dir != null) {
                str = new File(dir).getAbsolutePath();
            } else {
                str = null;
            }
        }

        return str;
    }

    /**
     * Reads /etc/vold.fstab and splits it on single spaces. For each token containing dev_mount,
     * the token two places later is taken as a mount point if it exists: "dev_mount sdcard
     * /mnt/sdcard ..." yields /mnt/sdcard. If the file cannot be read, the error is logged and the
     * list is empty.
     */
    private static ArrayList<String> getMountedVolumes() {
        String[] tokens = new String[0];
        try {
            String fileContents = TextFiles.read(new File("/etc/vold.fstab"));
            tokens = fileContents.split(" ");
        } catch (IOException e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception exception) {
            }
        }
        ArrayList<String> volumes = new ArrayList<>();
        int i = 0;
        while (i < tokens.length) {
            if (tokens[i].contains("dev_mount") && new File(tokens[i + 2]).exists()) {
                volumes.add(tokens[i + 2]);
            }
            i++;
        }
        return volumes;
    }

    /**
     * Starts one thread per call and returns at once. The thread emits its list of large files
     * when done, or an empty list if the walk throws.
     */
    public static void scanDirectories(final ArrayList<File> dirs, final FlowableEmitter<ArrayList<FileTypeInfo>> emitter) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    long byteCount = 0;
                    ArrayList foundFileList = new ArrayList();
                    LinkedList pendingDirs = new LinkedList();
                    if (dirs != null) {
                        for (File root : dirs) {
                            // Entries given here may be plain files, which get the same size test.
                            if (root.isDirectory()) {
                                pendingDirs.add(root);
                            } else if (root.length() / 1024 / 1024 > 10) {
                                byteCount += root.length();
                                foundFileList.add(new FileTypeInfo(root));
                            }
                        }
                        // Breadth-first walk: folders are taken from the front of the queue and
                        // their subfolders are added at the back.
                        while (true) {
                            if (pendingDirs.isEmpty()) {
                                break;
                            }
                            File[] files = ((File) pendingDirs.removeFirst()).listFiles();
                            // listFiles returns null for folders that cannot be read, and those
                            // are skipped.
                            if (files != null) {
                                for (File file : files) {
                                    currentPath = file.getAbsolutePath();
                                    if (file.isDirectory()) {
                                        pendingDirs.add(file);
                                    } else if (file.length() / 1024 / 1024 > 10) {
                                        byteCount += file.length();
                                        foundFileList.add(new FileTypeInfo(file));
                                    }
                                }
                            }
                        }
                    }
                    // Three walker threads add to the shared total, and the class lock keeps each
                    // += from losing updates.
                    synchronized (FileScanner.class) {
                        totalBytes += byteCount;
                    }
                    emitter.onNext(foundFileList);
                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ex) {
                    }
                    // Emitting an empty list on failure still counts toward the buffer of four, so
                    // the success consumer can run.
                    emitter.onNext(new ArrayList());
                }
            }
        }).start();
    }
}
