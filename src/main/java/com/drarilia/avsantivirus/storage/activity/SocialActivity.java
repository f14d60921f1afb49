/*
 * Finds which supported apps are installed, then measures each one's image and video files on
 * shared storage and its cache entries, and shows the totals in a RecyclerView. loadContent starts
 * a timed progress animation, builds the package list through loadInstalledApps, and on the first
 * run starts two scans side by side: the ScanManager listener fills each SocialItem's thumbnails
 * and dataSize, while an RxJava Flowable walks fixed directories per package on a new thread and
 * fills the static count and size maps. Whichever scan finishes second merges both results into
 * every SocialItem and refreshes the adapter. The results stay in static maps, so later openings
 * with scanFinished set skip scanning and only recompute totals, as onActivityResult also does.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.PermissionActivity;
import unnamed.ScanListener;
import unnamed.ScanManager;
import unnamed.LogUtils;
import unnamed.TaskUtils;
import unnamed.FileScanner;
import unnamed.SocialAdapter;
import unnamed.SocialItem;
import unnamed.FileItem;
import unnamed.ShareAppUtils;
import unnamed.CacheGroup;
import unnamed.CacheEntry2;

/**
 * Screen that lists installed supported apps with the file count and cache size gathered by the
 * two scans started in loadContent.
 */
public class SocialActivity extends PermissionActivity {

    /**
     * Installed supported package names in the order PackageManager returned them; the adapter
     * gets this same list, so row i is packageNames.get(i), and every merge loop walks it.
     */
    ArrayList<String> packageNames = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Created in loadInstalledApps, which runs before either scan starts, so it exists before any
     * completion path calls notifyItemRangeChanged.
     */
    SocialAdapter appAdapter;
    /**
     * Obtained from MyApplication.getAdHelper; its listener is set in loadContent and cleared
     * again in onDestroy.
     */
    private ScanManager mediaScanner;
    /**
     * Handle to the background file walk, cancelled through TaskUtils in onDestroy.
     */
    private Disposable scanSubscription;
    /**
     * Base path that every relative directory in the Flowable's switch is appended to.
     */
    String storageRoot;
    /**
     * Tells the subscriber which emission is which: true for the first emission (images), false
     * after it (videos).
     */
    boolean firstLoad = true;
    public ProgressBar progressBar;
    /**
     * Slow opening animation; it is cancelled when both scans are done and replaced by a short run
     * to 100.
     */
    ObjectAnimator progressAnimator;
    /**
     * Last value the opening animation reached, so the closing animation starts from that point
     * instead of jumping back.
     */
    int progressValue;
    /**
     * Set by the Flowable's completion action; the merge runs only when this and appScanComplete
     * are both true.
     */
    boolean fileScanComplete;
    /**
     * Set by the ScanManager's onScanComplete; whichever flag is set second triggers the merge.
     */
    boolean appScanComplete;
    /**
     * SocialItem per package name. It is static so results outlive this activity;
     * loadInstalledApps puts a fresh item for each installed package every time the screen opens.
     */
    public static ConcurrentHashMap<String,SocialItem> appResults = new ConcurrentHashMap<>();
    /**
     * Image files per package; the subscriber replaces this static reference with the map built on
     * the background thread.
     */
    public static ConcurrentHashMap<String,ArrayList<FileItem>> imageFilesByApp = new ConcurrentHashMap<>();
    /**
     * Video files per package, replaced the same way by the second emission.
     */
    public static ConcurrentHashMap<String,ArrayList<FileItem>> videoFilesByApp = new ConcurrentHashMap<>();
    /**
     * Image count per package, written straight from the background thread during the walk, which
     * is why a concurrent map is used.
     */
    public static ConcurrentHashMap<String,Integer> imageCountByApp = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String,Integer> videoCountByApp = new ConcurrentHashMap<>();
    /**
     * Image bytes per package, summed from File.length() during the walk.
     */
    public static ConcurrentHashMap<String,Long> imageSizeByApp = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String,Long> videoSizeByApp = new ConcurrentHashMap<>();
    /**
     * Becomes true once both scans have finished; while it stays true, later openings in the same
     * process skip scanning and reuse the static maps.
     */
    public static boolean scanFinished;

    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_social);
        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // nextInt(10) returns 0 to 9, so the animation target lies between 70 and 79; the bar is
        // not tied to actual scan progress.
        Random random=new Random();
        int randomNum = random.nextInt(10)+70;

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, randomNum);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Kept on every frame so the finishing animation can continue from the exact
                // current position.
                progressValue = (int)animation.getAnimatedValue();
            }
        });
        // The climb to the random target takes 17 seconds unless both scans finish earlier and
        // cancel it.
        progressAnimator.setDuration(17 * 1000);
        progressAnimator.start();
        // Registered in the inherited animators list along with the finishing animators below.
        animators.add(progressAnimator);

        // Must come before any scan: it fills packageNames, puts the SocialItems that
        // onGroupScanned writes into, and creates appAdapter.
        loadInstalledApps();

        // First run in this process: start both scans. Otherwise totals are rebuilt from the maps
        // the earlier scan left behind.
        if ( !scanFinished){
            mediaScanner = MyApplication.getAdHelper();
            mediaScanner.setScanListener(new ScanListener() {
                @Override
                public final void onGroupScanned(final CacheGroup group) {
                    group.toString();
                    ArrayList<CacheEntry2> allCacheEntries = group.getEntries();
                    ArrayList<CacheEntry2> thumbnails = new ArrayList<>();
                    long totalSize = 0;
                    for(int i = 0; i < allCacheEntries.size(); i++) {
                        if(!allCacheEntries.get(i).isSkipped()) {
                            thumbnails.add(allCacheEntries.get(i));
                            totalSize += allCacheEntries.get(i).getSize();
                        }
                    }
                    appResults.get(group.getPackageName()).thumbnails = thumbnails;
                    appResults.get(group.getPackageName()).dataSize = totalSize;
                }

                @Override
                public final void onScanComplete() {
                    appScanComplete = true;
                    if(fileScanComplete&&appScanComplete){
                        //进度条动画结束
                        progressAnimator.cancel();
                        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressValue, 100);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                progressBar.setVisibility(View.GONE);
                            }

                        });
                        animator.start();
                        animators.add(animator);
                        // Set before the merge so later openings, and onActivityResult, take the
                        // reuse path.
                        scanFinished = true;
                        new StringBuilder().append(packageNames.size()).append("finishScan");
                        // fileCount is videos + images + thumbnails and cacheSize is video bytes +
                        // image bytes + dataSize; for example, 3 videos, 10 images and 2
                        // thumbnails give 15. The get results are unboxed, so every listed package
                        // needs entries in all four maps.
                        for (int i = 0; i < packageNames.size(); i++) {
                            String packageName = (String) packageNames.get(i);
                            SocialItem item = (SocialItem) appResults.get(packageName);
                            item.fileCount = videoCountByApp.get(packageName) + imageCountByApp.get(packageName) + item.thumbnails.size();
                            item.cacheSize = videoSizeByApp.get(packageName) + imageSizeByApp.get(packageName) + item.dataSize;
                            item.installed = true;
                            appResults.put(packageName, item);
                        }
                        // Redraws every row, because each item's totals have changed.
                        appAdapter.notifyItemRangeChanged(0, packageNames.size());
                    }
                }
            });
            // The cache scan is started first; it writes only to appResults, so clearing the file
            // maps afterwards does not affect it.
            mediaScanner.scanPackages(packageNames);
            // Empties the static maps before the walk, so they hold only results from this run.
            imageFilesByApp.clear();
            videoFilesByApp.clear();
            imageCountByApp.clear();
            videoCountByApp.clear();
            imageSizeByApp.clear();
            videoSizeByApp.clear();
            storageRoot  = FileScanner.findStoragePath();            //异步
            // The walk runs on a new thread and its results arrive on the main thread; it emits
            // the image map, then the video map, then completes. BUFFER keeps both emissions until
            // the subscriber takes them.
            scanSubscription = Flowable.create(new FlowableOnSubscribe<ConcurrentHashMap<String,ArrayList<FileItem>>>() {
                @Override
                public void subscribe(FlowableEmitter<ConcurrentHashMap<String,ArrayList<FileItem>>> e) {
                    ConcurrentHashMap<String,ArrayList<FileItem>> imageFilesResult = new ConcurrentHashMap<>();
                    ConcurrentHashMap<String,ArrayList<FileItem>> videoFilesResult = new ConcurrentHashMap<>();
                    // Each case scans a fixed set of directories for one package; a package with
                    // no matching case gets no entries in any map.
                    for (String packageName : packageNames){
                        switch (packageName){
                            case "com.facebook.orca":
                                ArrayList<FileItem> imageFiles_4 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_4 = new ArrayList<>();
                                // One-element arrays act as mutable totals for the static
                                // scanDirectory, because primitives are passed by value; sharing
                                // them across several calls adds the directories' totals together.
                                long[] totalImageSizeResult_4 = {0};
                                int[] totalImageCountResult_4 = {0};
                                long[] totalVideoSizeResult_4 = {0};
                                int[] totalVideoCountResult_4 = {0};
                                // All directories for one package add to the same lists and
                                // totals, so the stored figures are sums over every path.
                                scanDirectory(new File(storageRoot + "/Pictures/Messenger/"),imageFiles_4,videoFiles_4,totalImageSizeResult_4,totalImageCountResult_4,totalVideoSizeResult_4,totalVideoCountResult_4);
                                scanDirectory(new File(storageRoot + "/Movies/Messenger/"),imageFiles_4,videoFiles_4,totalImageSizeResult_4,totalImageCountResult_4,totalVideoSizeResult_4,totalVideoCountResult_4);
                                scanDirectory(new File(storageRoot + "/Android/data/com.facebook.orca/"),imageFiles_4,videoFiles_4,totalImageSizeResult_4,totalImageCountResult_4,totalVideoSizeResult_4,totalVideoCountResult_4);
                                imageFilesResult.put("com.facebook.orca", imageFiles_4);
                                videoFilesResult.put("com.facebook.orca", videoFiles_4);
                                // Counts and sizes go straight into the static maps from this
                                // thread, while the file lists are delivered later through the
                                // emissions.
                                imageSizeByApp.put("com.facebook.orca", totalImageSizeResult_4[0]);
                                imageCountByApp.put("com.facebook.orca", totalImageCountResult_4[0]);
                                videoSizeByApp.put("com.facebook.orca", totalVideoSizeResult_4[0]);
                                videoCountByApp.put("com.facebook.orca", totalVideoCountResult_4[0]);
                                break;

                            case "com.facebook.katana":
                                ArrayList<FileItem> imageFiles_3 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_3 = new ArrayList<>();
                                long[] totalImageSizeResult_3 = {0};
                                int[] totalImageCountResult_3 = {0};
                                long[] totalVideoSizeResult_3 = {0};
                                int[] totalVideoCountResult_3 = {0};
                                scanDirectory(new File(storageRoot + "/Pictures/Facebook/"),imageFiles_3,videoFiles_3,totalImageSizeResult_3,totalImageCountResult_3,totalVideoSizeResult_3,totalVideoCountResult_3);
                                scanDirectory(new File(storageRoot + "/Movies/Facebook/"),imageFiles_3,videoFiles_3,totalImageSizeResult_3,totalImageCountResult_3,totalVideoSizeResult_3,totalVideoCountResult_3);
                                scanDirectory(new File(storageRoot + "/Android/data/com.facebook.katana/"),imageFiles_3,videoFiles_3,totalImageSizeResult_3,totalImageCountResult_3,totalVideoSizeResult_3,totalVideoCountResult_3);
                                imageFilesResult.put("com.facebook.katana", imageFiles_3);
                                videoFilesResult.put("com.facebook.katana", videoFiles_3);
                                imageSizeByApp.put("com.facebook.katana", totalImageSizeResult_3[0]);
                                imageCountByApp.put("com.facebook.katana", totalImageCountResult_3[0]);
                                videoSizeByApp.put("com.facebook.katana", totalVideoSizeResult_3[0]);
                                videoCountByApp.put("com.facebook.katana", totalVideoCountResult_3[0]);
                                break;
                            case "com.twitter.android":
                                ArrayList<FileItem> imageFiles_5 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_5 = new ArrayList<>();
                                long[] totalImageSizeResult_5 = {0};
                                int[] totalImageCountResult_5 = {0};
                                long[] totalVideoSizeResult_5 = {0};
                                int[] totalVideoCountResult_5 = {0};
                                scanDirectory(new File(storageRoot + "/Pictures/Twitter/"),imageFiles_5,videoFiles_5,totalImageSizeResult_5,totalImageCountResult_5,totalVideoSizeResult_5,totalVideoCountResult_5);
                                scanDirectory(new File(storageRoot + "/Movies/Twitter/"),imageFiles_5,videoFiles_5,totalImageSizeResult_5,totalImageCountResult_5,totalVideoSizeResult_5,totalVideoCountResult_5);
                                scanDirectory(new File(storageRoot + "/Android/data/com.twitter.android/"),imageFiles_5,videoFiles_5,totalImageSizeResult_5,totalImageCountResult_5,totalVideoSizeResult_5,totalVideoCountResult_5);
                                imageFilesResult.put("com.twitter.android", imageFiles_5);
                                videoFilesResult.put("com.twitter.android", videoFiles_5);
                                imageSizeByApp.put("com.twitter.android", totalImageSizeResult_5[0]);
                                imageCountByApp.put("com.twitter.android", totalImageCountResult_5[0]);
                                videoSizeByApp.put("com.twitter.android", totalVideoSizeResult_5[0]);
                                videoCountByApp.put("com.twitter.android", totalVideoCountResult_5[0]);
                                break;
                            case "com.snapchat.android":
                                ArrayList<FileItem> imageFiles_6 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_6 = new ArrayList<>();
                                long[] totalImageSizeResult_6 = {0};
                                int[] totalImageCountResult_6 = {0};
                                long[] totalVideoSizeResult_6 = {0};
                                int[] totalVideoCountResult_6 = {0};
                                // This package is measured over two directories.
                                scanDirectory(new File(storageRoot + "/Snapchat/"),imageFiles_6,videoFiles_6,totalImageSizeResult_6,totalImageCountResult_6,totalVideoSizeResult_6,totalVideoCountResult_6);
                                scanDirectory(new File(storageRoot + "/Android/data/com.snapchat.android/"),imageFiles_6,videoFiles_6,totalImageSizeResult_6,totalImageCountResult_6,totalVideoSizeResult_6,totalVideoCountResult_6);
                                imageFilesResult.put("com.snapchat.android", imageFiles_6);
                                videoFilesResult.put("com.snapchat.android", videoFiles_6);
                                imageSizeByApp.put("com.snapchat.android", totalImageSizeResult_6[0]);
                                imageCountByApp.put("com.snapchat.android", totalImageCountResult_6[0]);
                                videoSizeByApp.put("com.snapchat.android", totalVideoSizeResult_6[0]);
                                videoCountByApp.put("com.snapchat.android", totalVideoCountResult_6[0]);
                                break;
                            case "jp.naver.line.android":
                                ArrayList<FileItem> imageFiles_7 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_7 = new ArrayList<>();
                                long[] totalImageSizeResult_7 = {0};
                                int[] totalImageCountResult_7 = {0};
                                long[] totalVideoSizeResult_7 = {0};
                                int[] totalVideoCountResult_7 = {0};
                                // Only the package's Android/data directory is walked here.
                                scanDirectory(new File(storageRoot + "/Android/data/jp.naver.line.android/"),imageFiles_7,videoFiles_7,totalImageSizeResult_7,totalImageCountResult_7,totalVideoSizeResult_7,totalVideoCountResult_7);
                                imageFilesResult.put("jp.naver.line.android", imageFiles_7);
                                videoFilesResult.put("jp.naver.line.android", videoFiles_7);
                                imageSizeByApp.put("jp.naver.line.android", totalImageSizeResult_7[0]);
                                imageCountByApp.put("jp.naver.line.android", totalImageCountResult_7[0]);
                                videoSizeByApp.put("jp.naver.line.android", totalVideoSizeResult_7[0]);
                                videoCountByApp.put("jp.naver.line.android", totalVideoCountResult_7[0]);
                                break;
                            case "com.whatsapp":
                                ArrayList<FileItem> imageFiles_8 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_8 = new ArrayList<>();
                                long[] totalImageSizeResult_8 = {0};
                                int[] totalImageCountResult_8 = {0};
                                long[] totalVideoSizeResult_8 = {0};
                                int[] totalVideoCountResult_8 = {0};
                                scanDirectory(new File(storageRoot + "/Android/data/com.whatsapp/"),imageFiles_8,videoFiles_8,totalImageSizeResult_8,totalImageCountResult_8,totalVideoSizeResult_8,totalVideoCountResult_8);
                                scanDirectory(new File(storageRoot + "/WhatsApp/"),imageFiles_8,videoFiles_8,totalImageSizeResult_8,totalImageCountResult_8,totalVideoSizeResult_8,totalVideoCountResult_8);
                                imageFilesResult.put("com.whatsapp", imageFiles_8);
                                videoFilesResult.put("com.whatsapp", videoFiles_8);
                                imageSizeByApp.put("com.whatsapp", totalImageSizeResult_8[0]);
                                imageCountByApp.put("com.whatsapp", totalImageCountResult_8[0]);
                                videoSizeByApp.put("com.whatsapp", totalVideoSizeResult_8[0]);
                                videoCountByApp.put("com.whatsapp", totalVideoCountResult_8[0]);
                                break;
                            case "com.sina.weibo":
                                ArrayList<FileItem> imageFiles_9 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_9 = new ArrayList<>();
                                long[] totalImageSizeResult_9 = {0};
                                int[] totalImageCountResult_9 = {0};
                                long[] totalVideoSizeResult_9 = {0};
                                int[] totalVideoCountResult_9 = {0};
                                scanDirectory(new File(storageRoot + "/Android/data/com.sina.weibo/"),imageFiles_9,videoFiles_9,totalImageSizeResult_9,totalImageCountResult_9,totalVideoSizeResult_9,totalVideoCountResult_9);
                                scanDirectory(new File(storageRoot + "/sina/weibo/"),imageFiles_9,videoFiles_9,totalImageSizeResult_9,totalImageCountResult_9,totalVideoSizeResult_9,totalVideoCountResult_9);
                                imageFilesResult.put("com.sina.weibo", imageFiles_9);
                                videoFilesResult.put("com.sina.weibo", videoFiles_9);
                                imageSizeByApp.put("com.sina.weibo", totalImageSizeResult_9[0]);
                                imageCountByApp.put("com.sina.weibo", totalImageCountResult_9[0]);
                                videoSizeByApp.put("com.sina.weibo", totalVideoSizeResult_9[0]);
                                videoCountByApp.put("com.sina.weibo", totalVideoCountResult_9[0]);
                                break;
                            case "com.tencent.mobileqq":
                                ArrayList<FileItem> imageFiles_1 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_1 = new ArrayList<>();
                                long[] totalImageSizeResult_1 = {0};
                                int[] totalImageCountResult_1 = {0};
                                long[] totalVideoSizeResult_1 = {0};
                                int[] totalVideoCountResult_1 = {0};
                                // Five directories are combined for this package.
                                scanDirectory(new File(storageRoot + "/tencent/MobileQQ/"),imageFiles_1,videoFiles_1,totalImageSizeResult_1,totalImageCountResult_1,totalVideoSizeResult_1,totalVideoCountResult_1);
                                scanDirectory(new File(storageRoot + "/tencent/QQ_Images/"),imageFiles_1,videoFiles_1,totalImageSizeResult_1,totalImageCountResult_1,totalVideoSizeResult_1,totalVideoCountResult_1);
                                scanDirectory(new File(storageRoot + "/tencent/QQfile_recv/"),imageFiles_1,videoFiles_1,totalImageSizeResult_1,totalImageCountResult_1,totalVideoSizeResult_1,totalVideoCountResult_1);
                                scanDirectory(new File(storageRoot + "/tencent/QWallet/"),imageFiles_1,videoFiles_1,totalImageSizeResult_1,totalImageCountResult_1,totalVideoSizeResult_1,totalVideoCountResult_1);
                                scanDirectory(new File(storageRoot + "/Android/data/com.tencent.mobileqq/"),imageFiles_1,videoFiles_1,totalImageSizeResult_1,totalImageCountResult_1,totalVideoSizeResult_1,totalVideoCountResult_1);
                                imageFilesResult.put("com.tencent.mobileqq", imageFiles_1);
                                videoFilesResult.put("com.tencent.mobileqq", videoFiles_1);
                                imageSizeByApp.put("com.tencent.mobileqq", totalImageSizeResult_1[0]);
                                imageCountByApp.put("com.tencent.mobileqq", totalImageCountResult_1[0]);
                                videoSizeByApp.put("com.tencent.mobileqq", totalVideoSizeResult_1[0]);
                                videoCountByApp.put("com.tencent.mobileqq", totalVideoCountResult_1[0]);
                                break;
                            case "com.tencent.mm":
                                ArrayList<FileItem> imageFiles_2 = new ArrayList<>();
                                ArrayList<FileItem> videoFiles_2 = new ArrayList<>();
                                long[] totalImageSizeResult_2 = {0};
                                int[] totalImageCountResult_2 = {0};
                                long[] totalVideoSizeResult_2 = {0};
                                int[] totalVideoCountResult_2 = {0};
                                // Two directories are combined for this package before the totals
                                // are stored.
                                scanDirectory(new File(storageRoot + "/tencent/MicroMsg/"),imageFiles_2,videoFiles_2,totalImageSizeResult_2,totalImageCountResult_2,totalVideoSizeResult_2,totalVideoCountResult_2);
                                scanDirectory(new File(storageRoot + "/Android/data/com.tencent.mm/"),imageFiles_2,videoFiles_2,totalImageSizeResult_2,totalImageCountResult_2,totalVideoSizeResult_2,totalVideoCountResult_2);
                                imageFilesResult.put("com.tencent.mm", imageFiles_2);
                                videoFilesResult.put("com.tencent.mm", videoFiles_2);
                                new StringBuilder().append(totalImageCountResult_2).append("||").append(totalImageSizeResult_2);
                                imageSizeByApp.put("com.tencent.mm", totalImageSizeResult_2[0]);
                                imageCountByApp.put("com.tencent.mm", totalImageCountResult_2[0]);
                                videoSizeByApp.put("com.tencent.mm", totalVideoSizeResult_2[0]);
                                videoCountByApp.put("com.tencent.mm", totalVideoCountResult_2[0]);
                                break;
                        }
                    }
                    // The order of emissions matters: the subscriber treats the first as images
                    // and the second as videos.
                    e.onNext(imageFilesResult);
                    e.onNext(videoFilesResult);
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<ConcurrentHashMap<String,ArrayList<FileItem>>>() {
                        @Override
                        public void accept(ConcurrentHashMap<String,ArrayList<FileItem>> apkFiles) {
                            // The first emission replaces the static image map reference; every
                            // later emission becomes the video map.
                            if (firstLoad){
                                firstLoad=false;
                                imageFilesByApp = apkFiles;
                            }else{
                                videoFilesByApp = apkFiles;
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            // Completion of the file walk; it mirrors onScanComplete, so the merge
                            // runs here only if the cache scan already finished.
                            fileScanComplete = true;
                            if(fileScanComplete&&appScanComplete){
                                //进度条动画结束
                                progressAnimator.cancel();
                                // Same finishing sequence as in onScanComplete: run from the
                                // current progress to 100 in 500 ms, then hide the bar.
                                ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressValue, 100);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.setDuration(500);
                                animator.addListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        progressBar.setVisibility(View.GONE);
                                    }

                                });
                                animator.start();
                                animators.add(animator);
                                scanFinished = true;
                                new StringBuilder().append(packageNames.size()).append("finishScan");
                                // Same totals as in onScanComplete: counts and sizes from both
                                // media maps plus the cache entries kept for the package.
                                for (int i = 0; i < packageNames.size(); i++) {
                                    String packageName = (String) packageNames.get(i);
                                    SocialItem item = (SocialItem) appResults.get(packageName);
                                    item.fileCount = videoCountByApp.get(packageName) + imageCountByApp.get(packageName) + item.thumbnails.size();
                                    item.cacheSize = videoSizeByApp.get(packageName) + imageSizeByApp.get(packageName) + item.dataSize;
                                    item.installed = true;
                                    appResults.put(packageName, item);
                                }
                                appAdapter.notifyItemRangeChanged(0, packageNames.size());
                            }
                        }
                    });
        }else{
            // Reuse path: no scan runs. The static maps still hold the earlier counts, and
            // loadInstalledApps copied thumbnails and dataSize from the previous items into the
            // new ones.
            for (int i = 0; i < packageNames.size(); i++) {
                String packageName = (String) packageNames.get(i);
                SocialItem item = (SocialItem) appResults.get(packageName);
                item.fileCount = videoCountByApp.get(packageName) + imageCountByApp.get(packageName) + item.thumbnails.size();
                item.cacheSize = videoSizeByApp.get(packageName) + imageSizeByApp.get(packageName) + item.dataSize;
                item.installed = true;
                appResults.put(packageName, item);
            }
            appAdapter.notifyItemRangeChanged(0, packageNames.size());
            // Hidden at once, because nothing is left to wait for; the opening animation is still
            // running.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(scanFinished){
            for (int i = 0; i < packageNames.size(); i++) {
                String packageName = (String) packageNames.get(i);
                SocialItem item = (SocialItem) appResults.get(packageName);
                // Same formula as the merge: video count + image count + thumbnails, and video
                // bytes + image bytes + dataSize.
                item.fileCount = videoCountByApp.get(packageName) + imageCountByApp.get(packageName) + item.thumbnails.size();
                item.cacheSize = videoSizeByApp.get(packageName) + imageSizeByApp.get(packageName) + item.dataSize;
                item.installed = true;
                appResults.put(packageName, item);
            }
            appAdapter.notifyItemRangeChanged(0, packageNames.size());
        }
    }

    /**
     * Keeps only installed packages that appear in ShareAppUtils.getShareTargets, creating a new
     * SocialItem for each one with its label, icon and a fixed subtitle, then attaches the
     * adapter.
     */
    private void loadInstalledApps() {
        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            ArrayList<String> supportList = ShareAppUtils.getShareTargets();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;
                if(supportList.contains(packageName)) {
                    SocialItem item = new SocialItem();
                    item.title = packageInfo.applicationInfo.loadLabel(pm).toString();
                    item.packageName = packageInfo.packageName;
                    item.iconRes = ShareAppUtils.getShareIconRes(packageInfo.packageName);
                    item.subtitle = getResources().getString(R.string.tap_to_view);
                    packageNames.add(packageInfo.packageName);
                    SocialItem previous = appResults.get(packageInfo.packageName);
                    // Cache results are carried over only when scanFinished is set, because then
                    // no new ScanManager scan will fill in thumbnails and dataSize.
                    if (scanFinished && previous != null) {
                        item.thumbnails = previous.thumbnails;
                        item.dataSize = previous.dataSize;
                    }
                    appResults.put(packageInfo.packageName, item);
                }
            }
        }catch (Exception e){
            // A failure while listing stops the loop; the packages collected so far are still
            // shown, because the adapter is built below.
            LogUtils.printDebugStackTrace(e);
        }
        // The adapter receives the same list object, so adapter positions stay aligned with
        // packageNames.
        appAdapter = new SocialAdapter(this, packageNames);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(appAdapter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the background walk and detaches the scan listener, so neither completion path
        // runs against this activity after it is destroyed.
        super.onDestroy();
        TaskUtils.cancelIfRunning(scanSubscription);
        if (mediaScanner != null)
            mediaScanner.setScanListener(null);
    }

    /**
     * Walks mPath breadth-first: files in the root are sorted at once and subdirectories are
     * queued. Each file whose name ends in an image or video extension becomes a FileItem in the
     * matching list, and its length and count are added to the matching one-element accumulator. A
     * missing root adds nothing, and a directory whose listFiles returns null is skipped. For
     * example, a root with a.jpg of 2000 bytes and sub/b.mp4 of 5000 bytes gives one image of 2000
     * and one video of 5000.
     */
    static void scanDirectory(File mPath, ArrayList<FileItem> imageFiles,ArrayList<FileItem> videoFiles,long[] totalImageSizeResult,int[] totalImageCountResult,long[] totalVideoSizeResult,int[] totalVideoCountResult){
        mPath.getAbsolutePath();
        if (mPath.exists()) {
            //先处理根目录下的文件，子目录放入待遍历队列
            LinkedList<File> filePaths = new LinkedList<>();
            File[] files = mPath.listFiles();
            if (files != null) {
                for (File aFiles : files) {
                    // Directories are only queued here; their contents are read in the loop below.
                    if (aFiles.isDirectory()) {
                        filePaths.add(aFiles);
                    } else {
                        String fileName = aFiles.getName();
                        // Image extensions; no extension here ends the same way as one in the
                        // video list, so a file lands in at most one list.
                        if (fileName.toLowerCase().endsWith(".jpg")||fileName.endsWith(".png")||fileName.endsWith(".gif")||
                                fileName.endsWith(".webp")||fileName.endsWith(".bmp")||fileName.endsWith(".jpeg")) {
                            aFiles.getAbsolutePath();
                            FileItem item = new FileItem();
                            item.file = aFiles;
                            imageFiles.add(item);
                            // Sizes accumulate into a long, so totals are kept even when they
                            // exceed the int range.
                            totalImageSizeResult[0] += aFiles.length();
                            totalImageCountResult[0]++;
                        }
                        // Video extensions, checked separately from the image test.
                        if(fileName.toLowerCase().endsWith(".mp4")||fileName.endsWith(".3gp")||fileName.endsWith(".wmv")||
                                fileName.endsWith(".mov")||fileName.endsWith(".avi")||fileName.endsWith(".vob")
                                ||fileName.endsWith(".mkv")||fileName.endsWith(".ts")||fileName.endsWith(".webm")
                                ||fileName.endsWith(".flv")||fileName.endsWith(".mpg")) {
                            aFiles.getAbsolutePath();
                            FileItem item = new FileItem();
                            item.file = aFiles;
                            videoFiles.add(item);
                            totalVideoSizeResult[0] += aFiles.length();
                            totalVideoCountResult[0]++;
                        }
                    }
                }
                //广度优先遍历所有文件
                File tempFile;
                // The queue is taken from the front and new directories are added at the back,
                // which gives breadth-first order; the loop ends when no unvisited directory is
                // left.
                while (!filePaths.isEmpty()) {
                    tempFile = filePaths.removeFirst();
                    File[] files1 = tempFile.listFiles();
                    // A directory that cannot be listed is skipped and the walk continues with the
                    // rest of the queue.
                    if (files1 != null) {
                        for (File aFiles: files1) {
                            if (aFiles.isDirectory()) {
                                filePaths.add(aFiles);
                            } else {
                                String fileName = aFiles.getName();
                                // Same image classification as for the root files, applied at
                                // every depth.
                                if (fileName.toLowerCase().endsWith(".jpg")||fileName.endsWith(".png")||fileName.endsWith(".gif")||
                                        fileName.endsWith(".webp")||fileName.endsWith(".bmp")||fileName.endsWith(".jpeg")) {
                                    aFiles.getAbsolutePath();
                                    FileItem item = new FileItem();
                                    item.file = aFiles;
                                    imageFiles.add(item);
                                    totalImageSizeResult[0] += aFiles.length();
                                    totalImageCountResult[0]++;
                                    new StringBuilder().append(totalImageSizeResult);
                                }
                                // Same video classification as for the root files; matching files
                                // add to the video list and its totals.
                                if(fileName.toLowerCase().endsWith(".mp4")||fileName.endsWith(".3gp")||fileName.endsWith(".wmv")||
                                        fileName.endsWith(".mov")||fileName.endsWith(".avi")||fileName.endsWith(".vob")
                                        ||fileName.endsWith(".mkv")||fileName.endsWith(".ts")||fileName.endsWith(".webm")
                                        ||fileName.endsWith(".flv")||fileName.endsWith(".mpg")) {
                                    aFiles.getAbsolutePath();
                                    FileItem item = new FileItem();
                                    item.file = aFiles;
                                    videoFiles.add(item);
                                    totalVideoSizeResult[0] += aFiles.length();
                                    totalVideoCountResult[0]++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
