/*
 * Shows the results of a duplicate-file scan run by DuplicateManager, reading and changing its
 * static state: scanState, grouped, totalSize, selectedCount and lastPath. loadContent inflates
 * the layout and starts the scan if one was requested. It then wires the clean button, the
 * select-all switch and the list. When scanState is already 1 it shows the results at once;
 * otherwise it polls every 200 ms until the state is 1 or 2. The switch and the confirm dialog
 * both change the selection in DuplicateManager, then call updateSizeViews and refresh the
 * adapter. Scrolling the list slides the clean button out of view and back.
 */
package com.drarilia.avsantivirus.similar.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.main.MainActivity;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;

import java.util.concurrent.TimeUnit;

import unnamed.ClickThrottle;
import unnamed.ConfirmDeleteDialog;
import unnamed.DimenUtils;
import unnamed.DuplicateManager;
import unnamed.GroupDateAdapter;
import unnamed.PermissionActivity;
import unnamed.SpaceItemDecoration;
import unnamed.SpanUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

public class Similar4Activity extends PermissionActivity {

    private TextView totalSizeText;

    GroupDateAdapter adapter;
    private LinearLayout headerView;

    /**
     * Set to DuplicateManager.duplicateCount by select-all and to 0 after clearing or deleting;
     * updateSizeViews does not read it and uses DuplicateManager.selectedCount instead.
     */
    public int selectedCount;

    /**
     * Created only when results are not ready at load time; onDestroy disposes it so the interval
     * stops ticking.
     */
    private Disposable scanSubscription;

    private boolean spacingAdded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void loadContent(){
        setContentView(R.layout.activity_duplicate_cleaner_layout);
        // Without MainActivity.scanRequested no scan is started here, and the scanState branch
        // below shows whatever DuplicateManager already holds.
        if (MainActivity.scanRequested) {
            DuplicateManager.startScan();
        }
        setStatusBarColor(getResources().getColor(R.color.global_background_color));

        cleanButton = (TextView) findViewById(R.id.clean);

        // Returning true consumes every event of the gesture. Only DOWN and UP play animations,
        // and the confirm dialog opens from the end of the release animation rather than on touch.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchAnimation = AnimationUtils.loadAnimation(Similar4Activity.this, R.anim.cleanbuttonpressanimation);
                    cleanButton.startAnimation(touchAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchAnimation = AnimationUtils.loadAnimation(Similar4Activity.this, R.anim.cleanbuttonreleaseanimation);
                    touchAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // When ClickThrottle reports a repeat for this button id, the release
                            // animation still plays but no dialog opens.
                            if(!ClickThrottle.isDuplicate(cleanButton.getId())) {
                                ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(Similar4Activity.this);
                                dialog.listener = new ConfirmDeleteDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                        // Deletion runs before updateSizeViews so the header and
                                        // button read the reduced totals; grouped is cleared and
                                        // the list redrawn afterwards.
                                        DuplicateManager.deleteSelected();
                                        updateSizeViews();
                                        DuplicateManager.grouped = false;
                                        adapter.notifyDataSetChanged();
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

                }

                return true;
            }
        });







        // Must be found before setupRecyclerView, which sets the layout manager, decoration and
        // adapter on it.
        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.recyclerView_cleaner_similar);


        // Called here and again once results are ready. Each call replaces the adapter and layout
        // manager; the SpaceItemDecoration is added only on the first call.
        setupRecyclerView();
        // These views must be assigned before any updateSizeViews call, which writes to
        // totalSizeText, sizeLabel and cleanButton.
        headerView = (LinearLayout) findViewById(R.id._include);
        loadingLayout = (LinearLayout) findViewById(R.id._loadingLayout);
        totalSizeText = (TextView) findViewById(R.id.similarScanTotalSize);
        sizeLabel = (TextView) findViewById(R.id.similarScanFileSize);
        selectAllSwitch = (SwitchCompat) findViewById(R.id.selectAllSwitch);
        recyclerView.setDynamicView(headerView);

        // Set before the listener is attached, so restoring the switch from grouped does not run
        // the select or clear logic.
        selectAllSwitch.setChecked(DuplicateManager.grouped);
        selectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // updateSizeViews sets the button from DuplicateManager.selectedCount, and the
                    // two lines after it then enable and highlight the button regardless of that
                    // count.
                    DuplicateManager.selectDuplicates();
                    updateSizeViews();
                    adapter.notifyDataSetChanged();
                    selectedCount = DuplicateManager.duplicateCount;
                    cleanButton.setEnabled(true);
                    cleanButton.setSelected(true);
                } else {
                    DuplicateManager.clearSelection();
                    updateSizeViews();
                    DuplicateManager.grouped = false;
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                    cleanButton.setEnabled(false);
                    cleanButton.setSelected(false);
                }
            }
        });

        // State 1 means the results are ready to be shown
        if (DuplicateManager.scanState == 1) {
            cleanButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Builds a fresh GroupDateAdapter now that results are ready, replacing the one made
            // earlier in loadContent.
            setupRecyclerView();
            updateSizeViews();
            // The listener is attached by now, so if grouped differs from the switch, setChecked
            // fires onCheckedChanged and runs select-all or clear.
            selectAllSwitch.setChecked(DuplicateManager.grouped);
        } else {
            // Poll the scan state until it becomes 1 or 2
            scanSubscription = Flowable.interval(200L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .takeUntil(new Predicate<Long>() {
                        @Override
                        public boolean test(Long tick) {
                            // Stop predicate: true once the state is 1 (results ready) or 2.
                            return DuplicateManager.scanState == 1
                                    || DuplicateManager.scanState == 2;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) {
                            // takeUntil passes on the tick that met its predicate before
                            // completing, so this runs a last time with state 1 or 2. State 1
                            // switches the screen to the list, while state 2 only refreshes the
                            // header and switch. Earlier ticks with state 0 put
                            // DuplicateManager.lastPath in the label.
                            if (DuplicateManager.scanState != 2) {
                                if (DuplicateManager.scanState == 1) {
                                    // Turns the label from 90 to 0 degrees about its Y axis over
                                    // 200 ms as its text changes; the animator is kept in the
                                    // inherited animators.
                                    ObjectAnimator animX = ObjectAnimator.ofFloat(sizeLabel, "RotationY", 90f, 0f);
                                    animX.setDuration(200);
                                    animX.start();
                                    animators.add(animX);


                                    cleanButton.setVisibility(View.VISIBLE);
                                    loadingLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    setupRecyclerView();
                                } else if (DuplicateManager.scanState == 0) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(DuplicateManager.lastPath);
                                    sizeLabel.setText(DuplicateManager.lastPath);
                                }
                            }
                            updateSizeViews();
                            selectAllSwitch.setChecked(DuplicateManager.grouped);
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

                // Down and up travel are summed separately, and each resets the other, so the same
                // direction must continue past 30 px. For example, dy values of 12, 12 and 10
                // reach 34 and hide the button. A dy of 0 goes to the else branch and resets
                // scrollDownDistance.
                if (dy > 0) {
                    scrollDownDistance = scrollDownDistance + dy;
                    scrollUpDistance = 0;
                    // bottomShown and bottomHidden let each direction fire once until the other
                    // has fired, so steady scrolling does not restart the animation.
                    if (scrollDownDistance > 30 && bottomShown) {
                        bottomHidden = true;
                        bottomShown = false;
                        // The hide animator is created on first use and reused afterwards. A
                        // running show animation is cancelled first so the two never drive
                        // translationY at once. Hiding moves the button 100 dp below its resting
                        // place.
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
                    // Upward dy values are negative, so the sum must fall below -30: -20 then -15
                    // gives -35 and brings the button back.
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
     * Also reassigns the adapter field, so the switch and dialog handlers always call
     * notifyDataSetChanged on the adapter currently attached.
     */
    public final void setupRecyclerView() {
        adapter = new GroupDateAdapter(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        if (!spacingAdded) {
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            spacingAdded = true;
        }
        recyclerView.setAdapter(adapter);
    }

    public final void updateSizeViews() {
        // Bytes become whole MiB by integer division with truncation: 5,767,168 bytes shows 5, and
        // anything under 1,048,576 shows 0.
        Long tSize = DuplicateManager.totalSize / 1024 / 1024;
        totalSizeText.setText(tSize.toString());

        // Before results are ready, the label keeps the scan path written by the poller.
        if (DuplicateManager.scanState == 1) {
            SpannableString string = SpanUtils.highlightText(DuplicateManager.selectedCount + " " + getResources().getString(R.string.clean), "" + DuplicateManager.selectedCount, 17);
            sizeLabel.setText(string);
        }

        // The button is enabled and highlighted exactly when DuplicateManager.selectedCount is
        // non-zero, so a delete that leaves nothing selected turns it off.
        if (DuplicateManager.selectedCount != 0) {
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

        // Stops the interval so no later tick reaches this activity's views after destruction.
        if (scanSubscription != null && (!scanSubscription.isDisposed())) {
            scanSubscription.dispose();
        }
        super.onDestroy();
    }

    DynamicHeadRecyclerView recyclerView;
    LinearLayout loadingLayout;
    TextView sizeLabel;

    SwitchCompat selectAllSwitch;
    public TextView cleanButton;


    /**
     * Replaced with a freshly loaded press or release animation on each DOWN or UP.
     */
    Animation touchAnimation;
    /**
     * Scroll travel since the last direction change; scrollUpDistance only ever holds zero or a
     * negative sum.
     */
    int scrollUpDistance;
    int scrollDownDistance;
    boolean bottomHidden;
    /**
     * Starts true because the button begins at its resting position, so the first hide needs only
     * downward travel.
     */
    boolean bottomShown = true;
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;


}
