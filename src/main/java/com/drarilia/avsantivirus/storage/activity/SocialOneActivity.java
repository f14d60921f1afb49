/*
 * Summarises one app's cached data, images and videos, reading SocialActivity's static per-app
 * maps under the package name from the intent. loadContent binds the views and then runs
 * setupDeleteButton, refreshSummary and loadThumbnails. The same three run again when either
 * gallery screen returns, so counts and thumbnails reflect deletions made there. refreshSummary
 * hides all six thumbnails, and loadThumbnails then reveals up to three per kind with Glide, so
 * the order of these two calls matters. The clean button deletes the paths in the app's thumbnails
 * entries and zeroes its data size.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import java.io.File;
import java.util.ArrayList;

import unnamed.CacheEntry2;
import unnamed.ClickThrottle;
import unnamed.DimenUtils;
import unnamed.FileDeleter;
import unnamed.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PermissionActivity;
import unnamed.SocialItem;

public class SocialOneActivity extends PermissionActivity {
    private String packageName;
    private String title;
    private TextView totalSizeView;
    private ImageView imageThumb1;
    private ImageView imageThumb2;
    private ImageView imageThumb3;
    private ImageView videoThumb1;
    private ImageView videoThumb2;
    private ImageView videoThumb3;
    private TextView imageCountView;
    private TextView imageSizeView;
    private TextView videoSizeView;
    private TextView videoCountView;
    private FrameLayout imageContainer;
    private FrameLayout videoContainer;
    private FrameLayout summaryContainer;
    private TextView deleteButton;
    private TextView statusView;
    private LinearLayout videoEmptyView;
    private LinearLayout imageEmptyView;
    private TextView imageEmptyLabel;
    private TextView videoEmptyLabel;
    /**
     * Request codes that onActivityResult matches to learn that a gallery screen has closed; any
     * other code is ignored.
     */
    private final int videoRequestCode = 1108;
    private final int galleryRequestCode = 1109;


    @Override
    protected final void loadContent() {
        setContentView(R.layout.activity_social_one);
        setStatusBarColor(getResources().getColor(R.color.yellow_dark));
        // Key used for appResults and for every count, size and file map in SocialActivity; it is
        // also passed on to both gallery screens.
        this.packageName = getIntent().getStringExtra("packageName");
        this.title = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(this.title);
        this.totalSizeView = (TextView) findViewById(R.id.total_size);
        this.imageThumb1 = (ImageView) findViewById(R.id.image_thumb1);
        this.imageThumb2 = (ImageView) findViewById(R.id.image_thumb2);
        this.imageThumb3 = (ImageView) findViewById(R.id.image_thumb3);
        this.videoThumb1 = (ImageView) findViewById(R.id.video_thumb1);
        this.videoThumb2 = (ImageView) findViewById(R.id.video_thumb2);
        this.videoThumb3 = (ImageView) findViewById(R.id.video_thumb3);
        this.imageCountView = (TextView) findViewById(R.id.image_count);
        this.imageSizeView = (TextView) findViewById(R.id.image_size);
        this.videoSizeView = (TextView) findViewById(R.id.video_size);
        this.videoCountView = (TextView) findViewById(R.id.video_count);
        this.imageContainer = (FrameLayout) findViewById(R.id.image_container);
        this.videoContainer = (FrameLayout) findViewById(R.id.video_container);
        this.summaryContainer = (FrameLayout) findViewById(R.id.summary_container);
        this.deleteButton = (TextView) findViewById(R.id.button_clean);
        this.statusView = (TextView) findViewById(R.id.search_complete_status);
        this.videoEmptyView = (LinearLayout) findViewById(R.id.empty_layout2);
        this.imageEmptyView = (LinearLayout) findViewById(R.id.empty_layout);
        this.imageEmptyLabel = (TextView) findViewById(R.id.empty_text);
        this.videoEmptyLabel = (TextView) findViewById(R.id.empty_text2);
        // refreshSummary must come before loadThumbnails, because it hides every thumbnail that
        // loadThumbnails then shows again.
        setupDeleteButton();
        refreshSummary();
        loadThumbnails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes take the same refresh path and resultCode is not checked, so the refresh
        // happens however the gallery closed.
        switch (requestCode) {
            case galleryRequestCode:
                setupDeleteButton();
                refreshSummary();
                loadThumbnails();
                return;
            case videoRequestCode:
                setupDeleteButton();
                refreshSummary();
                loadThumbnails();
                return;
            default:
                return;
        }
    }

    private void refreshSummary() {
        // Expects an appResults entry for this package; its dataSize is turned into a short
        // readable size such as 12 MB.
        SocialItem cacheAppInfo = SocialActivity.appResults.get(this.packageName);
        String totalSize = Formatter.formatShortFileSize(MyApplication.getInstance(), cacheAppInfo.dataSize);

        this.totalSizeView.setText(totalSize);
        // 8 is View.GONE; all six thumbnails start hidden and only the ones loadThumbnails fills
        // become visible.
        this.imageThumb1.setVisibility(8);
        this.imageThumb2.setVisibility(8);
        this.imageThumb3.setVisibility(8);
        this.videoThumb1.setVisibility(8);
        this.videoThumb2.setVisibility(8);
        this.videoThumb3.setVisibility(8);
        long imageCount = SocialActivity.imageCountByApp.get(this.packageName);
        // With no images this branch sets a "0" size, the empty label and a fixed-height
        // container, and attaches no click listener, so the gallery cannot be opened from here.
        if (imageCount == 0) {
            this.imageSizeView.setText("0");
            this.imageEmptyLabel.setText(getString(R.string.no_image_found));
            this.imageEmptyView.setVisibility(View.GONE);
            // -1 is MATCH_PARENT width; the 105.5 dp height and 8 dp top margin go through
            // DimenUtils.dpToPx before being cast to int pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5f));
            layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0f);
            this.imageContainer.setLayoutParams(layoutParams);
        } else {
            String imageSize = Formatter.formatShortFileSize(MyApplication.getInstance(),  SocialActivity.imageSizeByApp.get(this.packageName));
            this.imageSizeView.setText(imageSize);
            // Count label such as "12 " followed by the image string resource.
            this.imageCountView.setText(imageCount + " " + getString(R.string.image));
            this.imageContainer.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Taps that ClickThrottle flags as duplicates for this view id are ignored.
                    if (!ClickThrottle.isDuplicate(v.getId())) {
                        Intent intent = new Intent(SocialOneActivity.this, SocialGalleryActivity.class);
                        intent.putExtra("packageName", packageName);
                        // Started for a result so that onActivityResult refreshes this screen once
                        // the gallery closes.
                        startActivityForResult(intent, galleryRequestCode);
                    }
                }
            });
        }
        // The video side mirrors the image side; the zero case also writes a "0" count label and
        // returns early without a click listener.
        long videoCount = SocialActivity.videoCountByApp.get(this.packageName);
        if (videoCount == 0) {
            this.videoSizeView.setText("0");
            this.videoEmptyLabel.setText(getString(R.string.no_image_found));
            this.videoEmptyView.setVisibility(View.GONE);
            this.videoCountView.setText("0 " + getString(R.string.image));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5f));
            layoutParams2.topMargin = (int) DimenUtils.dpToPx(8.0f);
            this.videoContainer.setLayoutParams(layoutParams2);
            return;
        }
        // Size comes from videoSizeByApp, which SocialGalleryVideoActivity lowers after each
        // deletion.
        String videoSize = Formatter.formatShortFileSize(MyApplication.getInstance(), SocialActivity.videoSizeByApp.get(this.packageName));
        this.videoSizeView.setText(videoSize);
        this.videoCountView.setText(videoCount + " " + getString(R.string.image));
        this.videoContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    Intent intent = new Intent(SocialOneActivity.this, SocialGalleryVideoActivity.class);
                    intent.putExtra("packageName", packageName);
                    // videoRequestCode routes the return through the same refresh as the image
                    // gallery.
                    startActivityForResult(intent, videoRequestCode);
                }
            }
        });
    }

    /**
     * Only installs the click listener; nothing is deleted until the button is tapped.
     */
    private void setupDeleteButton() {
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (!ClickThrottle.isDuplicate(v.getId())) {
                    // Disabled at once so a second tap cannot run the deletion again.
                    deleteButton.setEnabled(false);
                    // Remove the app's cached entries from disk and reset the summary
                    ArrayList<CacheEntry2> ccList = SocialActivity.appResults.get(packageName).thumbnails;
                    for (int i = 0; i < ccList.size(); i++) {
                        CacheEntry2 cc = ccList.get(i);
                        File file = new File(cc.getPath());
                        // Paths that no longer exist are skipped; for the others FileDeleter runs
                        // and, if a directory still remains, File.delete removes it, which works
                        // only when it is empty.
                        if (file.exists()) {
                            FileDeleter.delete(file);
                            if (file.isDirectory()) {
                                file.delete();
                            }
                        }
                    }
                    // The list is cleared in place and stored back, so appResults keeps the same,
                    // now empty, list.
                    ccList.clear();
                    SocialActivity.appResults.get(packageName).thumbnails = ccList;
                    // A zero dataSize makes later refreshSummary calls show 0 as the total.
                    SocialActivity.appResults.get(packageName).dataSize = 0;
                    String totalSize = Formatter.formatShortFileSize(MyApplication.getInstance(), 0);
                    totalSizeView.setText(totalSize);
                    statusView.setText(getResources().getString(R.string.cleaned_success));
                    // After cleaning, the button is hidden and the summary container shrinks to
                    // the same 105.5 dp full-width layout used for empty sections.
                    deleteButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) DimenUtils.dpToPx(105.5f));
                    layoutParams.topMargin = (int) DimenUtils.dpToPx(8.0f);
                    summaryContainer.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Fills at most three image and three video thumbnails with the first files of each list,
     * using each list of views as a pool consumed from the front.
     */
    private void loadThumbnails() {
        ArrayList<View> mList = new ArrayList<View>();
        mList.add(this.imageThumb1);
        mList.add(this.imageThumb2);
        mList.add(this.imageThumb3);
        ArrayList<FileItem> imageItemList = SocialActivity.imageFilesByApp.get(this.packageName);
        // The video block sits inside this check too, so without an image list every thumbnail
        // stays hidden.
        if (imageItemList != null) {
            int i = 0;
            // Stops at whichever runs out first: 5 images fill all three views, 2 images fill two
            // and leave the third hidden.
            while (i < imageItemList.size() && mList.size() != 0) {
                ImageView iv = (ImageView) mList.remove(0);
                iv.setVisibility(View.VISIBLE);
                // Glide loads straight from the file path through the application context, so the
                // request is not bound to this activity.
                Glide.with(MyApplication.getInstance())
                        .load(imageItemList.get(i).file.getPath())
                        .apply(new RequestOptions().centerCrop())
                        .apply(new RequestOptions().fitCenter())
                        .into(iv);
                i++;
            }
            ArrayList<View> mList2 = new ArrayList<>();
            mList2.add(this.videoThumb1);
            mList2.add(this.videoThumb2);
            mList2.add(this.videoThumb3);
            ArrayList<FileItem> videoItemList = SocialActivity.videoFilesByApp.get(this.packageName);
            int j = 0;
            // Same three-view cap as for images: 1 video shows one thumbnail and leaves the other
            // two hidden.
            while (j < videoItemList.size() && mList2.size() != 0) {
                ImageView iv2 = (ImageView) mList2.remove(0);
                iv2.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getInstance())
                        .load(videoItemList.get(j).file.getPath())
                        .apply(new RequestOptions().centerCrop())
                        .apply(new RequestOptions().fitCenter())
                        .into(iv2);
                j++;
            }
        }
    }
}
