/*
 * Video version of the gallery screen: shows the files in SocialActivity.videoFilesByApp for the
 * intent's package name in a three-column grid. Per-item marking through the adapter callback and
 * a select-all toggle both write each FileItem's selected flag, while selectedCount mirrors how
 * many are marked and drives the delete button. Releasing the delete button plays an animation
 * whose end callback deletes each marked file, drops it from the shared list and subtracts its
 * count and bytes from videoCountByApp and videoSizeByApp.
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
import unnamed.MediaFileDeleter;
import unnamed.PermissionActivity;
import unnamed.VideoAdapter;

public class SocialGalleryVideoActivity extends PermissionActivity {
    TextView deleteButton;
    String packageName;
    /**
     * Marked-item total; adapter deltas adjust it, while delete and select-all overwrite it.
     */
    int selectedCount;
    private FrameLayout selectAllContainer;
    ImageView selectAllIcon;
    VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    Animation pressAnimation;

    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_social_gallery);
        setStatusBarColor(getResources().getColor(R.color.yellow_dark));
        // Selects this app's entries in SocialActivity's video maps.
        this.packageName = getIntent().getStringExtra("packageName");
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(getResources().getString(R.string.music));
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        this.deleteButton = (TextView) findViewById(R.id.button_delete);
        this.selectAllContainer = (FrameLayout) findViewById(R.id.select_container);
        this.selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        this.videoAdapter = new VideoAdapter(this, new VideoAdapter.VideoSelectionCallback() {
            @Override
            public final void onSelectionChanged(int delta) {
                int previous = selectedCount;
                selectedCount += delta;
                // A negative delta is an unmark, after which not everything is marked, so the
                // select-all icon is turned off.
                if (delta < 0) {
                    selectAllIcon.setSelected(false);
                }
                // The button changes only when the count crosses between 0 and 1: 3 to 2 leaves it
                // alone, 1 to 0 disables it and 0 to 1 enables it.
                if (previous == 1 && selectedCount == 0) {
                    deleteButton.setEnabled(false);
                }
                if (previous == 0 && selectedCount == 1) {
                    deleteButton.setEnabled(true);
                }
            }
        }, getIntent().getStringExtra("packageName"));
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setAdapter(this.videoAdapter);

        this.deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN (0): press animation only, no deletion.
                if (event.getAction() == 0) {
                    pressAnimation = AnimationUtils.loadAnimation(SocialGalleryVideoActivity.this, R.anim.press);
                    deleteButton.startAnimation(pressAnimation);
                }
                // ACTION_UP (1): a fresh release animation is loaded and the deletion waits for
                // its end.
                if (event.getAction() == 1) {
                    pressAnimation = AnimationUtils.loadAnimation(SocialGalleryVideoActivity.this, R.anim.release);
                    pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            // Runs only when ClickThrottle2 does not flag the button id as a
                            // duplicate click.
                            if (!ClickThrottle2.isDuplicateClick(deleteButton.getId())) {
                                // Delete the selected files and update the per-app totals
                                int selected = 0;
                                // Bytes are summed from File.length before each delete, since a
                                // removed file reports 0.
                                long fileSize = 0;
                                Iterator<FileItem> it = (SocialActivity.videoFilesByApp.get(packageName)).iterator();
                                while (it.hasNext()) {
                                    FileItem fileItem = it.next();
                                    if (fileItem.selected) {
                                        selected++;
                                        fileSize += fileItem.file.length();
                                        MediaFileDeleter.deleteByPath(fileItem.file.getPath());
                                        // Iterator removal lets marked entries leave the shared
                                        // list during the walk without
                                        // ConcurrentModificationException.
                                        it.remove();
                                    }
                                }
                                // For example 6 videos totalling 300 MB with 2 marked of 120 MB
                                // leave 4 videos and 180 MB; a package missing from these maps
                                // would fail on unboxing.
                                SocialActivity.videoCountByApp.put(packageName, SocialActivity.videoCountByApp.get(packageName) - selected);
                                SocialActivity.videoSizeByApp.put(packageName, SocialActivity.videoSizeByApp.get(packageName) - fileSize);
                                videoAdapter.notifyDataSetChanged();
                                deleteButton.setEnabled(false);
                                // All marks are gone, so the counter starts again from 0 and the
                                // button stays off until a new mark.
                                selectedCount = 0;
                            }
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }
                    });
                    deleteButton.startAnimation(pressAnimation);
                }
                event.getAction();
                // Consuming the touch keeps the view's own click handling out of play.
                return true;
            }
        });
        this.selectAllContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Icon not selected: mark every item and return; otherwise fall through and clear
                // every mark.
                if (!selectAllIcon.isSelected()) {
                    ArrayList<FileItem> fileItemList = SocialActivity.videoFilesByApp.get(packageName);
                    for (int i = 0; i < fileItemList.size(); i++) {
                        fileItemList.get(i).selected = true;
                    }
                    videoAdapter.notifyDataSetChanged();
                    selectAllIcon.setSelected(true);
                    deleteButton.setEnabled(true);
                    // The counter jumps to the full size, for example 9, so a later single unmark
                    // brings it to 8.
                    selectedCount = fileItemList.size();
                    return;
                }
                ArrayList<FileItem> fileItemList = SocialActivity.videoFilesByApp.get(packageName);
                for (int i = 0; i < fileItemList.size(); i++) {
                    fileItemList.get(i).selected = false;
                }
                videoAdapter.notifyDataSetChanged();
                selectAllIcon.setSelected(false);
                deleteButton.setEnabled(false);
                selectedCount = 0;
            }
        });
    }
}
