/*
 * Shows the results of the large-file scan held in FileScanner's static fields and lets the user
 * delete the checked files. While a scan runs, a magnifying glass circles on the scan layout and a
 * 50 ms poll copies the running totals into the header. When the scan state reaches -1,
 * loadFileList swaps in the list, a new adapter and the selection bookkeeping. A confirmed delete
 * removes the checked entries from FileScanner.foundFiles and from disk, then updates the adapter
 * and the totals. Scrolling slides the delete button by 100 dp, and onDestroy stops the poll and
 * the glass animation.
 */
package com.drarilia.avsantivirus.bigfile.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;
import com.drarilia.avsantivirus.bigfile.view.MagnifyingGlassView;
import com.drarilia.avsantivirus.junk.view.CustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityNavigator;
import unnamed.ClickThrottle;
import unnamed.ConfirmDialog;
import unnamed.DimenUtils;
import unnamed.ErrorLogger;
import unnamed.FileAdapter;
import unnamed.FileDeleter;
import unnamed.FileScanner;
import unnamed.FileTypeInfo;
import unnamed.ItemChangeAnimator;
import unnamed.OnItemCheckedListener;
import unnamed.PermissionActivity;
import unnamed.PermissionHelper;
import unnamed.SpaceItemDecoration;
import unnamed.TaskUtils;

public class BigFilesPickActivity extends PermissionActivity {

    /**
     * These view references are filled in loadContent and used from listeners that fire only after
     * it has run.
     */
    FrameLayout scanLayout;
    CustomFontTextView titleText;
    TextView deleteButton;
    TextView sizeText, totalText;
    TextView countText;
    FileAdapter adapter;
    FrameLayout selectAllLayout;
    private LinearLayout emptyLayout;
    private MagnifyingGlassView magnifyingGlass;
    private DynamicHeadRecyclerView recyclerView;
    /**
     * Adapter positions of the checked rows are kept as boxed Integers so that single values can
     * be removed by value. selectedCount mirrors its size.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    int selectedCount;
    LinearLayout listLayout;

    @Override
    protected final void loadContent() {
        // The scan is started here only when the intent carries the "formmain" flag. Otherwise the
        // poll below follows whatever state FileScanner already has.
        if (getIntent().getBooleanExtra("formmain", false))
            FileScanner.startScan();
        setContentView(R.layout.activity_big_files_pick);
        try {
            ActivityNavigator.setStatusBarColor(
                    this, getResources().getColor(R.color.RedPinkFace));
        } catch (Exception e) {
            // A failure to set the status bar colour is only logged, and any error from the logger
            // itself is ignored, so setup continues either way.
            try {
                ErrorLogger.logException(e);
            } catch (Exception e2) {}
        }


        // 后退
        TextView titleTxt = (TextView)findViewById(R.id.header_title);
        titleTxt.setText(getResources().getString(R.string.TITLE_BIG_FILE));
        findViewById(R.id.header_back_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });


        scanLayout = (FrameLayout) findViewById(R.id.layout_scan);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        totalText = (TextView) findViewById(R.id.totalText);
        magnifyingGlass = (MagnifyingGlassView) findViewById(R.id.magnifying_glass);
        titleText = (CustomFontTextView) findViewById(R.id.title);
        titleText.setTextColor(getResources().getColor(R.color.RedPinkFaceDarker));
        selectAllLayout = (FrameLayout) findViewById(R.id.select_all);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        selectAllLayout.setEnabled(false);
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap here runs a fresh scan: it brings back the scan layout and animation,
                // hides the list, sets the state to -2 so the poll does not see -1 too early, and
                // starts polling again.
                scanLayout.setVisibility(View.VISIBLE);
                startRadarAnimation();
                titleText.setTextColor(getResources().getColor(R.color.RedPinkFaceDarker));
                selectAllLayout.setEnabled(false);
                listLayout.setVisibility(View.GONE);
                FileScanner.scanState = -2;
                FileScanner.startScan();
                checkScanState();
            }
        });
        // The touch listener plays a press animation on ACTION_DOWN and a release animation on
        // ACTION_UP. The confirm dialog opens only when the release animation ends.
        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    clickAnimation = AnimationUtils.loadAnimation(BigFilesPickActivity.this, R.anim.animation_in);
                    deleteButton.startAnimation(clickAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickAnimation = AnimationUtils.loadAnimation(BigFilesPickActivity.this, R.anim.animation_out);
                    clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // ClickThrottle keys repeat detection on the button's id, so releases
                            // that come too close together do not open a second dialog.
                            if (!ClickThrottle.isDuplicate(deleteButton.getId())) {
                                ConfirmDialog dialog = new ConfirmDialog(BigFilesPickActivity.this);
                                dialog.callback = new ConfirmDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // The iterator's remove is used so that foundFiles can
                                        // shrink while it is being walked. The byte total and file
                                        // count drop by each deleted file's length and by one.
                                        Iterator<FileTypeInfo> iterator = FileScanner.foundFiles.iterator();
                                        while (iterator.hasNext()) {
                                            FileTypeInfo info = iterator.next();
                                            if (info.selected) {
                                                File file = info.file;
                                                FileScanner.totalBytes -= file.length();
                                                --FileScanner.fileCount;
                                                FileDeleter.delete(file);
                                                iterator.remove();
                                            }
                                        }
                                        // Once the sorted positions are removed in ascending
                                        // order, every later row has shifted up by the number
                                        // already removed, hence pos - i. For example, selections
                                        // {5, 2, 7} sort to 2, 5, 7 and notify 2, 4 and 5.
                                        Collections.sort(selectedPositions);
                                        for (int i = 0; i < selectedPositions.size(); i++) {
                                            int pos = selectedPositions.get(i);
                                            adapter.notifyItemRemoved(pos - i);
                                        }
                                        selectedPositions.clear();
                                        selectedCount = 0;
                                        deleteButton.setEnabled(false);
                                        deleteButton.setSelected(false);
                                        // Integer division truncates to whole megabytes: 5,500,000
                                        // bytes gives 5.
                                        Long allMem = FileScanner.totalBytes / 1024L / 1024L;
                                        sizeText.setText(String.valueOf(allMem));
                                        countText.setText(getResources().getString(R.string.TOTAL_PREFIX) +" " + FileScanner.currentPath);
                                        totalText.setText(getResources().getString(R.string.TOTAL_PREFIX) +" " + FileScanner.currentPath);
                                        if (FileScanner.foundFiles.size() == 0) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        }
                                        selectAllLayout.setEnabled(false);
                                    }
                                };
                                dialog.show();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    deleteButton.startAnimation(clickAnimation);
                }
                // Returning true consumes every touch, so the button relies on this listener and
                // not on a click listener.
                return true;
            }
        });
        sizeText = (TextView) findViewById(R.id.sizeText);
        countText = (TextView) findViewById(R.id.countText);
        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.list);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);


        recyclerView.setLayoutManager(linearLayoutManager);
        listLayout = (LinearLayout) findViewById(R.id.listLayout);
        recyclerView.setDynamicView(listLayout);
        ItemChangeAnimator itemChangeAnimator = new ItemChangeAnimator();
        recyclerView.setItemAnimator(itemChangeAnimator);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        startRadarAnimation();
        checkScanState();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means content moved up. Distances add up per direction and reset
                // when the direction flips, so only 30 px of steady scrolling one way triggers a
                // slide.
                if (dy > 0) {
                    scrollDownDistance += dy;
                    scrollUpDistance = 0;
                    // hideAllowed and buttonShown toggle as a pair, so each direction fires once
                    // until the other direction has fired. The animators are created lazily,
                    // reused, and cancel the opposite one while it is running.
                    if (scrollDownDistance > 30 && hideAllowed) {
                        buttonShown = true;
                        hideAllowed = false;
                        if (showAnimator == null) {
                            if (hideAnimator != null && hideAnimator.isRunning()) {
                                hideAnimator.cancel();
                            }
                            // showAnimator moves the button from its place to 100 dp lower.
                            showAnimator = ObjectAnimator.ofFloat(deleteButton, "TranslationY", 0, DimenUtils.dpToPx(100));
                            showAnimator.setDuration(300);
                            showAnimator.start();
                            animators.add(showAnimator);
                        } else if (!showAnimator.isRunning()) {
                            if (hideAnimator != null && hideAnimator.isRunning()) {
                                hideAnimator.cancel();
                            }
                            showAnimator.start();
                            animators.add(showAnimator);
                        }
                    }
                } else {
                    scrollUpDistance += dy;
                    scrollDownDistance = 0;
                    // scrollUpDistance is negative here because dy is zero or less, so the
                    // threshold is -30.
                    if (scrollUpDistance < -30 && buttonShown) {
                        buttonShown = false;
                        hideAllowed = true;
                        if (hideAnimator == null) {
                            if (showAnimator != null && showAnimator.isRunning()) {
                                showAnimator.cancel();
                            }
                            // hideAnimator moves the button back from 100 dp lower to its resting
                            // place.
                            hideAnimator = ObjectAnimator.ofFloat(deleteButton, "TranslationY", DimenUtils.dpToPx(100), 0);
                            hideAnimator.setDuration(300);
                            hideAnimator.start();
                            animators.add(hideAnimator);
                        } else if (!hideAnimator.isRunning()) {
                            if (showAnimator != null && showAnimator.isRunning()) {
                                showAnimator.cancel();
                            }
                            hideAnimator.start();
                            animators.add(hideAnimator);
                        }
                    }
                }
            }
        });
    }

    int scrollDownDistance;
    int scrollUpDistance;
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;
    boolean hideAllowed = true;
    boolean buttonShown;
    Animation clickAnimation;

    // scan state: -1 means the scan has finished, 1 means it is still running
    final void checkScanState() {
        // When the scan is already done, the list is built at once. Otherwise a 50 ms interval
        // ticks on the io scheduler and completes through takeUntil on the first tick that sees
        // -1, a tick that still reaches the consumer. onBackpressureDrop discards ticks the main
        // thread has not kept up with. The subscription is kept in disposable so that onDestroy
        // can cancel it.
        if (FileScanner.scanState == -1) loadFileList();
        else disposable = Flowable.interval(50L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        switch(FileScanner.scanState) {
                            case -1: return true;
                            default: return false;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        // The state is read again on the main thread. A value of -1 builds the
                        // list, 1 refreshes the megabyte total and current path, and any other
                        // value, such as -2, leaves the views unchanged.
                        switch (FileScanner.scanState) {
                            case -1:
                                loadFileList();
                                break;
                            case 1:
                                Long allMem = FileScanner.totalBytes / 1024L / 1024L;
                                sizeText.setText(String.valueOf(allMem));
                                countText.setText(getResources().getString(R.string.TOTAL_PREFIX) +" " + FileScanner.currentPath);
                                totalText.setText(getResources().getString(R.string.TOTAL_PREFIX) +" " + FileScanner.currentPath);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With storage permission granted, the delete button rises from 130 dp below into place
        // over 500 ms each time the activity resumes.
        if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(deleteButton, "translationY", DimenUtils.dpToPx(130), 0);
            translationAnimator.setDuration(500);
            translationAnimator.start();
            animators.add(translationAnimator);
        }
    }

    @Override
    protected void onDestroy() {
        // The glass animation and the poll are stopped before the superclass teardown, so neither
        // keeps touching views after destruction.
        if (magnifyingGlass != null) magnifyingGlass.cancelAnimation();
        TaskUtils.cancelIfRunning(disposable);
        super.onDestroy();
    }

    private Disposable disposable;


    /**
     * Switches the screen from scanning to results and rebuilds the selection from scratch.
     * Counters are cleared before the adapter is created, then rebuilt from the files already
     * flagged selected.
     */
    public final void loadFileList() {
        listLayout.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        selectAllLayout.setEnabled(true);
        titleText.setTextColor(getResources().getColor(R.color.Grey));
        scanLayout.setVisibility(View.GONE);
        // The empty notice is shown here, and also after a delete leaves the list empty.
        if (FileScanner.foundFiles.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        startRadarAnimation();
        selectedCount = 0;
        selectedPositions.clear();
        deleteButton.setEnabled(false);
        deleteButton.setSelected(false);
        adapter = new FileAdapter(this);
        adapter.setListener(new OnItemCheckedListener<FileTypeInfo>() {
                                @Override
                                public void onItemChecked(boolean isChecked, int position) {
                                    // selectedCount only decides the button state. The button is
                                    // enabled from the first check and disabled again when the
                                    // count returns to zero.
                                    if (isChecked) {
                                        selectedCount++;
                                        if (selectedCount > 0) {
                                            deleteButton.setEnabled(true);
                                            deleteButton.setSelected(true);
                                        }
                                        selectedPositions.add(new Integer(position));

                                    } else {
                                        selectedCount--;
                                        if (selectedCount == 0) {
                                            deleteButton.setEnabled(false);
                                            deleteButton.setSelected(false);
                                        }
                                        // The explicit Integer makes this call remove(Object),
                                        // which drops the value position. A bare int would call
                                        // remove(int) and treat position as a list index.
                                        selectedPositions.remove(new Integer(position));
                                    }
                                }
                            }
        );
        // Totals are shown in whole megabytes, and countText switches to the file count followed
        // by the FILES string.
        recyclerView.setAdapter(adapter);
        Long allMem = FileScanner.totalBytes / 1024L / 1024L;
        sizeText.setText(String.valueOf(allMem));
        countText.setText(FileScanner.fileCount + " " + getResources().getString(R.string.FILES));

        // Files left selected in foundFiles, for example after an earlier visit, are counted again
        // and enable the button, so the selection state matches the rows the adapter shows as
        // checked.
        for (int i = 0; i < FileScanner.foundFiles.size(); i++) {
            if (FileScanner.foundFiles.get(i).selected) {
                deleteButton.setEnabled(true);
                deleteButton.setSelected(true);
                selectedCount++;
                selectedPositions.add(i);
            }
        }
    }

    /**
     * Moves the magnifying glass around a circle. Each call starts a new infinitely repeating
     * animator and adds it to animators.
     */
    public final void startRadarAnimation() {

        // The oval spans 100–150 dp on both axes: a circle centred at 125 dp with a 25 dp radius,
        // whose closed length is about 157 dp.
        RectF oval = new RectF(DimenUtils.dpToPx(100), DimenUtils.dpToPx(100), DimenUtils.dpToPx(150), DimenUtils.dpToPx(150));
        Path path = new Path();
        path.addArc(oval, 0, 360);

        Paint mPaint = new Paint();
        mPaint.setColor(0x00000000);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, true);
        // The animated value is a distance along the circle, from 0 to its full length, traced in
        // 2 s per lap with deceleration.
        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                magnifyingGlass.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (float) animation.getAnimatedValue();
                // getPosTan writes the point at that distance into magnifyingGlass.center.
                // postInvalidate then requests a redraw so the glass follows the path.
                pathMeasure.getPosTan(distance, magnifyingGlass.center, null);
                magnifyingGlass.postInvalidate();
            }
        });
        animator.start();
        animators.add(animator);
    }
}
