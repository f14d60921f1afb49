package com.drarilia.avsantivirus.storage.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileGroup;
import unnamed.FileListCallback;
import unnamed.FileLoaders;
import unnamed.ImageFileAdapter;
import unnamed.PermissionActivity;

/**
 * The photos by day, one grid (GrifLayoutForGalleryOuter) per day through ImageFileAdapter. A tap
 * on a photo selects it; ImageGrid reports each change to onSelectionChanged, which keeps the
 * count. The per-group twin of GalleryRecyclerviewActivity.
 */
public class GalleryActivity extends PermissionActivity {
    TextView countText;
    public int selectedCount;
    final List<FileGroup<ImageFile>> groups = new ArrayList<>();
    ImageFileAdapter adapter;

    @Override
    protected void loadContent() {
        setContentView(R.layout.activity_gallery);
        countText = (TextView) findViewById(R.id.content_count_text);
        RecyclerView list = (RecyclerView) findViewById(R.id.feed_list_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImageFileAdapter(this, groups);
        list.setAdapter(adapter);
        FileLoaders.loadImages(this, new FileListCallback<ImageFile>() {
            @Override
            public void onFilesLoaded(List<FileGroup<ImageFile>> loaded) {
                getSupportLoaderManager().destroyLoader(0);
                groups.clear();
                groups.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** delta is +1 or -1 for one photo selected or unselected. */
    public void onSelectionChanged(int delta) {
        selectedCount += delta;
        countText.setText(selectedCount + " " + getString(R.string.file_tab));
    }
}
