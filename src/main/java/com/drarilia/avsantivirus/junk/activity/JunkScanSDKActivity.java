/*
 * Runs the junk scan screen: it starts a background size calculator and a scan manager, turns each
 * reported item into a SubItem under the matching group of a shared ItemProvider, and keeps a
 * running found total and a checked total on screen. Completion callbacks and a 100 ms RxJava poll
 * arrive on the main thread and lead into finishIfReady, which waits for five done flags before it
 * stops the scan, completes the progress bar and reveals the list. Check changes from JunkAdapter
 * come back through onGroupCheckChanged and onItemCheckChanged, which fix up check states (0
 * counted as checked, 1 unchecked, 2 partly checked) and call updateTotals. A tap on the tip text
 * starts a CleanTask thread and a chain of row slide-ins, after which messageHandler opens the
 * result screen with the totals and the collected titles. onDestroy stops the manager,
 * subscriptions, pending messages and cleaner thread, and clears the shared group data.
 */
package com.drarilia.avsantivirus.junk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.junk.view.GearView;

import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import unnamed.ApkJunkInfo;
import unnamed.AppCacheEntry;
import unnamed.AppCacheInfo;
import unnamed.BaseActivity;
import unnamed.CacheCleaner;
import unnamed.CacheEntry;
import unnamed.CacheFileInfo;
import unnamed.CleanTask;
import io.reactivex.functions.Consumer;
import unnamed.DimenUtils;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorLogger;
import unnamed.ExpandableHeaderItem;
import io.reactivex.Flowable;
import unnamed.FormattedSize;
import io.reactivex.functions.Function;
import unnamed.HandlerUtils;
import unnamed.ItemProvider;
import unnamed.JunkAdapter;
import unnamed.JunkFileInfo;
import unnamed.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import unnamed.PermissionHelper;
import io.reactivex.functions.Predicate;
import unnamed.PreferenceStore;
import unnamed.ProcessInfo;
import unnamed.ResidualJunkInfo;
import unnamed.RxJavaPlugins;
import unnamed.JunkScanListener;
import unnamed.ScanManager;
import unnamed.Schedulers;
import unnamed.SizeCalculator;
import unnamed.SizeFormatter2;
import unnamed.SizeLabelUtil;
import unnamed.SubItem;
import unnamed.TaskUtils;

public class JunkScanSDKActivity extends BaseActivity implements PermissionHelper.PermissionCallback, JunkAdapter.JunkAdapterCallback {

    private ValueAnimator colorAnimator;
    public ProgressBar progressBar;
    public TextView countText;
    public int accentColor;
    public TextView totalSizeText;
    GearView gearView;
    FrameLayout gearContainer;
    ImageView gearIcon;
    TextView sizeText;
    TextView statusText;
    LinearLayout headerLayout;
    ArrayList<LinearLayout> itemRows;
    LinearLayout bottomLayout;
    TextView unitText;
    RecyclerView recyclerView;
    JunkAdapter adapter;

    /**
     * Middle and end stops of the three-color background fade started at the end of initScan; both
     * are read from resources there.
     */
    private int startColor;
    private int endColor;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator percentAnimator;
    /**
     * Sum of every group's size from the last updateTotals, checked or not; finishIfReady opens
     * the empty result screen when it is 0.
     */
    private long totalSize;
    /**
     * Checked size from the last updateTotals; passed on as saveTotalSize when the result screen
     * opens.
     */
    private long savedTotalSize;
    Timer timer;
    private LinearLayout itemRow1;
    private LinearLayout itemRow2;
    private LinearLayout itemRow3;
    private LinearLayout itemRow4;
    private LinearLayout itemRow5;
    private LinearLayout itemRow6;
    private LinearLayout itemRow7;
    /**
     * Display groups handed to the adapter in initScan; onGroupCheckChanged indexes it by adapter
     * position.
     */
    private ArrayList<ExpandableHeaderItem> groupList = null;
    private ScanManager scanManager;
    private int baseColor;

    /**
     * Shows the "already clean" screen if the last clean was less than
     * 10 minutes ago, otherwise starts a new scan.
     */
    public static void launch(Activity activity) {
        try {
            if (System.currentTimeMillis() - PreferenceStore.getInstance().getLong("last_cleaned_time") < 600000L) {
                activity.startActivity(new Intent(activity, JunkResultOkActivity.class));
                // Zero enter and exit animations make the result screen replace the caller with no
                // transition.
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivity(new Intent(activity, JunkScanSDKActivity.class));
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_scan);

        // Created before the permission check because initScan can run at once and reads and
        // resets its groups.
        junkData = new ItemProvider();

        progressBar = (ProgressBar) findViewById(R.id.progress);
        countText = (TextView) findViewById(R.id.count);
        totalSizeText = (TextView) findViewById(R.id.refresh_layout);
        gearView = (GearView) findViewById(R.id.gear_view);
        gearContainer = (FrameLayout) findViewById(R.id.gear_container);
        gearIcon = (ImageView) findViewById(R.id.gear_icon);
        sizeText = (TextView) findViewById(R.id.size_value);
        headerLayout = (LinearLayout) findViewById(R.id.junk_item_detail_head_layout);
        itemRow1 = (LinearLayout) findViewById(R.id.junk_item_detail_content_layout);
        itemRow2 = (LinearLayout) findViewById(R.id.junk_item_detail_2_layout);
        itemRow3 = (LinearLayout) findViewById(R.id.junk_item_detail_3_layout);
        itemRow4 = (LinearLayout) findViewById(R.id.junk_item_detail_4_layout);
        itemRow5 = (LinearLayout) findViewById(R.id.junk_item_detail_5_layout);
        itemRow6 = (LinearLayout) findViewById(R.id.junk_item_detail_6_layout);
        itemRow7 = (LinearLayout) findViewById(R.id.junk_item_detail_7_layout);

        // slideInRow walks this list by index, so the rows slide in from row 1 to row 7 in this
        // order.
        itemRows = new ArrayList<>();
        itemRows.add(itemRow1);
        itemRows.add(itemRow2);
        itemRows.add(itemRow3);
        itemRows.add(itemRow4);
        itemRows.add(itemRow5);
        itemRows.add(itemRow6);
        itemRows.add(itemRow7);

        bottomLayout = (LinearLayout) findViewById(R.id.junk_item_bottom_content_layout);
        unitText = (TextView) findViewById(R.id.multi_unit);
        statusText = (TextView) findViewById(R.id.refresh_text);
        tipText = (TextView) findViewById(R.id.tip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        spinnerLeft = (ImageView) findViewById(R.id.dynamic_shadow);
        spinnerRight = (ImageView) findViewById(R.id.static_shadow);
        totalSizeText.setText(SizeLabelUtil.getLabel() + " " + MyApplication.getInstance().getString(R.string.junk_storage_suffix));

        tipText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the release of a touch counts, and only while no reveal or clean animation
                // runs; animating is never cleared after a clean starts, so a second tap does
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && !animating) {
                    animating = true;
                    startClean();
                    slideInRow(0);
                }
                // Every touch event is consumed, including the ones that do not start a clean.
                return true;
            }
        });

        // With storage access already granted the scan starts at once; otherwise the request with
        // code 2333 is made and the permission callbacks below start it.
        if (PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            initScan();
        } else {
            PermissionHelper.requestPermissions(this, getResources().getString(R.string.perms_storage), 2333, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
        });
    }

    /**
     * Copies the state and size of the given group types from the group
     * map into the groups shown by the adapter.
     *
     * @param groupTypes - types to refresh states for
     */
    private void refreshGroups(ArrayList<Integer> groupTypes) {
        // An empty type list leaves the adapter groups untouched.
        if (groupTypes.size() <= 0) {
            return;
        }

        List<ExpandableHeaderItem> groups;
        for (Integer groupType : groupTypes) {
            groups = adapter.getData();

            for (ExpandableHeaderItem group : groups) {
                // Each adapter group takes the subItemCount and totalSize of the map entry with
                // its type as key; the type must also be smaller than the map's entry count, so
                // with 7 entries types 0 to 6 are copied and 7 would be skipped.
                if (group.type == groupType && groupType < groupMap.size()) {
                    group.subItemCount = groupMap.get(groupType).subItemCount;
                    group.totalSize = groupMap.get(groupType).totalSize;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending 8211 message so the result screen is not opened after the activity is
        // gone.
        HandlerUtils.removeAllCallbacks(messageHandler);

        // Detaching the listener stops scan callbacks from touching views of a destroyed activity.
        if (scanManager != null) {
            scanManager.stop();
            scanManager.setListener(null);
            scanManager = null;
        }

        // Setting scanDone also ends the spinner loops, which restart only while it is false.
        scanDone = true;
        TaskUtils.cancelIfRunning(scanSubscription);
        TaskUtils.cancelIfRunning(timerSubscription);
        TaskUtils.cancelIfRunning(predicateSubscription);

        // Stop the cleaner thread if it is running
        if (scanThread != null && scanThread.worker != null) {
            // The cleaner thread is only interrupted; whether it stops depends on CleanTask.
            scanThread.worker.interrupt();
        }

        // junkData's maps are cleared here, so anything still holding its groups sees them empty
        // afterwards.
        junkData.groupMap.clear();
        junkData.groups.clear();

        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }

    /**
     * There are two totals shown in the ui. This calculates
     * the total size and the checked size of the items in the list.
     */
    public final void updateTotals() {
        cleanedSize = 0L;

        // checkedTotal ends up holding the size of every group, while totalStorage holds only what
        // is checked; the names are used as they stand.
        long checkedTotal = 0;
        long totalStorage;

        totalStorage = 0L;

        ArrayList<SubItem> cm;
        ArrayList<CacheEntry> subEntries;
        for (ExpandableHeaderItem group : adapter.getData()) {
            checkedTotal += group.totalSize;

            // A group in state 0 counts whole; groups in state 1 or 2 are summed item by item
            // below.
            if (group.checkState == 0) {
                totalStorage += group.totalSize;
                continue;
            }

            // App cache groups count each selected CacheEntry, whatever the state of its SubItem.
            if (group.type == 1) {
                if (group.subItems != null && group.subItems.size() > 0) {
                    cm = group.subItems;

                    for (SubItem subItem : cm) {
                        subEntries = subItem.children;

                        for (CacheEntry entry : subEntries) {
                            if (entry.selected) {
                                totalStorage += entry.size;
                            }
                        }
                    }
                }
            } else if (group.subItems != null && group.subItems.size() > 0) {
                // Other groups count the full size of each item in state 0; for a partly checked
                // group with items of 10 MB (state 0) and 5 MB (state 1) this adds 10 MB.
                cm = group.subItems;

                for (SubItem subItem : cm) {
                    if (subItem.checkState == 0) {
                        totalStorage += subItem.size;
                    }
                }
            }
        }

        // Kept so finishIfReady can tell an empty scan from one whose items are merely unchecked.
        totalSize = checkedTotal;
        savedTotalSize = totalStorage;

        // cleanedSize was reset to 0 at the start, so after this line it equals totalStorage.
        cleanedSize = cleanedSize + totalStorage;
        FormattedSize size = SizeFormatter2.format(getApplicationContext(), totalStorage);

        sizeText.setText(size.value);
        unitText.setText(size.unit);
    }

    /**
     * If the scan is completed then:
     * Update the totals
     * Stop the scanning animations
     * Show the result
     */
    final void finishIfReady() {
        try {
            // scanDone comes from onScanFinished, cacheDone from the poll in updateScanProgress,
            // sortDone from finishCacheGroup, residualDone and apkDone from the app cache and
            // process callbacks; until all five are set only the list is refreshed.
            if (!scanDone || !cacheDone || !sortDone || !residualDone || !apkDone) {
                adapter.notifyDataSetChanged();
                return;
            }

            // The manager is stopped but kept, so onDestroy still detaches its listener.
            if (scanManager != null) {
                scanManager.stop();
            }

            updateTotals();

            // A zero change duration makes the full refresh below redraw rows without the change
            // animation.
            recyclerView.getItemAnimator().setChangeDuration(0L);
            adapter.notifyDataSetChanged();

            adapter.notifyItemChanged(0);
            adapter.expand(0, false);
            progressAnimator.cancel();
            // Starts from progressValue, the last frame of the cancelled progress animation, so
            // the bar does not jump; for example from 38 to 100 in 500 ms.
            ObjectAnimator progressPos = ObjectAnimator.ofInt(progressBar, "progress", progressValue, 100);

            progressPos.setInterpolator(new LinearInterpolator());
            progressPos.setDuration(500);
            progressPos.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    showScanResult();
                }
            });
            progressPos.start();
            animators.add(progressPos);
            percentAnimator.cancel();

            // Nothing was found in any group, so the list is skipped for the empty result screen;
            // the progress animation started above still runs until finish takes effect.
            if (this.totalSize == 0L) {
                Intent intent = new Intent(this, JunkResultOkActivity.class);
                intent.putExtra("noList", true);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sets every item of the group at the given position to the group's
     * check state.
     */
    @Override
    public final void onGroupCheckChanged(int position) {
        try {
            // position is an index into groupList, the same list the adapter displays.
            ExpandableHeaderItem group = groupList.get(position);
            if (group.subItems != null && group.subItems.size() > 0) {
                for (SubItem subItem : group.subItems) {
                    // A partly checked group (2) pushes state 0 to all its items, so a tap on a
                    // partial header checks everything.
                    subItem.checkState = group.checkState == 1 ? 1 : 0;
                    if (group.type == 1) {
                        Iterator<CacheEntry> iterator = subItem.children.iterator();
                        while (iterator.hasNext()) {
                            // In app cache groups each entry's selected flag follows its item, and
                            // an unchecked item's selectedEntries is emptied.
                            iterator.next().selected = subItem.checkState == 0;
                            if (subItem.checkState != 0) {
                                subItem.selectedEntries.clear();
                            }
                        }
                    }
                }
            }
            // Totals are recomputed before the refresh so the header shows the new checked size.
            updateTotals();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Recomputes the check state of the group with the given type from the
     * check states of its items.
     */
    @Override
    public final void onItemCheckChanged(int groupType) {
        List<ExpandableHeaderItem> groups = adapter.getData();
        ExpandableHeaderItem target = null;
        // If several groups share the type, the last one in the list is used.
        for (ExpandableHeaderItem group : groups) {
            if (group.type == groupType) {
                target = group;
            }
        }
        if (target != null && target.subItems != null && target.subItems.size() > 0) {
            int uncheckedCount = 0;
            int checkedCount = 0;
            boolean partial = false;
            for (SubItem subItem : target.subItems) {
                // Example: items in states 0, 0, 1 give checkedCount 1, then 2, then
                // uncheckedCount 1 on the third, which makes the group 2 and stops the loop.
                if (subItem.checkState == 1) {
                    uncheckedCount++;
                }
                if (subItem.checkState == 0) {
                    checkedCount++;
                }
                if (subItem.checkState == 2) {
                    target.checkState = 2;
                    partial = true;
                    break;
                }
                new StringBuilder().append(checkedCount).append("||").append(uncheckedCount);
                // As soon as both a checked and an unchecked item have been seen the group is
                // partial and the rest of the items are not looked at.
                if (checkedCount != 0 && uncheckedCount != 0) {
                    target.checkState = 2;
                    break;
                }
            }
            // These checks run after the loop. A partly selected item keeps the 2 set inside it.
            if (!partial && checkedCount == 0) {
                // No checked item and no partial item, for example states 1, 1, 1, makes the group
                // unchecked.
                target.checkState = 1;
            }
            // Every item checked makes the group fully checked; this cannot hold after a break,
            // since a break always leaves at least one item not counted as checked.
            if (checkedCount == target.subItems.size()) {
                target.checkState = 0;
            }
        }
        // Runs even when no group of that type exists, so the totals and list are still refreshed.
        updateTotals();
        adapter.notifyDataSetChanged();
    }

    /**
     * Calculator size seen on the previous tick; updateScanProgress adds only the growth since
     * then.
     */
    long lastSize;
    SizeCalculator sizeCalculator;
    ExpandableHeaderItem appGroup;
    ExpandableHeaderItem fileGroup;
    ExpandableHeaderItem cacheGroup;
    ItemProvider junkData;
    ArrayList<ExpandableHeaderItem> groups;
    /**
     * Set to false when the first junk file item (type 4) is built, so only that item gets
     * flagged.
     */
    boolean firstCopyFlag = true;
    /**
     * Holds the cleaner thread so onDestroy can interrupt it.
     */
    CacheCleaner scanThread;
    /**
     * These five flags gate finishIfReady; initScan resets only scanDone and cacheDone.
     */
    boolean scanDone = false;
    boolean cacheDone = false;
    boolean residualDone = false;
    boolean apkDone = false;
    boolean sortDone = false;
    /**
     * Current total size of the found junk
     */
    long cleanedTotal = 0L;
    /**
     * Titles of every item not unchecked, gathered in startClean and passed on as cleanStrs.
     */
    ArrayList<String> cleanedPaths = new ArrayList<String>();
    /**
     * junkData's map from group type to group, set in initScan; refreshGroups and addCleanedSize
     * copy values from it into the adapter's groups.
     */
    LinkedHashMap<Integer, ExpandableHeaderItem> groupMap = null;
    Disposable scanSubscription;
    /**
     * True while the result reveal runs and for good once a clean starts; the tip tap checks it.
     */
    boolean animating;
    AnimatorSet mainAnimatorSet;
    ObjectAnimator shakeAnimatorLeft;
    ObjectAnimator shakeAnimatorRight;
    private Disposable timerSubscription;
    /**
     * Non-null once the final calculator poll exists; from then on the 100 ms scan ticks no longer
     * call updateScanProgress.
     */
    Disposable predicateSubscription;
    TextView tipText;
    int unusedCounterA;
    ImageView spinnerLeft;
    ImageView spinnerRight;
    /**
     * Last animated value of progressAnimator, kept so the final progress run can start where it
     * stopped.
     */
    int progressValue;
    int unusedCounterB;
    /**
     * Size in bytes of the checked junk
     */
    long cleanedSize;
    /**
     * totalCount counts every process item and failedCount those whose state is not 0; together
     * they decide the process group's check state.
     */
    int totalCount;
    int failedCount;
    /**
     * Set to false once the first app cache item is found
     */
    boolean firstAppFlag = true;
    /**
     * Set to false once the first item of group 2 is found
     */
    boolean firstFileFlag = true;
    boolean firstResidualFlag = true;
    /***
     *  Set to false once the first APK is found
     */
    boolean firstApkFlag = true;

    boolean firstLogFlag = true;
    Animation rotateAnimation;

    /**
     * Drives the end of the clean animation and opens the result screen
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {

            // 8210 is sent after the last row slides in; it refreshes the list, then 8211 opens
            // the result one second later.
            switch (msg.what) {
                case 8209:
                    adapter.removeItem(0);
                    break;

                case 8210:
                    adapter.removeItem(0);
                    // After removing the first item, items from the current item count onward are
                    // notified.
                    adapter.notifyItemsFrom(adapter.getItemCount());
                    messageHandler.sendEmptyMessageDelayed(8211, 1000L);
                    break;

                case 8211:
                    Intent intent = new Intent(JunkScanSDKActivity.this, JunkResultActivity.class);
                    // mTotalSize is the found total, saveTotalSize the checked total from the last
                    // updateTotals.
                    intent.putExtra("mTotalSize", cleanedTotal);
                    intent.putStringArrayListExtra("cleanStrs", cleanedPaths);
                    intent.putExtra("saveTotalSize", savedTotalSize);
                    startActivity(intent);
                    JunkScanSDKActivity.this.finish();
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Fades out the scanning header and shows the list with the clean button.
     */
    private void showScanResult() {
        // Cancels the set that still holds the icon slide and the two already cancelled gear and
        // progress animations.
        if (mainAnimatorSet != null && mainAnimatorSet.isRunning()) {
            mainAnimatorSet.cancel();
        }
        // Cleared and hidden here because the spinner loops only stop by themselves once scanDone
        // is true.
        spinnerLeft.clearAnimation();
        spinnerRight.clearAnimation();
        spinnerLeft.setVisibility(View.GONE);
        spinnerRight.setVisibility(View.GONE);
        ObjectAnimator statusFade = ObjectAnimator.ofFloat(statusText, "Alpha", 0.0F, 1.0F);
        ObjectAnimator gearFade = ObjectAnimator.ofFloat(gearView, "Alpha", 1.0F, 0.0F);
        ObjectAnimator iconFade = ObjectAnimator.ofFloat(gearIcon, "Alpha", 1.0F, 0.0F);
        // The tip slides up 100 dp into place while the bottom layout rises 45 dp and the gear
        // area shrinks from 270 dp to 170 dp.
        ObjectAnimator tipSlide = ObjectAnimator.ofFloat(tipText, "TranslationY", DimenUtils.dpToPx(100.0F), 0.0F);
        ObjectAnimator bottomSlide = ObjectAnimator.ofFloat(bottomLayout, "TranslationY", 0.0F, -DimenUtils.dpToPx(45.0F));
        ValueAnimator heightAnimator = ValueAnimator.ofInt((int) DimenUtils.dpToPx(270.0F), (int) DimenUtils.dpToPx(170.0F));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Height is not an animatable view property, so each frame writes it into the
                // layout params.
                ViewGroup.LayoutParams params = gearContainer.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                gearContainer.setLayoutParams(params);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // All six run together for 200 ms.
        set.playTogether(gearFade, bottomSlide, heightAnimator, tipSlide, statusFade, iconFade);
        set.setDuration(200L);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks the tip tap until the reveal has ended.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        set.start();
        animators.add(set);
    }

    private SubItem createApkItem(ApkJunkInfo info) {
        // Type 3 APK item; only the first one built in this activity is flagged.
        SubItem item = new SubItem(3);
        item.size = info.size;
        item.title3 = info.name;
        item.path = info.path;
        item.expanded = false;
        item.checkable = true;
        if (firstApkFlag) {
            firstApkFlag = false;
            item.flagged = true;
        } else {
            item.flagged = false;
        }
        // Flag 1 = PackageManager.GET_ACTIVITIES
        PackageInfo packageArchiveInfo = MyApplication.getInstance().getPackageManager().getPackageArchiveInfo(info.path, 1);
        // A file that cannot be parsed as a package keeps its package name unset.
        if (packageArchiveInfo != null) {
            item.packageName = packageArchiveInfo.applicationInfo.packageName;
        }
        item.updateTag();
        return item;
    }

    private SubItem createResidualItem(ResidualJunkInfo info) {
        // Type 5 residual item, checked by default; only the first one built is flagged.
        SubItem item = new SubItem(5);
        item.size = info.size;
        item.title3 = info.name;
        item.checkState = 0;
        item.path = info.path;
        item.expanded = false;
        item.checkable = true;
        if (firstResidualFlag) {
            firstResidualFlag = false;
            item.flagged = true;
        } else {
            item.flagged = false;
        }
        item.updateTag();
        return item;
    }

    private SubItem createJunkFileItem(JunkFileInfo info) {
        // Type 4 junk file item, checked by default; firstCopyFlag decides the flag.
        SubItem item = new SubItem(4);
        item.size = info.size;
        item.title3 = info.name;
        item.checkState = 0;
        item.path = info.path;
        item.expanded = false;
        item.checkable = true;
        if (firstCopyFlag) {
            firstCopyFlag = false;
            item.flagged = true;
        } else {
            item.flagged = false;
        }
        item.updateTag();
        return item;
    }

    /**
     * Type 6 cache item, checked by default; it is never flagged here, since finishCacheGroup
     * flags the largest cache item after sorting.
     */
    private static SubItem createCacheItem(CacheFileInfo info) {
        String name = info.name;
        SubItem item = new SubItem(6);
        item.size = info.size;
        item.title3 = name;
        item.checkState = 0;
        item.path = info.path;
        item.expanded = false;
        item.checkable = true;
        item.updateTag();
        return item;
    }

    private void addCacheItem(SubItem item) {
        // A missing cache group or item is skipped, but the list is still refreshed.
        if (cacheGroup != null && item != null) {
            cacheGroup.subItems.add(item);
            cacheGroup.totalSize += item.size;
        }
        adapter.notifyDataSetChanged();
    }

    private void addAppCacheItem(AppCacheInfo info) {
        SubItem item = new SubItem(1);
        item.size = info.getSize();
        item.title3 = info.getName();
        item.packageName = info.getPackageName();
        ArrayList<AppCacheEntry> entries = info.getEntries();
        int excludedCount = 0;
        long excludedSize = 0L;
        for (int index = 0; index < entries.size(); index++) {
            AppCacheEntry entry = entries.get(index);
            CacheEntry child = new CacheEntry();
            child.name = entry.getName();
            child.size = entry.getSize();
            // Excluded entries start unselected, the others selected, and their count and bytes
            // are tallied.
            if (entry.isExcluded()) {
                excludedCount++;
                excludedSize += entry.getSize();
                child.selected = false;
            } else {
                child.selected = true;
            }
            child.path = entry.getPath();
            item.children.add(child);
        }
        // State follows the excluded count: none gives 0, all gives 1, a mix gives 2, so 1 of 3
        // excluded gives 2; with no entries both of the first two checks hold and the item ends as
        // 1.
        if (excludedCount == 0) {
            item.checkState = 0;
        }
        if (excludedCount == entries.size()) {
            item.checkState = 1;
        }
        if (excludedCount != 0 && excludedCount != entries.size()) {
            item.checkState = 2;
        }
        item.updateTag();
        item.expanded = false;
        item.checkable = true;
        if (firstAppFlag) {
            firstAppFlag = false;
            item.flagged = true;
        } else {
            item.flagged = false;
        }
        // The full reported size counts toward the found total, excluded bytes included.
        addCleanedBytes(info.getSize());
        appGroup.subItems.add(item);
        appGroup.totalSize = item.size + appGroup.totalSize;
        // The app group's new sum is copied to the adapter's type 1 headers, and any excluded
        // bytes mark them partly checked.
        for (ExpandableHeaderItem group : adapter.getData()) {
            if (group.type == 1) {
                group.totalSize = appGroup.totalSize;
                if (excludedSize != 0L) {
                    group.checkState = 2;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addProcessItem(ProcessInfo info) {
        SubItem item = new SubItem(2);
        item.size = info.size;
        item.title3 = info.name;
        item.packageName = info.packageName;
        totalCount++;
        // A process whose state is not 0 starts unchecked and is counted as failed.
        if (info.state != 0) {
            failedCount++;
            item.checkState = 1;
        } else {
            item.checkState = 0;
        }
        item.updateTag();
        item.expanded = false;
        item.checkable = true;
        if (firstFileFlag) {
            firstFileFlag = false;
            item.flagged = true;
        } else {
            item.flagged = false;
        }
        fileGroup.subItems.add(item);
        fileGroup.totalSize += item.size;
        addCleanedBytes(info.size);
        for (ExpandableHeaderItem group : adapter.getData()) {
            if (group.type == 2) {
                group.totalSize = fileGroup.totalSize;
                // With 4 processes of which 1 failed the group becomes 2; if all 4 failed it
                // becomes 1; with none failed its state is left unchanged.
                if (failedCount == totalCount) {
                    group.checkState = 1;
                    continue;
                }
                if (failedCount > 0) {
                    group.checkState = 2;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the checked items on the cleaner thread, and keeps the names of what it cleans.
     */
    private void startClean() {
        // Items in state 0 or 2 contribute their titles; unchecked ones (1) do not.
        for (ExpandableHeaderItem group : adapter.getData()) {
            for (SubItem subItem : group.subItems) {
                if (subItem.checkState != 1) {
                    cleanedPaths.add(subItem.title3);
                }
            }
        }
        scanThread = new CacheCleaner();
        // CleanTask works on junkData on its own thread; the list is not changed here.
        scanThread.worker = new Thread(new CleanTask(scanThread, junkData));
        scanThread.worker.start();
    }

    /**
     * Slides the row with the given index in from the left; the next row
     * follows when it is done.
     */
    private void slideInRow(final int index) {
        final LinearLayout row = itemRows.get(index);
        // Each row enters from 400 dp left of its place over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(row, "TranslationX", -DimenUtils.dpToPx(400.0F), 0.0F);
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The row becomes visible only when its own slide starts.
                row.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each row starts the next when it ends; after the seventh, 8210 is sent, roughly
                // 2.1 s after the first slide began.
                if (index + 1 < itemRows.size()) {
                    slideInRow(index + 1);
                } else {
                    messageHandler.sendEmptyMessage(8210);
                }
            }
        });
        animator.start();
        animators.add(animator);
    }

    private void addFileItem(SubItem item) {
        if (groups != null && item != null) {
            switch (item.type) {
                case 3:
                case 4:
                case 5:
                    try {
                        // The item's type doubles as an index into junkData's group list, so an
                        // APK (type 3) goes to groups.get(3); types other than 3, 4 and 5 are
                        // ignored.
                        ExpandableHeaderItem group = groups.get(item.type);
                        group.subItems.add(item);
                        group.totalSize += item.size;
                    } catch (Exception e) {
                        // An index or other failure is logged with the list size and the item is
                        // dropped.
                        if (groups != null) {
                            String message = "junkGroupFile::" + groups.size();
                            try {
                                ErrorLogger.log(message);
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                ErrorLogger.log("junkGroupFile::null");
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts the cache group by size, biggest first, and marks it as done.
     */
    private void finishCacheGroup() {
        // Set before the sort so the finishIfReady call at the end sees it.
        sortDone = true;
        for (ExpandableHeaderItem group : junkData.getGroups()) {
            switch (group.type) {
                case 6:
                    Collections.sort(group.subItems, new Comparator<SubItem>() {

                        @Override
                        public int compare(SubItem first, SubItem second) {
                            // Compares second to first, so sizes 5, 20, 10 sort to 20, 10, 5.
                            return Long.compare(second.size, first.size);
                        }
                    });
                    if (group.subItems.size() > 0) {
                        // The largest cache item is the only one flagged in this group.
                        group.subItems.get(0).flagged = true;
                    }
                    // Sets subItemCount to 1, the same value the other finish methods write for
                    // their groups.
                    group.subItemCount = 1;
                    continue;
                default:
                    continue;
            }
        }
        // Adding 0 changes no total; the call is used to copy the type 6 map entry into the
        // adapter and refresh.
        addCleanedSize(Long.valueOf(0L));
        finishIfReady();
    }

    private void finishAppCacheGroup() {
        // Marks residualDone, then sets subItemCount 1 on type 1 both in junkData and in the
        // adapter's groups.
        residualDone = true;
        for (ExpandableHeaderItem group : junkData.getGroups()) {
            switch (group.type) {
                case 1:
                    group.subItemCount = 1;
                    continue;
                default:
                    continue;
            }
        }
        // Both group lists are updated, since the adapter's headers are not refreshed from the map
        // for type 1.
        for (ExpandableHeaderItem group : adapter.getData()) {
            if (group.type == 1) {
                group.subItemCount = 1;
            }
        }
        adapter.notifyDataSetChanged();
        finishIfReady();
    }

    private void finishProcessGroup() {
        // Marks apkDone and sets subItemCount 1 on every type 2 group in both lists.
        apkDone = true;
        for (ExpandableHeaderItem group : junkData.getGroups()) {
            switch (group.type) {
                case 2:
                    group.subItemCount = 1;
                    continue;
                default:
                    continue;
            }
        }
        for (ExpandableHeaderItem group : adapter.getData()) {
            if (group.type == 2) {
                group.subItemCount = 1;
            }
        }
        adapter.notifyDataSetChanged();
        finishIfReady();
    }

    /**
     * Adds the size found by the size calculator since the last tick. Once the
     * scan is done, waits for the calculator to finish.
     */
    private void updateScanProgress() {
        // Only growth since the last tick is added: with lastSize 3000 and scannedSize 5000 the
        // found total rises by 2000.
        long delta = sizeCalculator.scannedSize - lastSize;
        lastSize = sizeCalculator.scannedSize;
        cleanedTotal = delta + cleanedTotal;
        FormattedSize formattedObj = SizeFormatter2.format(getApplicationContext(), cleanedTotal);
        sizeText.setText(formattedObj.value);
        unitText.setText(formattedObj.unit);
        // Only type 0 is copied from the group map on each tick.
        ArrayList<Integer> types = new ArrayList<>();
        types.add(Integer.valueOf(0));
        refreshGroups(types);
        finishIfReady();
        if (scanDone) {
            // Once the scan is done, a second 100 ms poll waits for the calculator thread to stop
            // running.
            Flowable<Long> ticks = Flowable.interval(100L, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.computation());
            Predicate<Long> predicate = new Predicate<Long>() {

                @Override
                public boolean test(Long tick) {
                    // Ticks are let through only after the calculator clears its running flag.
                    return !sizeCalculator.running;
                }
            };
            ObjectHelper.requireNonNull(predicate, "predicate is null");
            predicateSubscription = ticks.filter(predicate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {

                        @Override
                        public void accept(Long tick) {
                            // The poll cancels itself on its first passing tick, so cacheDone is
                            // set and finishIfReady runs once from here.
                            TaskUtils.cancelIfRunning(predicateSubscription);
                            cacheDone = true;
                            finishIfReady();
                        }
                    });
        } else {
            // While scanning, the status line shows the path the calculator is working on.
            countText.setText(getResources().getString(R.string.junk_scanning_prefix) + sizeCalculator.currentPath);
        }
    }

    private void startSpinnerAnimation() {
        spinnerLeft.setVisibility(View.VISIBLE);
        // Pivots lie 5.69 view widths right and left of each view's left edge, so each image
        // swings along a wide arc, 50 and 10 degrees over one second.
        RotateAnimation leftRotation = new RotateAnimation(0.0F, 50.0F, Animation.RELATIVE_TO_SELF, 5.69F, Animation.RELATIVE_TO_SELF, 0.5F);
        leftRotation.setDuration(1000L);
        leftRotation.setInterpolator(new LinearInterpolator());
        leftRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The same animation is restarted on each end until scanDone turns true.
                if (!scanDone) {
                    spinnerLeft.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        spinnerLeft.startAnimation(leftRotation);
        spinnerRight.setVisibility(View.VISIBLE);
        RotateAnimation rightRotation = new RotateAnimation(0.0F, 10.0F, Animation.RELATIVE_TO_SELF, -5.69F, Animation.RELATIVE_TO_SELF, 0.5F);
        rightRotation.setDuration(1000L);
        rightRotation.setInterpolator(new LinearInterpolator());
        rightRotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!scanDone) {
                    spinnerRight.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        spinnerRight.startAnimation(rightRotation);
    }

    /**
     * Adds the given size to the found total and refreshes the cache group.
     */
    private void addCleanedSize(Long value) {
        // Adds to the found total, then copies the type 6 group's count and size from the map into
        // the adapter.
        addCleanedBytes(value.longValue());

        List<ExpandableHeaderItem> groups;
        groups = adapter.getData();

        for (ExpandableHeaderItem group : groups) {
            // Copy only happens when the map holds more than 6 entries.
            if (group.type == 6 && 6 < groupMap.size()) {
                group.subItemCount = groupMap.get(6).subItemCount;
                group.totalSize = groupMap.get(6).totalSize;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Increases the found total by the given size and shows it.
     */
    private void addCleanedBytes(long size) {
        cleanedTotal += size;
        FormattedSize formattedObj = SizeFormatter2.format(getApplicationContext(), cleanedTotal);
        sizeText.setText(formattedObj.value);
        unitText.setText(formattedObj.unit);
    }

    /**
     * Adds a found size and refreshes the file groups.
     */
    public final void addFoundSize(long size) {

        addCleanedBytes(size);

        // File groups 4, 5 and 3 are refreshed from the map after each APK, residual or junk file
        // find.
        ArrayList<Integer> groups = new ArrayList<Integer>();
        groups.add(Integer.valueOf(4));
        groups.add(Integer.valueOf(5));
        groups.add(Integer.valueOf(3));
        refreshGroups(groups);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity directly; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public final void onPermissionsGranted() {
        // The scan starts whether storage access is granted or denied.
        initScan();
    }

    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {
        initScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initScan();
    }

    private void initScan() {

        // Colors are read here rather than in onCreate because this runs again through the
        // permission callbacks.
        baseColor = getResources().getColor(R.color.junk_accent);
        startColor = getResources().getColor(R.color.junk_fade_mid);
        endColor = getResources().getColor(R.color.junk_fade_end);
        accentColor = getResources().getColor(R.color.junk_accent);
        // Only scanDone and cacheDone are reset; the other three flags keep any earlier value.
        scanDone = false;
        cacheDone = false;

        // Reset every group before a new scan
        for (ExpandableHeaderItem group : junkData.groups) {
            group.totalSize = 0L;
            group.subItems.clear();
            group.subItemCount = 0;
        }

        groupMap = junkData.groupMap;
        // The adapter shows the display groups, while scan results go into the map and group list
        // read below.
        groupList = junkData.getDisplayGroups();
        adapter = new JunkAdapter(groupList);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Check changes from the list come back to onGroupCheckChanged and onItemCheckChanged.
        adapter.checkListener = this;

        sizeCalculator = new SizeCalculator(junkData);
        SizeCalculator calculator = sizeCalculator;
        // The calculator thread is started only if it is not already running, with its size reset
        // to 0.
        if (!calculator.running) {
            calculator.running = true;
            calculator.scannedSize = 0L;
            new Thread(new SizeCalculator.ScanTask(calculator)).start();
        }

        // Every 100 ms a tick on a new thread is moved to the main thread, where it calls
        // updateScanProgress until predicateSubscription exists.
        scanSubscription = Flowable.interval(100L, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.newThread())
                .map(new Function<Long, Long>() {

                    @Override
                    public Long apply(Long tick) {
                        return sizeCalculator.scannedSize;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long size) {
                        if (predicateSubscription == null) {
                            updateScanProgress();
                        }
                    }
                });

        groups = junkData.getGroups();
        // Types 1, 2 and 6 are cached as fields for the add methods; file types go through the
        // group list.
        appGroup = junkData.groupMap.get(1);
        fileGroup = junkData.groupMap.get(2);
        cacheGroup = junkData.groupMap.get(6);
        scanManager = MyApplication.getAdHelper();
        scanManager.prepare();
        // The listener is set before start so results from the first moment reach the activity.
        scanManager.setListener(new JunkScanListener() {

            @Override
            public void onAppCacheFound(AppCacheInfo info) {
                addAppCacheItem(info);
            }

            @Override
            public void onAppCacheFinished() {
                finishAppCacheGroup();
            }

            @Override
            public void onAppCacheFailed() {
                // A failed app cache scan still marks residualDone so finishIfReady is not
                // blocked.
                residualDone = true;
                finishIfReady();
            }

            @Override
            public void onProcessFound(ProcessInfo info) {
                addProcessItem(info);
            }

            @Override
            public void onProcessFinished() {
                finishProcessGroup();
            }

            @Override
            public void onProcessFailed() {
                // A failed process scan still marks apkDone.
                apkDone = true;
                finishIfReady();
            }

            @Override
            public void onApkFound(ApkJunkInfo info) {
                // Each find is filed under its group, then its size is added to the found total
                // and groups 3 to 5 are refreshed.
                addFileItem(createApkItem(info));
                addFoundSize(info.size);
            }

            @Override
            public void onResidualFound(ResidualJunkInfo info) {
                addFileItem(createResidualItem(info));
                addFoundSize(info.size);
            }

            @Override
            public void onJunkFileFound(JunkFileInfo info) {
                addFileItem(createJunkFileItem(info));
                addFoundSize(info.size);
            }

            @Override
            public void onCacheFound(CacheFileInfo info) {
                // Cache finds go to the type 6 group and refresh it from the map.
                addCacheItem(createCacheItem(info));
                addCleanedSize(Long.valueOf(info.size));
            }

            @Override
            public void onCacheFinished() {
                finishCacheGroup();
            }

            @Override
            public void onScanFinished() {
                scanDone = true;
                // The file groups (APK, junk and residual files) are complete with the scan.
                for (ExpandableHeaderItem group : adapter.getData()) {
                    if (group.type >= 3 && group.type <= 5) {
                        group.subItemCount = 1;
                    }
                }
            }
        });
        scanManager.start();

        // Five ticks at 0, 150, 300, 450 and 600 ms, each forcing a full list refresh.
        Flowable<Long> flowable = Flowable.intervalRange(0L, 5L, 0L, 150L, TimeUnit.MILLISECONDS);

        timerSubscription = RxJavaPlugins.onAssembly(new FlowableOnBackpressureDrop<Long>(flowable))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long tick) {
                        adapter.notifyDataSetChanged();
                    }
                });

        // The gear's percentNow runs 0 to 7 over 7 s and restarts forever until finishIfReady
        // cancels it.
        percentAnimator = ObjectAnimator.ofFloat(gearView, "percentNow", 0.0F, 7.0F);
        percentAnimator.setInterpolator(new LinearInterpolator());
        percentAnimator.setRepeatCount(ValueAnimator.INFINITE);
        percentAnimator.setRepeatMode(ValueAnimator.RESTART);
        percentAnimator.setDuration(7000L);

        ObjectAnimator iconSlide = ObjectAnimator.ofFloat(gearIcon, "TranslationY", DimenUtils.dpToPx(100.0F), 0.0F);

        iconSlide.setDuration(500L);

        Random random = new Random();
        // The bar aims at a random 70 to 79 over 7 s; finishIfReady cancels it and runs the rest
        // up to 100.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, random.nextInt(10) + 70);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores each frame so the final progress run starts from here.
                progressValue = (Integer) animation.getAnimatedValue();
            }
        });

        progressAnimator.setDuration(7000L);

        mainAnimatorSet = new AnimatorSet();
        // The spinners start together with this set.
        mainAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                startSpinnerAnimation();
            }
        });
        mainAnimatorSet.playTogether(iconSlide, progressAnimator, percentAnimator);
        mainAnimatorSet.start();
        animators.add(mainAnimatorSet);

        int fromColor = accentColor;
        int midColor = this.startColor;
        int toColor = this.endColor;
        // Background fades from the accent color through the middle to the end color over 3 s.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, midColor, toColor);
        final ColorDrawable colorDrawable = new ColorDrawable(fromColor);

        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The same drawable is recolored and set again on each frame.
                colorDrawable.setColor(value);
                gearContainer.setBackgroundDrawable(colorDrawable);
            }
        });
        colorAnimator.setStartDelay(0L);
        colorAnimator.setDuration(3000L);
        colorAnimator.start();
        animators.add(colorAnimator);
    }

}
