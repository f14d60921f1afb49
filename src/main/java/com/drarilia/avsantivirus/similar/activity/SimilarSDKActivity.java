/*
 * Runs a grouped similar-item scan through a ScanManager and lists the groups it finds. Results,
 * totals and the finished flag live in static fields, so a later instance shows them without
 * rescanning. When scanFinished is false, loadContent resets all static results and registers a
 * callback that appends and sums each group. It then starts the scan and polls every 100 ms to
 * show DuplicateManager.lastPath. onScanFinished preselects duplicates through
 * SimilarResultManager, reveals the list and rebuilds the adapter over resultGroups. The switch
 * and the confirm dialog change the selection through SimilarResultManager and reload resultGroups
 * into the adapter.
 */
package com.drarilia.avsantivirus.similar.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ClickThrottle;
import unnamed.ConfirmDeleteDialog;
import unnamed.DimenUtils;
import unnamed.GroupModel;
import unnamed.ImageItem;
import unnamed.PermissionActivity;
import unnamed.DuplicateManager;
import unnamed.GroupScanCallback;
import unnamed.ScanManager;
import unnamed.SimilarResultManager;
import unnamed.SimilarSetAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.SpanUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

public class SimilarSDKActivity extends PermissionActivity {
    DynamicHeadRecyclerView recyclerView;
    SwitchCompat selectAllSwitch;
    public TextView cleanButton;
    LinearLayout loadingLayout;
    TextView sizeLabel;

    private TextView totalSizeText;

    SimilarSetAdapter adapter;
    private FrameLayout headerContainer;

    /**
     * Set to selectableCount by select-all and to 0 after clearing or deleting; updateSizeViews
     * does not read it.
     */
    public int selectedCount;

    private Disposable scanSubscription;

    /**
     * Obtained from MyApplication.getAdHelper only when a new scan starts; onDestroy stops it and
     * detaches the callback.
     */
    private ScanManager scanTask;

    /**
     * Static, so it outlives this instance: once true, each later loadContent skips the scan and
     * shows the stored resultGroups.
     */
    public static boolean scanFinished;
    /**
     * Filled by onGroupFound in callback order, handed to the adapter by setupRecyclerView, and
     * reloaded into it after a select or delete.
     */
    public static List<GroupModel> resultGroups = new ArrayList<>();
    /**
     * Cleared together with resultGroups when a new scan starts.
     */
    public static List<GroupModel> cachedGroups = new ArrayList<>();

    /**
     * Read by updateSizeViews: totalSize, in bytes, for the header, and selectedSize for the label
     * and the button state. This class only resets them to 0.
     */
    public static long totalSize;
    public static long selectedSize;
    public static int selectableCount;
    public static boolean allChecked;

    /**
     * Running sums over every item of every found group. For example, a group with items of size
     * 2,000 and 3,000 adds 5,000 to itemsSize and 2 to itemCount.
     */
    public static long itemsSize = 0;
    public static long itemCount = 0;

    Animation touchAnimation;
    int scrollUpDistance;
    int scrollDownDistance;
    boolean bottomHidden;
    boolean bottomShown = true;
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_duplicate_cleaner_layout);

        // Looked up first because setDynamicView below receives it as the list's dynamic header.
        headerContainer = (FrameLayout) findViewById(R.id.similar_header_container);

        setStatusBarColor(getResources().getColor(R.color.global_background_color));

        cleanButton = (TextView) findViewById(R.id.clean);

        // Consumes every event; only DOWN and UP play animations, and the confirm dialog opens
        // when the release animation ends.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchAnimation = AnimationUtils.loadAnimation(SimilarSDKActivity.this, R.anim.cleanbuttonpressanimation);
                        cleanButton.startAnimation(touchAnimation);
                        break;
                    case MotionEvent.ACTION_UP:
                        touchAnimation = AnimationUtils.loadAnimation(SimilarSDKActivity.this, R.anim.cleanbuttonreleaseanimation);
                        touchAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // A repeat reported by ClickThrottle for this button id plays the
                                // animation but opens no dialog.
                                if (!ClickThrottle.isDuplicate(cleanButton.getId())) {
                                    ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(SimilarSDKActivity.this);
                                    dialog.listener = new ConfirmDeleteDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                            // Deletion runs before updateSizeViews so the totals
                                            // are current. allChecked is then cleared and the
                                            // adapter reloaded with resultGroups as the deletion
                                            // left it.
                                            SimilarResultManager.deleteSelected();
                                            updateSizeViews();
                                            allChecked = false;
                                            adapter.setItems(resultGroups);
                                            selectedCount = 0;
                                            cleanButton.setEnabled(false);
                                            cleanButton.setSelected(false);

                                        }
                                    };
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        cleanButton.startAnimation(touchAnimation);
                        break;
                }
                return true;
            }
        });

        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.recyclerView_cleaner_similar);
        recyclerView.setDynamicView(headerContainer);
        // Builds an adapter over the static resultGroups before the branch below decides whether
        // to rescan; a new scan builds another adapter in onScanFinished.
        setupRecyclerView();
        loadingLayout = (LinearLayout) findViewById(R.id._loadingLayout);
        totalSizeText = (TextView) findViewById(R.id.similarScanTotalSize);
        sizeLabel = (TextView) findViewById(R.id.similarScanFileSize);
        selectAllSwitch = (SwitchCompat) findViewById(R.id.selectAllSwitch);


        // Set before the listener is attached so restoring allChecked does not trigger select or
        // clear.
        selectAllSwitch.setChecked(allChecked);
        selectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SimilarResultManager.selectDuplicates();
                    updateSizeViews();
                    adapter.setItems(resultGroups);
                    // Copied after selectDuplicates has run, so it takes the count that call
                    // produced.
                    selectedCount = selectableCount;
                    cleanButton.setEnabled(true);
                    cleanButton.setSelected(true);
                }
                else {
                    SimilarResultManager.clearSelection();
                    updateSizeViews();
                    allChecked = false;
                    adapter.setItems(resultGroups);
                    selectedCount = 0;
                    cleanButton.setEnabled(false);
                    cleanButton.setSelected(false);
                }
            }
        });

        if (scanFinished) {
            cleanButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            updateSizeViews();
            // With the listener already attached, setChecked fires onCheckedChanged if allChecked
            // differs from the switch.
            selectAllSwitch.setChecked(allChecked);
        }
        else {
            // Every static result and total is reset before a new scan, so sums from an earlier
            // scan are not added to this one.
            resultGroups.clear();
            cachedGroups.clear();

            selectedCount = 0;
            totalSize = 0;
            selectedSize = 0;
            selectableCount = 0;
            allChecked = false;
            itemsSize = 0;
            itemCount = 0;

            scanTask = MyApplication.getAdHelper();
            scanTask.setCallback(new GroupScanCallback() {
                @Override
                public void onGroupFound(GroupModel group) {

                    // Sums each group's items before appending it; an empty group adds nothing to
                    // the sums but is still added to resultGroups.
                    for (int j = 0; j < group.items.size(); j++) {
                        ImageItem item = group.items.get(j);
                        itemsSize = itemsSize + item.size;
                        itemCount++;
                    }
                    resultGroups.add(group);
                }

                @Override
                public void onScanFinished() {
                    // Setting this first ends the poller through its takeUntil predicate and makes
                    // updateSizeViews below write the selection text.
                    scanFinished = true;
                    // The whole result is preselected before the counts are shown.
                    SimilarResultManager.selectDuplicates();
                    ObjectAnimator animX = ObjectAnimator.ofFloat(sizeLabel, "RotationY", 90f, 0f);
                    animX.setDuration(200);
                    animX.start();
                    animators.add(animX);
                    cleanButton.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updateSizeViews();
                    selectAllSwitch.setChecked(allChecked);
                    // Built last, after selection, so the new adapter starts from the selected
                    // state of resultGroups.
                    setupRecyclerView();


                }
            });
            // The callback was registered just above, so it is in place before the scan begins.
            scanTask.startGroupScan();
            // Show the scan progress text until the scan has finished
            scanSubscription = Flowable.interval(100L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .takeUntil(new Predicate<Long>() {
                        @Override
                        public boolean test(Long tick) {
                            // Stop predicate: true once onScanFinished has run.
                            return scanFinished;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            // Once finished, the label keeps the highlighted size set in
                            // onScanFinished instead of DuplicateManager.lastPath.
                            if (!scanFinished) {
                                sizeLabel.setText(DuplicateManager.lastPath);
                            }
                        }
                    });

        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Downward travel must exceed 30 px without an upward move in between: dy values
                // 20 then 15 reach 35 and hide the button. A dy of 0 falls into the else branch
                // and resets scrollDownDistance.
                if (dy > 0) {
                    scrollDownDistance = scrollDownDistance + dy;
                    scrollUpDistance = 0;
                    if (scrollDownDistance > 30 && bottomShown) {
                        bottomHidden = true;
                        bottomShown = false;
                        // Each animator is created once and reused. The opposite one is cancelled
                        // if running, so only one drives translationY, moving the button between 0
                        // and 100 dp below its resting place.
                        if (hideAnimator == null) {
                            if (showAnimator != null && showAnimator.isRunning()) {
                                showAnimator.cancel();
                            }
                            hideAnimator = ObjectAnimator.ofFloat(cleanButton, "TranslationY", new float[]{0f, DimenUtils.dpToPx(100f)});
                            hideAnimator.setDuration(300);
                            hideAnimator.start();
                            animators.add(hideAnimator);
                        } else {
                            if (!hideAnimator.isRunning()) {
                                if (showAnimator != null && showAnimator.isRunning()) {
                                    showAnimator.cancel();
                                }
                                hideAnimator.start();
                                animators.add(hideAnimator);
                            }
                        }
                    }
                } else {
                    scrollUpDistance = scrollUpDistance + dy;
                    scrollDownDistance = 0;
                    // Upward dy is negative, so the sum must drop below -30, as -10 then -25 gives
                    // -35; bottomHidden lets this fire only after a hide.
                    if (scrollUpDistance < -30 && bottomHidden) {
                        bottomHidden = false;
                        bottomShown = true;
                        if (showAnimator == null) {
                            if (hideAnimator != null && hideAnimator.isRunning()) {
                                hideAnimator.cancel();
                            }
                            showAnimator = ObjectAnimator.ofFloat(cleanButton, "TranslationY", new float[]{DimenUtils.dpToPx(100f), 0f});
                            showAnimator.setDuration(300);
                            showAnimator.start();
                            animators.add(showAnimator);
                        } else {
                            if (!showAnimator.isRunning()) {
                                if (hideAnimator != null && hideAnimator.isRunning()) {
                                    hideAnimator.cancel();
                                }
                                showAnimator.start();
                                animators.add(showAnimator);
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Per instance, so the decoration is added once to this activity's RecyclerView although
     * setupRecyclerView can run twice.
     */
    private boolean spacingAdded;

    /**
     * Reassigns adapter, so later setItems calls from the switch and dialog reach the adapter
     * currently attached.
     */
    public final void setupRecyclerView(){
        adapter = new SimilarSetAdapter(this, resultGroups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!spacingAdded) {
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            spacingAdded = true;
        }
        recyclerView.setAdapter(adapter);
    }

    public final void updateSizeViews() {
        // Integer division gives whole MiB with truncation: 3,145,727 bytes shows 2.
        Long tSize = totalSize / 1024 / 1024;
        totalSizeText.setText(tSize.toString());

        if (scanFinished) {
            // Passes the full text and its number part to SpanUtils.highlightText: with
            // selectedSize 42 the text is "42 " plus the clean string, and the part is "42".
            SpannableString string = SpanUtils.highlightText(selectedSize + " " + getResources().getString(R.string.clean), selectedSize + "", 17);
            sizeLabel.setText(string);
        }

        // The button is enabled and highlighted exactly when selectedSize is non-zero.
        if (selectedSize != 0) {
            cleanButton.setEnabled(true);
            cleanButton.setSelected(true);
        }
        else {
            cleanButton.setEnabled(false);
            cleanButton.setSelected(false);
        }
    }


    @Override
    protected void onDestroy() {
        Glide.get(this).clearMemory();

        if (scanSubscription != null && (!scanSubscription.isDisposed())) {
            scanSubscription.dispose();
        }
        // The callback writes to this activity's views, so the scan is stopped and the callback
        // detached before the activity goes away.
        if (scanTask != null) {
            scanTask.stop();
            scanTask.setCallback((GroupScanCallback) null);
        }
        super.onDestroy();
    }

}
