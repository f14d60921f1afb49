/*
 * Lists one app's image files in a three-column grid and lets the user mark and delete them,
 * working directly on SocialActivity.imageFilesByApp and its count and size maps under the package
 * name from the intent. Marks live on each FileItem's selected flag. The adapter reports single
 * changes through the callback, which keeps selectedCount and the delete button's enabled state in
 * step, while select-all sets every flag at once. Deletion waits for the button's release
 * animation to end, then removes marked files from disk and from the shared list and lowers the
 * app's totals.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ClickThrottle2;
import unnamed.FileItem;
import unnamed.ImageAdapter;
import unnamed.MediaFileDeleter;
import unnamed.PermissionActivity;

public class SocialGalleryActivity extends PermissionActivity {

    private RecyclerView recyclerView;
    ImageAdapter adapter;
    TextView deleteButton;
    String packageName;
    /**
     * Running count of marked items, moved by adapter deltas and overwritten by delete and
     * select-all; the button's enabled state relies on it matching the true number.
     */
    int selectedCount;
    private FrameLayout selectAllContainer;
    ImageView selectAllIcon;
    Animation pressAnimation;
    private TextView titleView;

    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_social_gallery);
        setStatusBarColor(getResources().getColor(R.color.yellow_dark));
        // Key into each of SocialActivity's per-app maps; the same extra is also handed to the
        // adapter.
        this.packageName = getIntent().getStringExtra("packageName");
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(getResources().getString(R.string.music));
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        this.deleteButton = (TextView) findViewById(R.id.button_delete);
        this.selectAllContainer = (FrameLayout) findViewById(R.id.select_container);
        this.selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        this.adapter = new ImageAdapter(this, new ImageAdapter.ImageSelectionCallback() {
            @Override
            public final void onSelectionChanged(int delta) {
                int preCounter = selectedCount;
                selectedCount += delta;
                // Any unmark means not every item is marked, so the select-all icon is cleared and
                // the next tap on it marks everything again.
                if (delta < 0) {
                    selectAllIcon.setSelected(false);
                }
                // Only the 0-to-1 and 1-to-0 crossings touch the button: for example 2 to 1 keeps
                // it enabled, while 1 to 0 disables it.
                if (preCounter == 1 && selectedCount == 0) {
                    deleteButton.setEnabled(false);
                }
                if (preCounter == 0 && selectedCount == 1) {
                    deleteButton.setEnabled(true);
                }
            }
        }, getIntent().getStringExtra("packageName"));
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setAdapter(this.adapter);
        this.deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // 0 is ACTION_DOWN, which only plays the press animation.
                if (event.getAction() == 0) {
                    pressAnimation = AnimationUtils.loadAnimation(SocialGalleryActivity.this, R.anim.press);
                    deleteButton.startAnimation(pressAnimation);
                }
                // 1 is ACTION_UP; the delete is deferred to the release animation's end callback,
                // so it runs after the animation rather than on the touch itself.
                if (event.getAction() == 1) {
                    pressAnimation = AnimationUtils.loadAnimation(SocialGalleryActivity.this, R.anim.release);
                    pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            // Skipped when ClickThrottle2 reports this button id as a duplicate
                            // click.
                            if (!ClickThrottle2.isDuplicateClick(deleteButton.getId())) {
                                // Delete the selected files and update the per-app totals
                                synchronized (SocialGalleryActivity.this) {
                                    // Each file's length is added before the file is deleted,
                                    // because File.length returns 0 once the file is gone.
                                    long size = 0;
                                    int fileCount = 0;
                                    Iterator<FileItem> it = (SocialActivity.imageFilesByApp.get(packageName)).iterator();
                                    while (it.hasNext()) {
                                        FileItem FileItem = it.next();
                                        if (FileItem.selected) {
                                            fileCount++;
                                            size += FileItem.file.length();
                                            MediaFileDeleter.deleteByPath(FileItem.file.getPath());
                                            // Removing through the iterator keeps the walk over
                                            // the shared list valid, where a plain list remove
                                            // would throw ConcurrentModificationException.
                                            it.remove();
                                        }
                                    }
                                    // Totals drop by what was removed: 10 images of 5 MB with 3
                                    // marked totalling 2 MB leave 7 images and 3 MB. The maps must
                                    // already hold this package, or unboxing the missing value
                                    // throws.
                                    SocialActivity.imageCountByApp.put(packageName, SocialActivity.imageCountByApp.get(packageName) - fileCount);
                                    SocialActivity.imageSizeByApp.put(packageName, SocialActivity.imageSizeByApp.get(packageName) - size);
                                    adapter.notifyDataSetChanged();
                                    // No marks remain after the sweep, so the button and counter
                                    // return to their empty state.
                                    deleteButton.setEnabled(false);
                                    selectedCount = 0;
                                }
                            }
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }
                    });
                    deleteButton.startAnimation(pressAnimation);
                }
                event.getAction();
                // Returning true consumes the touch, so the button's own click handling is
                // bypassed.
                return true;
            }
        });
        this.selectAllContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {



                if (!selectAllIcon.isSelected()) {
                    ArrayList<FileItem> fileItemList = SocialActivity.imageFilesByApp.get(packageName);
                    for (int i = 0; i < fileItemList.size(); i++) {
                        fileItemList.get(i).selected = true;
                    }
                    adapter.notifyDataSetChanged();
                    selectAllIcon.setSelected(true);
                    deleteButton.setEnabled(true);
                    // Set outright to the list size so later single unmarks count down from it,
                    // for example 8 marked then one unmarked gives 7.
                    selectedCount = fileItemList.size();
                } else {
                    ArrayList<FileItem> fileItemList = SocialActivity.imageFilesByApp.get(packageName);
                    for (int i = 0; i < fileItemList.size(); i++) {
                        fileItemList.get(i).selected = false;
                    }
                    adapter.notifyDataSetChanged();
                    selectAllIcon.setSelected(false);
                    deleteButton.setEnabled(false);
                    selectedCount = 0;
                }
            }
        });
    }
}
