/*
 * Builds the tools tab. Each tile opens a feature screen, most of them after a ClickThrottle
 * duplicate check and an analytics event. Once storage permission is held, the first onResume
 * starts four scans: images, audio and video through loaders, and installed non-system app sizes
 * through RxJava on an io thread. Each scan writes its totals both into static fields of
 * SpaceAnlysisActivity and into this fragment's own copy, then sets its done flag and calls
 * updateStorageStats. That method draws the storage bar only after all four flags are true. Later
 * onResume calls compare the copy with the statics and redraw when they differ.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.me.MainSettingActivity;
import com.drarilia.avsantivirus.storage.activity.SpaceAnlysisActivity;
import com.drarilia.avsantivirus.appmanager.AppManagerActivity;
import com.drarilia.avsantivirus.applock.activity.ApplockMainActivity;
import com.drarilia.avsantivirus.applock.activity.UnlockSelfActivity;
import com.drarilia.avsantivirus.applock.service.LoadAppListService;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.tools.AppEventsHelper;
import com.drarilia.avsantivirus.base.view.MaterialRippleLayoutNowShrink;
import com.drarilia.avsantivirus.battery.activity.BatteryListActivity;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;
import com.drarilia.avsantivirus.desktopshortcut.activity.DesktopSettingActivity;
import com.drarilia.avsantivirus.deviceinfo.DeviceInfoActivity3;
import com.drarilia.avsantivirus.notification.JunkOk8Yanjun;
import com.drarilia.avsantivirus.notification.activity.NotificationGuideActivity;
import com.drarilia.avsantivirus.notification.activity.NotificationListActivity;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.NotificationToggleActivity;
import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;
import com.drarilia.avsantivirus.storage.view.SpacePercentView;

import java.io.File;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import mobi.infolife.moduletlfamily.TLFamilyActivity;

public final class ToolsFragment extends Fragment {
    /**
     * Host context saved in onAttach. Click handlers and scan callbacks cast it to Activity or
     * FragmentActivity, so it must be the hosting activity.
     */
    Context context;
    private LinearLayout adwallLayout;
    private LinearLayout desktopSettingLayout;
    private MaterialRippleLayoutNowShrink rippleLayout;
    private SpacePercentView storagePercentView;
    private TextView percentText;
    private TextView sizeText;
    View storageCard;
    private View storageHintView;
    private View storageFooterView;

    /**
     * Set only when permission is held and the scans actually start, so a resume after the user
     * grants permission still starts them.
     */
    private boolean scanStarted;
    /**
     * Handle of the app-size scan, disposed in onDestroy.
     */
    private Disposable scanSubscription;
    private LinearLayout appManagerLayout;
    private LinearLayout shortcutLayout;
    private LinearLayout deviceInfoLayout;
    private LinearLayout similarLayout;
    private LinearLayout applockLayout;
    private LinearLayout bigFileLayout;
    private LinearLayout batteryLayout;
    private LinearLayout notifyCleanLayout;
    private String tag = this.getClass().getSimpleName() + "cccccc";

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, because every listener and scan set up later reads this
        // field.
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View fv = inflater.inflate(R.layout.fragment_tools, container, false);

        deviceInfoLayout = (LinearLayout) fv.findViewById(R.id.device_info_layout);
        adwallLayout = (LinearLayout) fv.findViewById(R.id.adwall_layout);

        applockLayout = (LinearLayout) fv.findViewById(R.id.toolsApplockerLayout);
        similarLayout = (LinearLayout) fv.findViewById(R.id.toolsSimilarLayout);
        appManagerLayout = (LinearLayout) fv.findViewById(R.id.toolsAppmanagerLayout);
        bigFileLayout = (LinearLayout) fv.findViewById(R.id.toolsBigfileLayout);
        shortcutLayout = (LinearLayout) fv.findViewById(R.id.toolsShortcutLayout);
        batteryLayout = (LinearLayout) fv.findViewById(R.id.toolsBatteryLayout);
        notifyCleanLayout = (LinearLayout) fv.findViewById(R.id.toolsNotificationLayout);

        desktopSettingLayout = (LinearLayout) fv.findViewById(R.id.desktop_setting_layout);
        rippleLayout = (MaterialRippleLayoutNowShrink) fv.findViewById(R.id.ripple_layout);

        storagePercentView = (SpacePercentView) fv.findViewById(R.id.storage_percent_view);
        sizeText = (TextView) fv.findViewById(R.id.storage_size_text);
        storageCard = fv.findViewById(R.id.storage_card);
        percentText = (TextView) fv.findViewById(R.id.percent_text);
        storageHintView = fv.findViewById(R.id.storage_hint_view);
        storageFooterView = fv.findViewById(R.id.scan_itemview);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rippleLayout.setVisibility(View.VISIBLE);
        } else {
            rippleLayout.setVisibility(View.GONE);
        }

        bigFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // If ClickThrottle reports a duplicate for this view id, the click is dropped,
                    // so quick repeated taps do not start the screen twice.
                    if (!ClickThrottle.isDuplicate(v.getId())) {

                        AppEventsHelper.INSTANCE.logEvent("tool_to_bigfile");

                        // Launch failures are caught and sent to ErrorLogger. The inner try stops
                        // a failure inside logging from escaping the click handler.
                        try {
                            Intent intent = new Intent(context, BigFilesSDKActivity.class);
                            intent.putExtra("formmain", true);
                            startActivity(intent, null);
                        } catch (Exception e) {
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception ignored) {
                            }
                        }

                    }
            }
        });

        // deviceinfo
        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile has no throttle check, so every tap logs the event and starts the
                // activity.
                AppEventsHelper.INSTANCE.logEvent("tool_to_device_info");
                Intent intent = new Intent(context, DeviceInfoActivity3.class);
                startActivity(intent, null);
            }
        });

        // battery
        batteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ClickThrottle.isDuplicate(v.getId())) {
                    AppEventsHelper.INSTANCE.logEvent("tool_to_battery");
                    // The cast depends on context being the host Activity received in onAttach.
                    BatteryListActivity.start((Activity) context);
                }

            }
        });

        // applock
        applockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickThrottle.isDuplicate(view.getId())) {

                    AppEventsHelper.INSTANCE.logEvent("tool_to_applock");

                    PreferenceStore preferenceStore = PreferenceStore.getInstance();
                    // "is_lock" defaults to true. When true, the main app-lock screen opens
                    // directly. When false, the user goes through UnlockSelfActivity with the lock
                    // package and source passed as extras.
                    boolean toBeActivated = preferenceStore.getBoolean("is_lock", true);

                    // The app list service is started on every accepted click, before either
                    // screen is chosen.
                    context.startService(new Intent(context, LoadAppListService.class));

                    if (toBeActivated) {
                        Intent intent = new Intent(context, ApplockMainActivity.class);
                        startActivity(intent, null);
                    } else {
                        Intent unlockSelfIntent = new Intent(context, UnlockSelfActivity.class);
                        unlockSelfIntent.putExtra("lock_package_name", "com.drarilia.avsantivirus.applock");
                        unlockSelfIntent.putExtra("lock_from", "lock_from_lock_main_activity");
                        startActivity(unlockSelfIntent, null);
                    }
                }
            }
        });

        // appmanager
        appManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       if (!ClickThrottle.isDuplicate(v.getId())) {
                           AppEventsHelper.INSTANCE.logEvent("tool_to_appmanager");
                           Intent intent = new Intent(context, AppManagerActivity.class);
                           startActivity(intent, null);
                       }
            }
        });


        // similar
        similarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    AppEventsHelper.INSTANCE.logEvent("tool_to_similar");
                    Intent intent = new Intent(context, SimilarSDKActivity.class);
                    startActivity(intent, null);
                }
            }
        });

        // shortcut
       shortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    AppEventsHelper.INSTANCE.logEvent("tool_to_shortcut");
                    // The shortcut tile opens NotificationToggleActivity.
                    Intent intent = new Intent(context, NotificationToggleActivity.class);
                    startActivity(intent, null);
                }
            }
        });

        // notify clean
       notifyCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is logged before the throttle check, so duplicate clicks are still
                // counted. The adwall tile does the same.
                AppEventsHelper.INSTANCE.logEvent("tool_to_notifyclean");

                if (!ClickThrottle.isDuplicate(v.getId())) {

                    try {
                        // Three outcomes. Listener access on with the cleaner switch on opens the
                        // list. Access on with the switch off opens the guide with
                        // from=menu_notification. Access off opens the guide with no extra.
                        if (JunkOk8Yanjun.isNotificationListenerEnabled(MyApplication.getInstance())) {

                            boolean isOpen = PreferenceStore.getInstance()
                                    .getBoolean("notification_cleaner_switch_key", false);

                            if (isOpen) {
                                Intent intent = new Intent(MyApplication.getInstance(), NotificationListActivity.class);
                                startActivity(intent, null);
                            } else {

                                Intent intent = new Intent(MyApplication.getInstance(), NotificationGuideActivity.class);
                                intent.putExtra("from", "menu_notification");
                                startActivity(intent, null);
                            }

                        } else {

                            Intent intent = new Intent(MyApplication.getInstance(), NotificationGuideActivity.class);
                            startActivity(intent, null);
                        }

                    } catch (Exception e) {
                        try {
                            ErrorLogger.logException(e);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        // adwall
        adwallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEventsHelper.INSTANCE.logEvent("tool_to_adwall");
                if (!ClickThrottle.isDuplicate(view.getId())) {
                    // Uses getActivity() instead of the stored context. The store value comes from
                    // a string resource.
                    Intent intent = new Intent(getActivity(), TLFamilyActivity.class);
                    intent.putExtra("app_store", getString(R.string.ad_wall_store));
                    startActivity(intent, null);
                }
            }
        });

        fv.findViewById(R.id.setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No throttle check and no event for the settings tile.
                startActivity(new Intent(context, MainSettingActivity.class), null);
            }
        });

        // desktop setting
        desktopSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throttled, but no analytics event is logged.
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(context, DesktopSettingActivity.class);
                    startActivity(intent, null);
                }
            }
        });

        // storage card, opened with a shared element transition
        storageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpaceAnlysisActivity.class);


                // The storage card is paired with the transition name "storageshare" for a
                // shared-element transition into the analysis screen.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation
                        ((Activity) context, new Pair[]{new Pair<View, String>(storageCard, "storageshare")});
                // The overridePendingTransition(0, 0) right after the launch turns off the default
                // window animation, so only the shared-element transition plays.
                startActivity(intent, options.toBundle());
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });

        return fv;
    }

    /**
     * Draws the bar only after all four scans have reported: images, audio, video and apps.
     * Until then partial totals are not shown.
     */
    final void updateStorageStats() {
        // Each done flag is cleared in onResume before its scan starts and set only when that scan
        // ends. A call from whichever scan finishes first therefore does nothing.
        if (SpaceAnlysisActivity.appScanDone && SpaceAnlysisActivity.videoScanDone && SpaceAnlysisActivity.audioScanDone && SpaceAnlysisActivity.photoScanDone) {
            long appSize = SpaceAnlysisActivity.appSize;
            long videoSize = SpaceAnlysisActivity.videoSize;
            long audioSize = SpaceAnlysisActivity.audioSize;
            long imageSize = SpaceAnlysisActivity.photoSize;
            long totalSize = appSize + videoSize + audioSize + imageSize;

            StorageInfo storageInfo = new StorageInfo();

            // Every size given to animateSpaces is divided by 1024, so all segments use the same
            // scaled unit. For example, used 10,240,000 with a category total of 4,096,000 gives
            // 10,000 - 4,000 = 6,000 for the remaining segment.
            float totalSpace = storageInfo.getTotalSize() * 1.0F / 1024;
            // 已使用大小减去各类文件的总大小，剩下的作为其余杂项的大小
            long storageUsed = (long) (storageInfo.getUsedSize() * 1.0F / 1024) - (long)(totalSize * 1.0F / 1024) ;

            long totalBytes = storageInfo.getTotalSize();
            long usedBytes = storageInfo.getUsedSize();
            // The text repeats the used/total line that onResume already set when it started the
            // scans, now from a fresh StorageInfo reading.
            String sizeString = SizeFormatter3.formatSize(usedBytes)
                    + " / " + SizeFormatter3.formatSize(totalBytes);
            sizeText.setText(sizeString);



            // Percent used, truncated toward zero by the int cast: 30.9 of 100 shows as 30.
            percentText.setText(String.valueOf((int) (usedBytes / (double) totalBytes * 100)));

            // Argument order is total, images, audio, video, apps, then the remainder computed
            // above.
            storagePercentView.animateSpaces(
                    (long) totalSpace,
                    (long) (imageSize * 1.0F / 1024),
                    (long) (audioSize * 1.0F / 1024),
                    (long) (videoSize * 1.0F / 1024),
                    (long) (appSize * 1.0F / 1024),
                    storageUsed);
        }
    }

    /**
     * Snapshot of the totals this fragment last drew. onResume compares them with the shared statics to
     * decide whether to redraw.
     */
    long imageTotalSize= 0;
    /**
     * Each count sits next to its size, because onResume compares counts as well as sizes: files
     * that change without changing the total size still count as a change.
     */
    long imageCount = 0;
    long audioTotalSize = 0;
    long audioCount = 0;
    long videoTotalSize = 0;
    long videoCount = 0;
    long appTotalSize = 0;
    long appCount = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the app-size scan when onDestroy runs. The three media loads are not cancelled here.
        TaskUtils.cancelIfRunning(scanSubscription);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The first branch runs until scanStarted is set. After that, the else branch only checks
        // whether the shared results changed.
        if (!scanStarted) {

            // Without this permission the storage views are hidden and scanStarted stays false, so
            // the check runs again on the next resume.
            if (PermissionHelper.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                // Set before any scan is started, so a resume while the scans are still running
                // does not start a second set.
                scanStarted = true;

                // Used/total text and percent are shown at once from StorageInfo, while the
                // segmented bar waits for all four scans.
                StorageInfo storageInfo = new StorageInfo();
                long totalBytes = storageInfo.getTotalSize();
                long usedBytes = storageInfo.getUsedSize();
                String sizeString = SizeFormatter3.formatSize(usedBytes)
                        + " / " + SizeFormatter3.formatSize(totalBytes);
                sizeText.setText(sizeString);
                percentText.setText(String.valueOf((int) (usedBytes / (double) totalBytes * 100)));

                // Clearing all four flags first stops updateStorageStats from drawing with results
                // left over from an earlier scan until each scan reports again.
                SpaceAnlysisActivity.photoScanDone = false;
                SpaceAnlysisActivity.audioScanDone = false;
                SpaceAnlysisActivity.videoScanDone = false;
                SpaceAnlysisActivity.appScanDone = false;

                // This callback destroys loader 0 on its first delivery. The audio callback
                // destroys loader 2 and the video callback loader 1.
                FileLoaders.loadImages((FragmentActivity) context, new FileListCallback<ImageFile>() {
                    @Override
                    public void onFilesLoaded(List<FileGroup<ImageFile>> list) {

                        new StringBuilder().append(list.size()).append("directories");
                        ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(0);

                        // Statics and local totals are zeroed before summing, so a repeated
                        // delivery replaces the totals instead of adding to them. For example,
                        // groups of 3 and 2 files of 1 MB each give a count of 5 and 5 MB.
                        SpaceAnlysisActivity.photoCount = 0L;
                        SpaceAnlysisActivity.photoSize = 0L;
                        imageTotalSize = 0;
                        imageCount = 0;

                        for (FileGroup<ImageFile> group: list) {

                            List<ImageFile> fileList = group.files;
                            for (ImageFile f: fileList) {

                                SpaceAnlysisActivity.photoSize += f.size;
                                SpaceAnlysisActivity.photoCount += 1;
                                // Local and shared totals are kept equal, so the change check in
                                // onResume does not trigger a redraw for this fragment's own scan.
                                imageTotalSize += f.size;
                                imageCount += 1;
                            }
                        }

                        // The flag is set only after the loops finish, so updateStorageStats never
                        // sees a partial image total marked as done.
                        SpaceAnlysisActivity.photoScanDone = true;

                        updateStorageStats();
                    }
                });

                // Audio totals go into audioSize and audioCount, and the matching local fields, in
                // the same way as images.
                FileLoaders.loadAudios((FragmentActivity) context, new FileListCallback<AudioFile>() {
                    @Override
                    public void onFilesLoaded(List<FileGroup<AudioFile>> list) {
                        ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(2);
                        // Same reset-then-sum pattern as images. audioScanDone marks audio as done.
                        SpaceAnlysisActivity.audioSize = 0L;
                        SpaceAnlysisActivity.audioCount = 0L;
                        audioTotalSize = 0;
                        audioCount = 0;
                        for(int i = 0; i < list.size(); i++) {
                            List<AudioFile> fileList = list.get(i).files;
                            for(int j = 0; j < fileList.size(); j++) {
                                SpaceAnlysisActivity.audioSize += fileList.get(j).size;
                                SpaceAnlysisActivity.audioCount += 1L;
                                audioTotalSize += fileList.get(j).size;
                                audioCount += 1;
                            }
                        }

                        SpaceAnlysisActivity.audioScanDone = true;

                        updateStorageStats();
                    }
                });

                // Video totals go into videoSize and videoCount, and the matching local fields.
                FileLoaders.loadVideos((FragmentActivity) context, new FileListCallback<VideoFile>() {
                    @Override
                    public void onFilesLoaded(List<FileGroup<VideoFile>> list) {
                        ((FragmentActivity) context).getSupportLoaderManager().destroyLoader(1);
                        // Same reset-then-sum pattern. videoScanDone marks video as done.
                        SpaceAnlysisActivity.videoSize = 0L;
                        SpaceAnlysisActivity.videoCount = 0L;
                        videoTotalSize = 0;
                        videoCount = 0;
                        for(int i = 0; i < list.size(); i++) {
                            List<VideoFile> fileList = list.get(i).files;
                            for(int j = 0; j < fileList.size(); j++) {
                                SpaceAnlysisActivity.videoSize += fileList.get(j).size;
                                SpaceAnlysisActivity.videoCount += 1L;
                                videoTotalSize += fileList.get(j).size;
                                videoCount += 1;
                            }
                        }
                        SpaceAnlysisActivity.videoScanDone = true;
                        updateStorageStats();
                    }
                });

                // sums the sizes of the installed non-system apps off the main thread
                scanSubscription = Flowable
                        .create(new FlowableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(FlowableEmitter<Boolean> e) {
                                // The reset runs on the io thread when the subscription starts,
                                // before any package is read.
                                SpaceAnlysisActivity.appSize = 0L;
                                SpaceAnlysisActivity.appCount = 0L;
                                appTotalSize = 0L;
                                appCount = 0L;
                                try {
                                    synchronized (this) {
                                        List packages = MyApplication.getInstance().getApplicationContext()
                                                .getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
                                        for (int i = 0; i < packages.size(); i++) {
                                            // The class lock is held for each package while the
                                            // shared totals are updated.
                                            synchronized (SpaceAnlysisActivity.class) {
                                                // Cancellation is checked once per package. When the
                                                // subscription is disposed, subscribe returns
                                                // without onNext, so appScanDone stays false and the
                                                // bar is not drawn.
                                                if (e.isCancelled()) {
                                                    return;
                                                }
                                                PackageInfo packageInfo = (PackageInfo) packages.get(i);
                                                // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so only
                                                // apps without it are counted. The size taken is the
                                                // length of the file at publicSourceDir.
                                                if ((packageInfo.applicationInfo.flags & 0x1) == 0) {
                                                    File appfile = new File(packageInfo.applicationInfo.publicSourceDir);
                                                    SpaceAnlysisActivity.appSize += appfile.length();
                                                    SpaceAnlysisActivity.appCount += 1L;
                                                    appTotalSize += appfile.length();
                                                    appCount += 1;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e2) {
                                    // An exception is only logged. onNext below still fires, so
                                    // the app scan is marked done with whatever total was summed
                                    // before the failure.
                                    LogUtils.printDebugStackTrace(e2);
                                }
                                // Exactly one item is emitted and the stream never completes. The
                                // Consumer uses it only as a signal that summing has ended.
                                e.onNext(true);
                            }
                        }, BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                // appScanDone marks the app sum as done. updateStorageStats then draws if
                                // the media scans have also finished.
                                SpaceAnlysisActivity.appScanDone = true;
                                updateStorageStats();
                            }
                        });
                // The storage card, hint and footer are shown only in the branch where permission
                // is held and the scans have started.
                storageCard.setVisibility(View.VISIBLE);
                storageHintView.setVisibility(View.VISIBLE);
                storageFooterView.setVisibility(View.VISIBLE);

            } else {
                storageCard.setVisibility(View.GONE);
                storageHintView.setVisibility(View.GONE);
                storageFooterView.setVisibility(View.GONE);
            }

        } else {
            // redraw only when the scan results changed since the last refresh
            if (imageTotalSize != SpaceAnlysisActivity.photoSize
                    || imageCount != SpaceAnlysisActivity.photoCount
                    || audioTotalSize != SpaceAnlysisActivity.audioSize
                    || audioCount != SpaceAnlysisActivity.audioCount
                    || videoTotalSize != SpaceAnlysisActivity.videoSize
                    | videoCount != SpaceAnlysisActivity.videoCount
                    || appTotalSize != SpaceAnlysisActivity.appSize
                    || appCount != SpaceAnlysisActivity.appCount) {

                // The snapshot is copied before redrawing, so a later resume with unchanged
                // statics does not redraw again.
                imageTotalSize = SpaceAnlysisActivity.photoSize;
                imageCount = SpaceAnlysisActivity.photoCount;
                audioTotalSize = SpaceAnlysisActivity.audioSize;
                audioCount = SpaceAnlysisActivity.audioCount;
                videoTotalSize = SpaceAnlysisActivity.videoSize;
                videoCount = SpaceAnlysisActivity.videoCount;
                appTotalSize = SpaceAnlysisActivity.appSize;
                appCount = SpaceAnlysisActivity.appCount;
                // This still draws only when all four done flags are true.
                updateStorageStats();
            }
        }
    }

}
