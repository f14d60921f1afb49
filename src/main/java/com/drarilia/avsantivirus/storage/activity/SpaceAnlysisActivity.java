/*
 * Builds a storage-usage screen. It shows used and total storage, then fills cards for photos,
 * audio, video, installed apps, similar photos, large files and share-target apps. Photo, audio
 * and video totals come from FileLoaders callbacks. App totals come from a background RxJava
 * Flowable over the PackageManager list, and similar-photo and large-file results come from the
 * ScanManager returned by MyApplication.getAdHelper(). Results live in static fields and flags
 * here and in SimilarSDKActivity and BigFilesSDKActivity, so a recreated activity redraws finished
 * results instead of scanning again. Each loader fills its totals, calls its show method and then
 * updateStorageChart, which draws only once all four category flags are set.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.appmanager.AppManagerActivity;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;
import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.BaseFile;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;
import com.drarilia.avsantivirus.storage.view.SpacePercentView;

import io.reactivex.BackpressureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CheckableFileItem;
import unnamed.ClickThrottle;
import io.reactivex.functions.Consumer;
import unnamed.DimenUtils;
import io.reactivex.disposables.Disposable;
import unnamed.FileGroup;
import unnamed.FileItem2;
import unnamed.FileListCallback;
import unnamed.FileLoaders;
import unnamed.FileScanCallback;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.GroupModel;
import unnamed.GroupScanCallback;
import unnamed.ImageItem;
import unnamed.LogUtils;
import unnamed.PermissionActivity;
import unnamed.ScanManager;
import io.reactivex.schedulers.Schedulers;
import unnamed.ShareAppUtils;
import unnamed.SimilarResultManager;
import unnamed.SizeFormatter3;
import unnamed.StorageInfo;
import unnamed.TaskUtils;

public class SpaceAnlysisActivity extends PermissionActivity {
    /**
     * Static completion flags that outlive any one activity instance. Each is set to true at the
     * end of the matching show method, and loadContent reads them to choose between loading again
     * and redrawing cached totals. updateStorageChart waits until all four are true.
     */
    public static boolean photoScanDone = false;
    public static boolean audioScanDone = false;
    public static boolean videoScanDone = false;
    public static boolean appScanDone = false;

    /**
     * Per-category byte totals and item counts. Each load method resets its pair to zero before
     * summing, so a reload replaces the earlier figures instead of adding to them. The show
     * methods and updateStorageChart read them.
     */
    public static long photoCount = 0L;
    public static long photoSize = 0L;

    public static long audioSize = 0L;
    public static long audioCount = 0L;

    public static long videoSize = 0L;
    public static long videoCount = 0L;

    public static long appSize = 0L;
    public static long appCount = 0L;

    /**
     * Holds the manager used for both the similar-photo and large-file scans. onDestroy stops it
     * and detaches both kinds of callback.
     */
    private ScanManager scanManager;

    private TextView storageText;
    private TextView percentText;
    private SpacePercentView spacePercentView;

    private FrameLayout appLayout;
    private LinearLayout appContainer;
    private TextView appSizeText;
    private TextView appCountText;
    private TextView appStatusText;
    private ProgressBar appProgress;

    private FrameLayout audioLayout;
    private LinearLayout audioContainer;
    private TextView audioSizeText;
    private TextView audioCountText;
    private TextView audioStatusText;
    private ProgressBar audioProgress;

    private FrameLayout videoLayout;
    private LinearLayout videoContainer;
    private TextView videoSizeText;
    private TextView videoCountText;
    private TextView videoStatusText;
    private ProgressBar videoProgress;

    private FrameLayout bigFilesLayout;
    private LinearLayout bigFilesContainer;
    private TextView bigFilesSizeText;
    private TextView bigFilesCountText;
    private TextView bigFilesStatusText;
    private ProgressBar bigFilesProgress;

    private LinearLayout photoLayout;
    private TextView photoCountText;
    private TextView photoSizeText;
    private ProgressBar photoProgress;

    private FrameLayout socialLayout;
    private ImageView appIcon1;
    private ImageView appIcon2;
    private ImageView appIcon3;
    private ImageView appIcon4;
    private TextView socialCountText;

    private LinearLayout similarLayout;
    private ImageView similarThumb1;
    private ImageView similarThumb2;
    private ImageView similarThumb3;
    private TextView similarStatusText;
    TextView similarCountText;
    private ImageView similarIcon;
    private ProgressBar similarProgress;
    /**
     * Subscription from loadApps, cancelled through TaskUtils in onDestroy so the background
     * package scan's result is not delivered to a destroyed screen.
     */
    private Disposable scanSubscription;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They are
     * final fields with constant initializers, so they can serve as switch case labels, and they
     * must stay distinct so each result reaches the right card.
     */
    final int requestPhoto = 3154;
    final int requestAudio = 3155;
    final int requestVideo = 3156;
    final int requestApp = 3157;
    final int requestSimilar = 3158;
    final int requestBigFiles = 3159;
    public ArrayList<ImageFile> imageFiles = new ArrayList<>();

    /**
     * Inflates the layout and binds every view first, because the load and show calls that follow
     * write into those views. For each category it then either starts a scan or redraws cached
     * totals, depending on the static flags.
     */
    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_space_mnalysis);
        setStatusBarColor(getResources().getColor(R.color.ye));
        StorageInfo storageInfo = new StorageInfo();
        long totalSize = storageInfo.getTotalSize();
        long usedSize = storageInfo.getUsedSize();
        // Builds the "used / total" label, for example "48 GB / 64 GB", depending on how
        // SizeFormatter3 formats sizes.
        String totalStorage = SizeFormatter3.formatSize(usedSize) + " / " + SizeFormatter3.formatSize(totalSize);
        percentText = (TextView) findViewById(R.id.percent_text);
        storageText = (TextView) findViewById(R.id.storage_text);
        storageText.setText(totalStorage);
        // The division is done in double and truncated by the int cast, so 48 GB used of 64 GB
        // shows 75. If totalSize were 0, the result would be NaN (cast to 0) or Infinity (cast to
        // Integer.MAX_VALUE).
        percentText.setText(String.valueOf((int) ((double) usedSize / totalSize * 100.0)));
        spacePercentView = (SpacePercentView) findViewById(R.id.space_percent_view);
        photoSizeText = (TextView) findViewById(R.id.photo_size_text);
        similarCountText = (TextView) findViewById(R.id.similar_count_text);
        similarThumb1 = (ImageView) findViewById(R.id.similar_thumb_1);
        similarThumb2 = (ImageView) findViewById(R.id.similar_thumb_2);
        similarThumb3 = (ImageView) findViewById(R.id.similar_thumb_3);
        similarStatusText = (TextView) findViewById(R.id.similar_status_text);
        photoCountText = (TextView) findViewById(R.id.photo_count_text);
        similarLayout = (LinearLayout) findViewById(R.id.similar_layout);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        similarIcon = (ImageView) findViewById(R.id.similar_icon);
        similarProgress = (ProgressBar) findViewById(R.id.similar_progress);
        photoProgress = (ProgressBar) findViewById(R.id.photo_progress);
        appLayout = (FrameLayout) findViewById(R.id.app_layout);
        appProgress = (ProgressBar) findViewById(R.id.app_progress);
        appSizeText = (TextView) findViewById(R.id.app_size_text);
        appCountText = (TextView) findViewById(R.id.app_count_text);
        appContainer = (LinearLayout) findViewById(R.id.app_container);
        appStatusText = (TextView) findViewById(R.id.app_status_text);
        audioLayout = (FrameLayout) findViewById(R.id.audio_layout);
        audioSizeText = (TextView) findViewById(R.id.audio_size_text);
        audioProgress = (ProgressBar) findViewById(R.id.audio_progress);
        audioCountText = (TextView) findViewById(R.id.audio_count_text);
        audioContainer = (LinearLayout) findViewById(R.id.audio_container);
        audioStatusText = (TextView) findViewById(R.id.audio_status_text);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        videoSizeText = (TextView) findViewById(R.id.video_size_text);
        videoProgress = (ProgressBar) findViewById(R.id.video_progress);
        videoCountText = (TextView) findViewById(R.id.video_count_text);
        videoContainer = (LinearLayout) findViewById(R.id.video_container);
        videoStatusText = (TextView) findViewById(R.id.video_status_text);
        bigFilesLayout = (FrameLayout) findViewById(R.id.big_files_layout);
        bigFilesSizeText = (TextView) findViewById(R.id.big_files_size_text);
        bigFilesProgress = (ProgressBar) findViewById(R.id.big_files_progress);
        bigFilesCountText = (TextView) findViewById(R.id.big_files_count_text);
        bigFilesContainer = (LinearLayout) findViewById(R.id.big_files_container);
        bigFilesStatusText = (TextView) findViewById(R.id.big_files_status_text);
        appIcon1 = (ImageView) findViewById(R.id.app_icon_1);
        appIcon2 = (ImageView) findViewById(R.id.app_icon_2);
        appIcon3 = (ImageView) findViewById(R.id.app_icon_3);
        appIcon4 = (ImageView) findViewById(R.id.app_icon_4);
        socialCountText = (TextView) findViewById(R.id.social_count_text);
        socialLayout = (FrameLayout) findViewById(R.id.social_layout);
        // Must follow the binding of the four app icons and the social views just above, because
        // showSocialApps writes into them.
        showSocialApps();
        if (!photoScanDone) {
            loadPhotos();
        } else {
            showPhotos();
        }
        if (!audioScanDone) {
            loadAudio();
        } else {
            showAudio();
        }
        if (!videoScanDone) {
            loadVideos();
        } else {
            showVideos();
        }
        if (!appScanDone) {
            loadApps();
        } else {
            showApps();
        }
        // Draws at once only when all four categories were already cached. Otherwise each
        // asynchronous loader calls updateStorageChart again when it finishes, and the last one to
        // finish draws the chart.
        updateStorageChart();
        // A finished similar-photo scan is redrawn from SimilarSDKActivity's statics. Otherwise
        // those statics are cleared first, so the callbacks below accumulate from zero.
        if (SimilarSDKActivity.scanFinished) {
            showSimilarPhotos();
        } else {
            SimilarSDKActivity.resultGroups.clear();
            SimilarSDKActivity.cachedGroups.clear();
            SimilarSDKActivity.totalSize = 0L;
            SimilarSDKActivity.selectedSize = 0L;
            SimilarSDKActivity.selectableCount = 0;
            SimilarSDKActivity.allChecked = false;
            SimilarSDKActivity.itemsSize = 0L;
            SimilarSDKActivity.itemCount = 0L;
            similarCountText.setText(SimilarSDKActivity.itemCount + " " + getResources().getString(R.string.photos));
            scanManager = MyApplication.getAdHelper();
            scanManager.setCallback(new GroupScanCallback() {
                @Override
                public final void onGroupFound(GroupModel group) {
                    // Every image in a found group adds its size and one to the running count, so
                    // the count is the number of images across groups, not the number of groups.
                    for (int index = 0; index < group.items.size(); index++) {
                        ImageItem image = group.items.get(index);
                        SimilarSDKActivity.itemsSize += image.size;
                        SimilarSDKActivity.itemCount += 1L;
                    }
                    SimilarSDKActivity.resultGroups.add(group);
                    // Updated for each group so the visible count grows while the scan is still
                    // running.
                    similarCountText.setText(SimilarSDKActivity.itemCount + " " + SpaceAnlysisActivity.this.getResources().getString(R.string.photos));
                }

                @Override
                public final void onScanFinished() {
                    SpaceAnlysisActivity.this.showSimilarPhotos();
                }
            });
            scanManager.startGroupScan();
        }
        // Same caching rule for large files: totals and list are cleared and the manager is reset
        // before the file callback is registered and the file scan is started.
        if (BigFilesSDKActivity.scanFinished) {
            showBigFiles();
        } else {
            BigFilesSDKActivity.fileCount = 0L;
            BigFilesSDKActivity.totalSize = 0L;
            BigFilesSDKActivity.files.clear();
            scanManager = MyApplication.getAdHelper();
            scanManager.reset();
            scanManager.setCallback(new FileScanCallback() {
                @Override
                public final void onFileFound(FileItem2 fileItem) {
                    // Each found file is wrapped in a CheckableFileItem so the large-file screen
                    // can show it with a checked state.
                    BigFilesSDKActivity.fileCount += 1L;
                    BigFilesSDKActivity.totalSize += fileItem.size;
                    BigFilesSDKActivity.files.add(new CheckableFileItem(fileItem));
                }

                @Override
                public final void onScanFinished() {
                    SpaceAnlysisActivity.this.showBigFiles();
                }
            });
            scanManager.startFileScan();
        }
    }

    /**
     * Loads images through FileLoaders. When results arrive, loader 0 is destroyed and every file
     * in every group is summed into photoCount and photoSize. The card and chart are then
     * refreshed.
     */
    private void loadPhotos() {
        FileLoaders.loadImages(this, new FileListCallback<ImageFile>() {
            @Override
            public final void onFilesLoaded(List<FileGroup<ImageFile>> groups) {
                groups.size();
                SpaceAnlysisActivity.this.getSupportLoaderManager().destroyLoader(0);
                photoCount = 0L;
                photoSize = 0L;
                for (FileGroup<ImageFile> group : groups) {
                    for (BaseFile file : group.files) {
                        photoSize += file.size;
                        photoCount++;
                    }
                }
                SpaceAnlysisActivity.this.showPhotos();
                updateStorageChart();
            }
        });
    }

    /**
     * Shows the formatted size and hides the spinner (visibility 0 is VISIBLE, 8 is GONE). With
     * zero photos the card shows the no-content text and gets no click listener, so tapping it
     * does nothing.
     */
    private void showPhotos() {
        final String photoSizeStr = Formatter.formatShortFileSize(MyApplication.getInstance(), photoSize);
        photoSizeText.setText(photoSizeStr);
        photoSizeText.setVisibility(0);
        photoProgress.setVisibility(8);
        if (photoCount == 0) {
            photoCountText.setText(getString(R.string.no_content));
        } else {
            photoCountText.setText(photoCount + " " + getString(R.string.pictures));
            photoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Taps that ClickThrottle reports as duplicates for this view id are ignored,
                    // so a quick double tap does not open the gallery twice.
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, GalleryRecyclerviewActivity.class);
                        startActivityForResult(intent, requestPhoto);
                    }
                }
            });
        }
        // Set after the views are updated so the following updateStorageChart call sees this
        // category as complete.
        photoScanDone = true;
    }

    /**
     * Same pattern as loadPhotos, using loader id 2 and AudioFile totals.
     */
    private void loadAudio() {
        FileLoaders.loadAudios(this, new FileListCallback<AudioFile>() {
            @Override
            public final void onFilesLoaded(List<FileGroup<AudioFile>> groups) {
                SpaceAnlysisActivity.this.getSupportLoaderManager().destroyLoader(2);
                audioSize = 0L;
                audioCount = 0L;
                for (int index = 0; index < groups.size(); index++) {
                    List<AudioFile> audios = groups.get(index).files;
                    for (int index1 = 0; index1 < audios.size(); index1++) {
                        AudioFile audioFile = audios.get(index1);
                        audioSize += audioFile.size;
                        audioCount += 1L;
                    }
                }
                SpaceAnlysisActivity.this.showAudio();
                updateStorageChart();
            }
        });
    }

    /**
     * With no audio files, the item container is hidden and the card is resized to full width (-1
     * is MATCH_PARENT), 105.5 dp high and 8 dp top margin, so it collapses to a header-only card.
     * Otherwise tapping opens MusicActivity.
     */
    private void showAudio() {
        LinearLayout.LayoutParams params;
        final String audioSizeStr = Formatter.formatShortFileSize(MyApplication.getInstance(), audioSize);
        audioSizeText.setText(audioSizeStr);
        audioSizeText.setVisibility(0);
        audioProgress.setVisibility(8);
        audioCountText.setText(audioCount + " " + getString(R.string.audios));
        if (audioCount == 0) {
            audioStatusText.setText(getResources().getString(R.string.no_content));
            audioContainer.setVisibility(8);
            params = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5F));
            params.topMargin = (int) DimenUtils.dpToPx(8.0F);
            audioLayout.setLayoutParams(params);
        } else {
            audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, MusicActivity.class);
                        startActivityForResult(intent, requestAudio);
                    }
                }
            });
        }
        audioScanDone = true;
    }

    /**
     * Same pattern as loadPhotos, using loader id 1 and VideoFile totals.
     */
    private void loadVideos() {
        FileLoaders.loadVideos(this, new FileListCallback<VideoFile>() {
            @Override
            public final void onFilesLoaded(List<FileGroup<VideoFile>> groups) {
                SpaceAnlysisActivity.this.getSupportLoaderManager().destroyLoader(1);
                videoSize = 0L;
                videoCount = 0L;
                for (int index = 0; index < groups.size(); index++) {
                    List<VideoFile> videos = groups.get(index).files;
                    for (int index1 = 0; index1 < videos.size(); index1++) {
                        VideoFile videoFile = videos.get(index1);
                        videoSize += videoFile.size;
                        videoCount += 1L;
                    }
                }
                SpaceAnlysisActivity.this.showVideos();
                updateStorageChart();
            }
        });
    }

    /**
     * Same collapse-or-click rule as showAudio, opening VideoActivity when there is at least one
     * video.
     */
    private void showVideos() {
        final String videoSizeStr = Formatter.formatShortFileSize(MyApplication.getInstance(), videoSize);
        videoSizeText.setText(videoSizeStr);
        videoSizeText.setVisibility(0);
        videoProgress.setVisibility(8);
        videoCountText.setText(videoCount + " " + getString(R.string.videos));
        if (videoCount == 0) {
            videoStatusText.setText(getResources().getString(R.string.no_content));
            videoContainer.setVisibility(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5F));
            params.topMargin = (int) DimenUtils.dpToPx(8.0F);
            videoLayout.setLayoutParams(params);
        } else {
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, VideoActivity.class);
                        startActivityForResult(intent, requestVideo);
                    }
                }
            });
        }
        videoScanDone = true;
    }

    /**
     * The Flowable emits a single true value, which the main-thread consumer turns into showApps
     * and a chart update. The totals are reset on the io thread before counting.
     */
    private void loadApps() {
        // Sums the APK sizes of all non-system apps off the main thread
        scanSubscription = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) {
                appSize = 0L;
                appCount = 0L;
                try {
                    // Holds the activity's monitor for the whole listing and the class monitor for
                    // each package while the static totals are updated.
                    synchronized (SpaceAnlysisActivity.this) {
                        List<PackageInfo> packageInfoList = MyApplication.getInstance().getApplicationContext().getPackageManager()
                                .getInstalledPackages(PackageManager.GET_META_DATA);
                        for (int index = 0; index < packageInfoList.size(); index++) {
                            synchronized (SpaceAnlysisActivity.class){
                                final PackageInfo info = packageInfoList.get(index);
                                // A package counts only when the FLAG_SYSTEM bit is clear. Its
                                // size is the length of the single file at publicSourceDir. For
                                // example, two user apps with 30 MB and 12 MB files give appCount
                                // 2 and appSize 42 MB.
                                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                    File file = new File(info.applicationInfo.publicSourceDir);
                                    appSize += file.length();
                                    appCount += 1L;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.printDebugStackTrace(e);
                }
                // Emitted even after a caught exception, so the card always leaves its loading
                // state, showing whatever totals were reached before the failure.
                emitter.onNext(true);
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        showApps();
                        updateStorageChart();
                    }
                });
    }

    /**
     * Same collapse-or-click rule as the other cards, opening AppManagerActivity when at least one
     * non-system app was counted.
     */
    private void showApps() {
        final String appSizeStr = Formatter.formatShortFileSize(MyApplication.getInstance(), appSize);
        appCountText.setText(appCount + " " + getString(R.string.apps));
        appSizeText.setText(appSizeStr);
        appSizeText.setVisibility(0);
        appProgress.setVisibility(8);
        if (appCount == 0) {
            appStatusText.setText(getResources().getString(R.string.no_content));
            appContainer.setVisibility(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5F));
            params.topMargin = (int) DimenUtils.dpToPx(8.0F);
            appLayout.setLayoutParams(params);
        } else {
            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, AppManagerActivity.class);
                        startActivityForResult(intent, requestApp);
                    }
                }
            });
        }
        appScanDone = true;
    }

    // Draws the chart once all four category scans are done; sizes are passed in KB
    private void updateStorageChart() {
        // Sizes are divided by 1024 through float, so large byte totals are rounded to about seven
        // significant digits. The remainder is used KB minus the four category KB values. For
        // example, 40 GiB used (41943040 KB) minus 10 GiB of categories (10485760 KB) gives
        // 31457280 KB. It would be negative if the category totals exceeded the reported used
        // space.
        if (appScanDone && videoScanDone && audioScanDone && photoScanDone) {
            long totalCategorySize = photoSize + audioSize + videoSize + appSize;
            StorageInfo storageInfo = new StorageInfo();
            float totalKb = (float) storageInfo.getTotalSize() * 1.0F / 1024.0F;
            long otherSizeKb = (long) ((float) storageInfo.getUsedSize() * 1.0F / 1024.0F) - (long) ((float) totalCategorySize * 1.0F / 1024.0F);
            spacePercentView.animateSpaces((long) totalKb, (long) ((float) photoSize * 1.0F / 1024.0F),
                    (long) ((float) audioSize * 1.0F / 1024.0F),
                    (long) ((float) videoSize * 1.0F / 1024.0F),
                    (long) ((float) appSize * 1.0F / 1024.0F), otherSizeKb);
        }
    }

    /**
     * Redraws the similar-photo card from SimilarSDKActivity's statics. It runs when a scan
     * finishes, when cached results exist and when that screen returns. scanFinished is set to
     * true on both paths.
     */
    final void showSimilarPhotos() {
        similarCountText.setText(SimilarSDKActivity.itemCount + " " + getResources().getString(R.string.photos));
        if (SimilarSDKActivity.itemCount == 0L) {
            similarStatusText.setText(getString(R.string.no_content));
            similarStatusText.setVisibility(0);
            similarThumb1.setVisibility(8);
            similarThumb2.setVisibility(8);
            similarThumb3.setVisibility(8);
        } else {
            SimilarResultManager.selectDuplicates();
            // Queue of the three thumbnail views. Each image pops one view, so only the first
            // three images across groups, in group order, are shown and the rest are skipped.
            LinkedList thumbs = new LinkedList<>();
            thumbs.add(similarThumb1);
            thumbs.add(similarThumb2);
            thumbs.add(similarThumb3);
            Iterator<GroupModel> iterator = SimilarSDKActivity.resultGroups.iterator();
            while (iterator.hasNext()) {
                for (ImageItem image : iterator.next().items) {
                    if (thumbs.size() != 0) {
                        ImageView view = (ImageView) thumbs.pollFirst();
                        Glide.with(MyApplication.getInstance()).load(image.path).apply(new RequestOptions().centerCrop()).transition(new DrawableTransitionOptions().crossFade()).into(view);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Clears the status text so the thumbnails stand alone once there are results.
            similarStatusText.setText("");
            similarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, SimilarSDKActivity.class);
                        startActivityForResult(intent, requestSimilar);
                    }
                }
            });
            SimilarSDKActivity.scanFinished = true;
        }
        similarIcon.setVisibility(View.VISIBLE);
        similarProgress.setVisibility(8);
        SimilarSDKActivity.scanFinished = true;
    }

    /**
     * Marks the large-file scan finished before drawing, so a recreated activity redraws from
     * BigFilesSDKActivity's statics instead of scanning again. The count and description string
     * are joined with no separator between them.
     */
    final void showBigFiles() {
        BigFilesSDKActivity.scanFinished = true;
        final String fileSizeStr = Formatter.formatShortFileSize(MyApplication.getInstance(), BigFilesSDKActivity.totalSize);
        bigFilesCountText.setText(BigFilesSDKActivity.fileCount + getString(R.string.big_files_description));
        bigFilesSizeText.setText(fileSizeStr);
        bigFilesSizeText.setVisibility(0);
        bigFilesProgress.setVisibility(8);
        // With no large files, the card collapses like the other empty cards. Otherwise tapping
        // opens BigFilesSDKActivity.
        if (BigFilesSDKActivity.fileCount == 0) {
            bigFilesStatusText.setText(getResources().getString(R.string.no_content));
            bigFilesContainer.setVisibility(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5F));
            params.topMargin = (int) DimenUtils.dpToPx(8.0F);
            bigFilesLayout.setLayoutParams(params);
        } else {
            bigFilesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SpaceAnlysisActivity.this, BigFilesSDKActivity.class);
                        startActivityForResult(intent, requestBigFiles);
                    }
                }
            });
        }
    }

    /**
     * Stops the manager and detaches both callbacks, whose anonymous classes reference this
     * activity's views, so scan results no longer reach a destroyed screen. The app-size
     * subscription is cancelled as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanManager != null) {
            scanManager.stop();
            scanManager.setCallback((GroupScanCallback) null);
            scanManager.setCallback((FileScanCallback) null);
        }
        TaskUtils.cancelIfRunning(scanSubscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestPhoto:
                loadPhotos();
                break;
            case requestAudio:
                loadAudio();
                break;
            case requestVideo:
                loadVideos();
                break;
            case requestApp:
                loadApps();
                break;
            case requestSimilar:
                showSimilarPhotos();
                break;
            case requestBigFiles:
                showBigFiles();
                break;
            default:
                break;
        }
    }

    // Shows up to four icons of the installed apps that appear in the share-target list
    private void showSocialApps() {
        // Icon views are removed from the front of this list as matches are found, so at most four
        // icons are filled, in package-list order.
        ArrayList icons = new ArrayList();
        icons.add(appIcon1);
        icons.add(appIcon2);
        icons.add(appIcon3);
        icons.add(appIcon4);
        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // Installed packages are matched against the package names returned by
            // ShareAppUtils.getShareTargets.
            ArrayList<String> allPkgs = ShareAppUtils.getShareTargets();
            int count = 0;
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                if (allPkgs.contains(p.packageName)) {
                    // Every matching package is counted, even after all four icon slots are used,
                    // so the count text can exceed four.
                    count++;
                    if (icons.size() != 0) {
                        final ImageView icon = (ImageView) icons.remove(0);
                        icon.setImageResource(ShareAppUtils.getShareIconRes(p.packageName));
                    }
                }
            }
            // With no matching apps the whole social card is hidden. Otherwise tapping opens
            // SocialActivity without expecting a result.
            if (count == 0) {
                socialLayout.setVisibility(View.GONE);
            } else {
                socialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (!ClickThrottle.isDuplicate(v.getId())) {
                            Intent intent = new Intent(SpaceAnlysisActivity.this, SocialActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
            socialCountText.setText(count + " " + getString(R.string.apps));
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }
}
