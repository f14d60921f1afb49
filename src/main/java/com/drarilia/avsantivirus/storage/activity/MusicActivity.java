/*
 * Lists the device's audio files in a single column and deletes the ones the user selects.
 * onCreate binds the views, the delete button's touch handling and the adapter's selection
 * listener, and loadContent starts loadAudioFiles. The load callback flattens the loaded groups
 * into audioFiles, totals their sizes and count, marks files still in selectedFiles as checked and
 * hands the list to the adapter. Confirming a delete removes the selected files and resets
 * selectedFiles, selectedPositions and selectedCount together, and a result for request 769 with
 * RESULT_OK reloads the list.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.bigfile.view.DynamicHeadRecyclerView;
import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioDeleter;
import unnamed.AudioFileListAdapter;
import unnamed.ClickThrottle;
import unnamed.ConfirmDialog2;
import unnamed.DimenUtils;
import unnamed.FadeSlideItemAnimator;
import unnamed.FileGroup;
import unnamed.FileListCallback;
import unnamed.FileLoaders;
import unnamed.PermissionActivity;
import unnamed.SelectionListener;
import unnamed.SpaceItemDecoration;
import unnamed.SpanUtils;
import com.bumptech.glide.Glide;

public class MusicActivity extends PermissionActivity {
    private FrameLayout dynamicView;
    private DynamicHeadRecyclerView recyclerView;
    AudioFileListAdapter adapter;
    Animation animation;


    @Override
    protected final void loadContent() {
        // Loading is started here rather than in onCreate; its callback fills sizeText, countText
        // and the adapter, which onCreate has already created.
        loadAudioFiles();
    }

    TextView actionButton;
    TextView sizeText;
    TextView countText;
    /**
     * Number of checked items, kept in step with selectedFiles by the selection listener and used
     * only to enable or disable the delete button.
     */
    int selectedCount;
    long totalSize;
    int fileCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, adapter and listeners are set up before super.onCreate, so they already exist by
        // the time the parent's onCreate runs.
        setContentView(R.layout.activity_audio);

        setStatusBarColor(getResources().getColor(R.color.colorRecyclerTopBar));

        sizeText = (TextView) findViewById(R.id.content_size_text);
        countText = (TextView) findViewById(R.id.content_count_text);

        actionButton = (TextView) findViewById(R.id.cleanButton);
        // Same press and release animation pattern as the gallery screen: the confirm dialog
        // appears only after the reverse animation ends, and returning true consumes every touch
        // event.
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    animation = AnimationUtils.loadAnimation(MusicActivity.this, R.anim.button_percent);
                    actionButton.startAnimation(animation);
                }
                if (ev.getAction() == android.view.MotionEvent.ACTION_UP) {
                    animation = AnimationUtils.loadAnimation(MusicActivity.this, R.anim.button_percent_reverse);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // ClickThrottle drops repeated releases on this button id.
                            if (!ClickThrottle.isDuplicate(actionButton.getId())) {
                                ConfirmDialog2 confirmDialog = new ConfirmDialog2(MusicActivity.this, getString(R.string.confirm_delete_audios));
                                confirmDialog.listener = new ConfirmDialog2.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The totals are reduced before the list is touched. The
                                        // size drops by the amount AudioDeleter returns, not by a
                                        // sum computed here; files it could not delete leave
                                        // selectedFiles first.
                                        totalSize -= AudioDeleter.deleteAudioFiles(selectedFiles);
                                        // The count drops by the number of selected files,
                                        // whatever amount AudioDeleter reported for the size.
                                        fileCount -= selectedFiles.size();
                                        // removeAll matches by equals, the same test
                                        // loadAudioFiles uses with indexOf to restore checked
                                        // state.
                                        audioFiles.removeAll(selectedFiles);
                                        adapter.setItems(audioFiles);
                                        // All three selection records are reset together so that
                                        // none of them still refers to a deleted file.
                                        selectedFiles.clear();
                                        selectedPositions.clear();
                                        selectedCount = 0;
                                        actionButton.setEnabled(false);
                                        String result = Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize);
                                        SpannableString string = SpanUtils.highlightFirstWord(result);
                                        sizeText.setText(string);
                                        countText.setText(fileCount + " " + getResources().getString(R.string.file_tab));
                                    }
                                };
                                confirmDialog.show();
                            }
                        }
                    });
                    actionButton.startAnimation(animation);
                }
                switch (ev.getAction()) {
                    default:
                        break;
                }
                return true;
            }
        });

        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.multimedia_file_list);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioFileListAdapter(this);
        recyclerView.setAdapter(adapter);
        FadeSlideItemAnimator animator = new FadeSlideItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        dynamicView = (FrameLayout) findViewById(R.id.slider);
        recyclerView.setDynamicView(dynamicView);

        adapter.setItemListener(new SelectionListener() {
            @Override
            public void onItemSelected(boolean checked, Object extra, int position) {
                // The adapter passes the AudioFile as an untyped extra, so the cast assumes that
                // this adapter only sends AudioFile objects.
                AudioFile audioFile = (AudioFile) extra;
                if (checked) {
                    selectedFiles.add(audioFile);
                    selectedPositions.add(new Integer(position));
                } else {
                    selectedFiles.remove(audioFile);
                    // Boxing the position makes remove drop the matching value; a bare int would
                    // call remove(int index) and delete by position.
                    selectedPositions.remove(new Integer(position));
                }

                // The button is enabled on the change from 0 to 1 selected and disabled on the
                // change from 1 to 0, so other counts leave it unchanged.
                if (checked) {
                    selectedCount += 1;
                    if (selectedCount == 1) {
                        actionButton.setEnabled(checked);
                    }
                } else {
                    selectedCount -= 1;
                    if (selectedCount == 0) {
                        actionButton.setEnabled(checked);
                    }
                }

            }
        });

        // Called last, after every view and listener used by the loading path is in place.
        super.onCreate(savedInstanceState);
    }


    /**
     * Parallel selection records: the chosen files, used for deletion and to restore checks after
     * a reload, and their adapter positions.
     */
    ArrayList<AudioFile> selectedFiles = new ArrayList<>();
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    List<AudioFile> audioFiles = new ArrayList<>();

    private void loadAudioFiles() {
        FileLoaders.loadAudios(this, new FileListCallback<AudioFile>() {
            @Override
            public void onFilesLoaded(List<FileGroup<AudioFile>> groups) {
                // Loader 2 is torn down once its result arrives.
                getSupportLoaderManager().destroyLoader(2);
                totalSize = 0;
                fileCount = 0;
                // A fresh list replaces the old one, so a reload does not append to earlier
                // results; the totals are reset to match.
                audioFiles = new ArrayList<>();
                for (FileGroup<AudioFile> group : groups) {
                    audioFiles.addAll(group.files);
                }
                for (int i = 0; i < audioFiles.size(); i++) {
                    totalSize += audioFiles.get(i).size;
                    fileCount += 1;
                }
                // Files that are still selected across a reload get checked set again, found by
                // equals; files no longer present are simply skipped.
                for (AudioFile f : selectedFiles) {
                    int index = audioFiles.indexOf(f);
                    if (index != -1) {
                        AudioFile o = audioFiles.get(index);
                        o.checked = true;
                    }
                }

                String result = Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize);
                SpannableString string = SpanUtils.highlightFirstWord(result);
                sizeText.setText(string);
                countText.setText(fileCount + " " + getResources().getString(R.string.file_tab));
                // The adapter is given the list only after the checked flags are set, so the first
                // draw already shows the right checks.
                adapter.setItems(audioFiles);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides the delete button up from 200 dp below to its resting place over 600 ms on every
        // resume.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(actionButton,
                "translationY", DimenUtils.dpToPx(200.0F), 0);
        scaleDownX.setDuration(600);
        scaleDownX.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 769 with RESULT_OK triggers a reload; other results are ignored.
            case 769:
                if (resultCode == Activity.RESULT_OK) {
                    loadAudioFiles();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Frees Glide's memory cache before the activity is destroyed.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
