/*
 * Shows a browsable list of the files under a directory given in the launching intent, with a
 * breadcrumb bar above it and an empty-state view. onCreate lists the root once and sets up a
 * FileListAdapter whose item clicks go to navigate. navigate either re-lists a readable directory
 * into the shared files field and the same adapter, or hands an image or video file to another app
 * through a FileProvider URI. updatePathBar redraws the breadcrumb on every directory change, and
 * its segments also call navigate. parentDir records where Back goes, and is null at the root so
 * that Back then closes the activity.
 */
package com.drarilia.avsantivirus.junk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DimenUtils;
import unnamed.FileListAdapter;

public class FileManagerActivity extends BaseActivity {

    private LinearLayout pathLayout, emptyView;
    /**
     * Top of the browsable tree, from the "rootStr" extra. navigate compares it with absolute
     * paths and updatePathBar strips it from shown paths, so it should be absolute; with a
     * trailing slash the root label would be empty, since only the text after the last '/' is
     * shown.
     */
    private String rootPath;
    private FileListAdapter adapter;
    /**
     * Directory that Back returns to. navigate sets it to the parent of each non-root directory
     * and clears it to null at the root, where Back falls through to the default behaviour.
     */
    private File parentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_file_manager);
        setStatusBarColor(getResources().getColor(R.color.junk_black_4c));

        TextView tittleTv = (TextView) findViewById(R.id.header_tv_text);
        pathLayout = (LinearLayout) findViewById(R.id.pathBarLayout);
        emptyView = (LinearLayout) findViewById(R.id.empty_view_layout);

        // The extra keys are read exactly as spelled; a missing "rootStr" leaves rootPath null,
        // and new File(null) throws NullPointerException.
        tittleTv.setText(getIntent().getStringExtra("tittle"));
        rootPath = getIntent().getStringExtra("rootStr");
        final File rootDir = new File(rootPath);
        // If the root does not exist, nothing is listed and adapter stays null; if it is a plain
        // file, only the breadcrumb is built.
        if (rootDir.exists()) {
            updatePathBar(rootDir.getPath());
            if (rootDir.isDirectory()) {
                // listFiles returns null when the directory cannot be read, so that case shows as
                // an empty list. Arrays.asList gives a fixed-size list backed by the array.
                File[] listed = rootDir.listFiles();
                files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
                if (files.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter = new FileListAdapter(FileManagerActivity.this, files, new FileListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Reads the field, not a captured list, so after navigate swaps in a new
                        // listing the position indexes the current one.
                        File selectFile = files.get(position);
                        navigate(selectFile);
                    }
                });
                RecyclerView localviewer = (RecyclerView) findViewById(R.id.recycler_view);
                localviewer.setLayoutManager(new LinearLayoutManager(this));
                localviewer.setAdapter(adapter);
            }
        }
    }

    // Opens a directory in the list, or an image/video file in an external viewer
    private void navigate(File file) {
        // Text after the last dot, compared case-sensitively below, so "a.JPG" matches no branch;
        // a name without a dot yields the whole name because lastIndexOf returns -1.
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        if (file.isDirectory()) {
            // An unreadable directory does nothing: the path bar, parentDir and the listing stay
            // as they were.
            if (file.canRead()) {
                // Everything before the last '/', e.g. "/sdcard/DCIM/Camera" gives "/sdcard/DCIM".
                String parentPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/"));
                // Reaching the root clears parentDir, so the next Back leaves the activity instead
                // of climbing above rootPath.
                if (!rootPath.equals(file.getAbsolutePath())) {
                    updatePathBar(file.getPath());
                    parentDir = new File(parentPath);
                } else {
                    updatePathBar(rootPath);
                    parentDir = null;
                }

                File[] listed = file.listFiles();
                files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
                if (files.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The adapter keeps its instance; both the field and the adapter's own list are
                // replaced, because the click listener reads the field while the adapter draws
                // from adapter.files.
                adapter.files = files;
                adapter.notifyDataSetChanged();
            }
        } else if (extension.equals("png") || extension.equals("jpeg") || extension.equals("jpg")) {
            String filePath = file.getAbsolutePath();
            try {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app. Any failure, such as a path the provider does not cover or
                // no app handling the intent, is swallowed and the click does nothing.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
                Intent imageIntent = new Intent();
                imageIntent.setAction(Intent.ACTION_VIEW);
                imageIntent.setDataAndType(uri, "image/*");
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the content URI.
                imageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(imageIntent);
            } catch (Exception e) {

            }
        } else if (extension.equals("mp4") || extension.equals("3gp") || extension.equals("wmv")) {
            // Same handling as images but with a video MIME type; any other extension falls
            // through and the click does nothing.
            String filePath = file.getAbsolutePath();
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
                Intent videoIntent = new Intent();
                videoIntent.setAction(Intent.ACTION_VIEW);
                videoIntent.setDataAndType(uri, "video/*");
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(videoIntent);
            } catch (Exception e) {
            }
        }
    }

    // Rebuilds the breadcrumb bar: the root name followed by one clickable entry per sub-directory
    private void updatePathBar(final String dirPath) {
        // The bar is rebuilt from scratch for each directory, so old segments are removed first.
        pathLayout.removeAllViews();

        ImageView firstClickIv = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DimenUtils.dpToPx(12), (int) DimenUtils.dpToPx(12));
        firstClickIv.setImageResource(R.drawable.ic_arrow_path);
        firstClickIv.setLayoutParams(params);
        pathLayout.addView(firstClickIv);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Root label, e.g. rootPath "/sdcard/DCIM" shows "DCIM"; clicking it navigates back to the
        // root.
        String rootText = rootPath.substring(rootPath.lastIndexOf("/") + 1, rootPath.length());

        TextView firstTv = new TextView(this);
        firstTv.setText(rootText);
        firstTv.setPadding((int) DimenUtils.dpToPx(8), 0, 0, 0);
        firstTv.setTextColor(getResources().getColor(R.color.junk_blue));
        firstTv.setLayoutParams(params2);
        firstTv.setGravity(Gravity.CENTER);
        firstTv.setBackgroundResource(R.drawable.junk_click_translucent_bg);
        firstTv.setTextSize(12);
        firstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File dirFile = new File(rootPath);
                if (dirFile.exists()) {
                    navigate(dirFile);
                }
            }
        });
        pathLayout.addView(firstTv);

        // Removes the root to leave the relative part, which starts with '/'. With root
        // "/sdcard/DCIM" and dirPath "/sdcard/DCIM/Camera/x" this gives "/Camera/x", which splits
        // into ["", "Camera", "x"]; at the root itself the split gives [""].
        String deltaPath = dirPath.replace(rootPath, "");
        final String[] dirArray = deltaPath.split("/");
        for (int i = 0; i < dirArray.length; i++) {

            // Index 0 is the empty leading segment, so it gets no label, but every index, 0
            // included, still gets an arrow after it; at the root this leaves one arrow after the
            // root label.
            if (i != 0) {
                String name = dirArray[i];
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView tv = new TextView(this);
                tv.setText(name);
                tv.setPadding((int) DimenUtils.dpToPx(8), 0, 0, 0);
                tv.setTextColor(getResources().getColor(R.color.junk_blue));
                tv.setLayoutParams(params1);
                tv.setBackgroundResource(R.drawable.junk_click_translucent_bg);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(12);
                pathLayout.addView(tv);
                final int idx = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuild the path up to and including the clicked segment
                        String tempPath = rootPath;
                        // Joins segments 0..idx onto rootPath. Segment 0 is empty, so clicking
                        // "Camera" builds "/sdcard/DCIM//Camera", and java.io.File collapses the
                        // doubled '/'.
                        for (int k = 0; k < idx + 1; k++) {
                            tempPath += "/";
                            tempPath += dirArray[k];
                        }
                        File dirFile = new File(tempPath);
                        if (dirFile.exists()) {
                            navigate(dirFile);
                        }
                    }
                });
            }

            ImageView arrow = new ImageView(this);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((int) DimenUtils.dpToPx(12), (int) DimenUtils.dpToPx(12));
            params3.setMargins((int) DimenUtils.dpToPx(8), 0, 0, 0);
            arrow.setImageResource(R.drawable.ic_arrow);
            arrow.setLayoutParams(params3);
            pathLayout.addView(arrow);

        }
    }


    @Override
    public void onBackPressed() {
        // Climbs one level while below the root; navigate updates parentDir again and clears it
        // when the root is reached.
        if (parentDir != null) {
            navigate(parentDir);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Current listing, shared by onCreate, navigate and the item click listener; it is reassigned
     * on each directory change.
     */
    List<File> files = new ArrayList<>();
}
