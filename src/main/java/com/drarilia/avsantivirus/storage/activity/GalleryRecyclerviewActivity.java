/*
 * Shows the device's images as dated sections in a three-column grid and deletes the ones the user
 * selects. loadContent binds the views and wires the delete button, the grid and the adapter, then
 * calls loadImages. Its callback flattens each loaded group into a header item, one item per image
 * and a footer item, all tagged with the same group number in orientation. The adapter reports
 * selection changes, which drive selectedCount and the button's enabled state. Confirming a delete
 * walks items, deletes the selected files, drops sections left with no images and refreshes the
 * size label, while Glide loading pauses during scrolling.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ClickThrottle;
import unnamed.ConfirmDialog2;
import unnamed.DimenUtils;
import unnamed.FileGroup;
import unnamed.FileListCallback;
import unnamed.FileLoaders;
import unnamed.GridSpacingDecoration;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem2;
import unnamed.MediaFileDeleter;
import unnamed.PermissionActivity;
import unnamed.SpanUtils;
import com.bumptech.glide.Glide;

public class GalleryRecyclerviewActivity extends PermissionActivity {
    private DynamicHeadRecyclerView recyclerView;
    ImageGridAdapter adapter;
    Animation animation;
    TextView actionButton;
    TextView sizeText;
    TextView countText;
    /**
     * Selection file count
     */
    public int selectedCount;
    /**
     * Sum of the sizes of all loaded images, lowered by each deleted file's size and shown through
     * Formatter.formatShortFileSize in sizeText.
     */
    long totalSize;

    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_image_gallery);
                    /*call garbage collector*/
        System.gc();
        setStatusBarColor(getResources().getColor(R.color.colorRecyclerTopBar));

        sizeText = (TextView) findViewById(R.id.content_size_text);
        countText = (TextView) findViewById(R.id.content_count_text);

        // At this point selectedCount is still 0; only the adapter's selection callback raises it.
        countText.setText(selectedCount + " " + getResources().getString(R.string.file_tab));

        actionButton = (TextView) findViewById(R.id.cleanButton);
        // Press plays a shrink animation; release plays the reverse, and only when that reverse
        // animation ends is the confirm dialog offered. Returning true consumes every event, so
        // the view's own click handling never runs.
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(GalleryRecyclerviewActivity.this, R.anim.button_percent);
                    actionButton.startAnimation(animation);
                }
                if (ev.getAction() == android.view.MotionEvent.ACTION_UP) {
                    animation = AnimationUtils.loadAnimation(GalleryRecyclerviewActivity.this, R.anim.button_percent_reverse);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // ClickThrottle filters repeated releases on this button id, so a
                            // burst of taps opens at most the dialogs it lets through.
                            if (!ClickThrottle.isDuplicate(actionButton.getId())) {
                                ConfirmDialog2 confirmDialog = new ConfirmDialog2(GalleryRecyclerviewActivity.this, getString(R.string.confirm_delete_files));
                                confirmDialog.listener = new ConfirmDialog2.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Items, groupCounts, the totals and the labels are all
                                        // changed inside one lock on the activity; the adapter is
                                        // only told afterwards.
                                        synchronized (GalleryRecyclerviewActivity.this) {
                                            ImageItem2 item;
                                            for (Iterator<ImageItem2> iterator = items.iterator(); iterator.hasNext(); ) {
                                                item = iterator.next();
                                                // Selected items are removed from the list and their
                                                // files deleted by path, in the same pass that
                                                // counts survivors.
                                                if (item.selected == true) {
                                                    totalSize -= item.imageFile.size;
                                                    MediaFileDeleter.deleteByPath(item.imageFile.path);
                                                    iterator.remove();
                                                } else {
                                                    // Counts the surviving items of each section, keyed
                                                    // by its group number; header and footer always
                                                    // survive, so each count is at least 2.
                                                    Integer ol = item.orientation;
                                                    if (groupCounts.containsKey(ol)) {
                                                        groupCounts.put(ol, groupCounts.get(ol) + 1);
                                                    } else {
                                                        groupCounts.put(ol, 1);
                                                    }
                                                }
                                            }
                                            // A section whose count is exactly 2 kept only its
                                            // header and footer. Example: header, image A
                                            // selected, image B selected, footer gives count 2, so
                                            // both remaining items go; if B was not selected the
                                            // count is 3 and the section stays.
                                            for (Integer key : groupCounts.keySet()) {
                                                if (groupCounts.get(key) == 2) {
                                                    for (Iterator<ImageItem2> iterator = items.iterator(); iterator.hasNext(); ) {
                                                        ImageItem2 groupItem = iterator.next();
                                                        if (groupItem.orientation == key)
                                                            iterator.remove();
                                                    }
                                                }
                                            }
                                            // Emptied so the next delete counts from zero, since
                                            // the map is only filled inside this handler.
                                            groupCounts.clear();
                                            selectedCount = 0;
                                            countText.setText(selectedCount + " " + getResources().getString(R.string.file_tab));
                                            // Nothing is selected after a delete, matching the
                                            // adapter callback, which enables the button only when
                                            // the count rises from 0 to 1.
                                            actionButton.setEnabled(false);
                                            String result = Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize);
                                            SpannableString string = SpanUtils.highlightFirstWord(result);
                                            sizeText.setText(string);
                                        }
                                        // Redraws the whole grid, because items were removed at
                                        // arbitrary positions.
                                        adapter.notifyDataSetChanged();
                                    }
                                };
                                confirmDialog.show();
                            }
                        }
                    });
                    actionButton.startAnimation(animation);
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                }
                return true;
            }
        });

        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.feed_list_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Item codes 1 (section header) and 2 (section footer) fill the full row of 3 spans; image
        // items, code 3, take one cell each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int mInts = items.get(position).position;
                if (mInts == 1 || mInts == 2)
                    return 3;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());

        adapter = new ImageGridAdapter(this, items, new ImageGridAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int count) {
                // The adapter passes a change, not a total, so the count is accumulated here; the
                // label shows selected files, not all files.
                int old = selectedCount;
                selectedCount = selectedCount + count;
                countText.setText(selectedCount + " " + getResources().getString(R.string.file_tab));
                // The button is toggled only when the count crosses between 0 and 1, so changes
                // such as 2 to 3 leave it as it is.
                if (old == 1 && selectedCount == 0) {
                    actionButton.setEnabled(false);
                }

                if (old == 0 && selectedCount == 1) {
                    actionButton.setEnabled(true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        FrameLayout mDynamicView = (FrameLayout) findViewById(R.id.slider);
        recyclerView.setDynamicView(mDynamicView);
        ScrollListener listener = new ScrollListener();
        recyclerView.addOnScrollListener(listener);
        // Runs last because the load callback uses adapter and sizeText, which must already be
        // set.
        loadImages();
    }

    /**
     * Pauses Glide requests while the list is dragged or settling and resumes them once it is
     * idle, so images are not loaded for rows that only fly past.
     */
    public final class ScrollListener extends RecyclerView.OnScrollListener {

        public ScrollListener() {
            super();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:// 已经停止滚动
                    try {
                        Glide.with(MyApplication.getContext()).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    try {
                        Glide.with(MyApplication.getContext()).pauseRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    try {
                        Glide.with(MyApplication.getContext()).pauseRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The same list instance is given to the adapter and read by the span lookup, so it is changed
     * in place and then followed by notifyDataSetChanged.
     */
    public ArrayList<ImageItem2> items = new ArrayList<>();
    int fileCount;
    int groupCounter;
    /**
     * Scratch map from group number to surviving item count, used only while a delete is being
     * confirmed.
     */
    HashMap<Integer, Integer> groupCounts = new HashMap<>();

    private void loadImages() {
        FileLoaders.loadImages(this, new FileListCallback<ImageFile>() {
            @Override
            public void onFilesLoaded(List<FileGroup<ImageFile>> groups) {
                // Loader 0 is torn down once its result arrives, so this callback handles one
                // delivery.
                getSupportLoaderManager().destroyLoader(0);
                totalSize = 0;
                fileCount = 0;
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i);
                    // Incremented once per group, so each section's header, images and footer
                    // share a number that no other section uses.
                    groupCounter += 1;
                    ArrayList<ImageFile> imageFiles = (ArrayList<ImageFile>) groups.get(i).files;
                    ImageItem2 item = new ImageItem2();
                    // Item codes: 1 is the header carrying dateLabel as its name, 3 an image, 2
                    // the footer; the span lookup and the delete pass depend on these values.
                    item.position = 1;
                    item.name = groups.get(i).dateLabel;
                    item.orientation = groupCounter;
                    items.add(item);
                    new StringBuilder().append(imageFiles.size()).append("imageFiles");
                    for (int j = 0; j < imageFiles.size(); j++) {
                        ImageFile imageFile = imageFiles.get(j);

                        item = new ImageItem2();
                        item.position = 3;
                        item.imageFile = imageFile;
                        item.orientation = groupCounter;
                        items.add(item);
                        totalSize += imageFile.size;
                        fileCount += 1;
                    }
                    item = new ImageItem2();
                    item.position = 2;
                    item.orientation = groupCounter;
                    items.add(item);
                }
                // Notified once after all groups are appended, rather than per item.
                adapter.notifyDataSetChanged();
                String result = Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize);
                SpannableString string = SpanUtils.highlightFirstWord(result);
                sizeText.setText(string);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides the delete button up from 200 dp below its place to its resting spot over 600 ms
        // each time the screen resumes.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(actionButton,
                "TranslationY", DimenUtils.dpToPx(200.0F), 0);
        scaleDownX.setDuration(600);
        scaleDownX.start();
    }

    ;

    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache before the activity is torn down.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
