/*
 * Shows every video the loader finds as one flat list under a header with the total size and
 * count, and deletes the ones the user ticks. onCreate wires the views, the adapter and the delete
 * button. loadContent's callback rebuilds files, totalSize and totalCount and re-marks earlier
 * selections. The adapter's selection listener keeps selectedFiles and selectedCount in step with
 * the ticks. Pressing the delete button plays a press animation and then a release animation,
 * after which a confirmation dialog opens; confirming removes each selected video from the media
 * store and from disk, and subtracts only the successful deletes from the shared totals.
 */
package com.drarilia.avsantivirus.storage.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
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
import com.drarilia.avsantivirus.storage.filter.entity.BaseFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ClickThrottle2;
import unnamed.ConfirmDialog2;
import unnamed.DimenUtils;
import unnamed.FadeSlideItemAnimator;
import unnamed.FileGroup;
import unnamed.FileListCallback;
import unnamed.FileLoaders;
import com.bumptech.glide.Glide;
import unnamed.PermissionActivity;
import unnamed.SelectionListener;
import unnamed.SpanUtils;
import unnamed.VideoFileListAdapter;

public class VideoActivity extends PermissionActivity {

    TextView sizeText; // 视频总大小
    TextView countText; // 视频总数
    TextView deleteButton; // 删除按钮

    private DynamicHeadRecyclerView recyclerView; // RecyclerView
    VideoFileListAdapter adapter; // RecyclerView的Adapter
    /**
     * Holds the VideoFile objects the user ticked; it outlives reloads, and loadContent matches it
     * against the newly loaded items by path.
     */
    ArrayList<VideoFile> selectedFiles = new ArrayList<>(); // List的选中项
    /**
     * Moves with each tick and untick from the selection listener; the delete button is enabled on
     * the step from 0 to 1 and disabled on the step from 1 to 0, so this must stay equal to the
     * number of ticked items.
     */
    int selectedCount; // List的选中项的总数
    /**
     * Sum of size over files, in bytes as passed to Formatter.formatShortFileSize; reset on every
     * load and reduced by the freed bytes after a delete.
     */
    long totalSize; // 总大小
    int totalCount; // 总个数
    List<VideoFile> files = new ArrayList<>(); // RecyclerView的list

    /**
     * Reassigned on each touch down and each touch up, so it refers to whichever of the two
     * animations started last.
     */
    Animation pressAnimation; // Button按压效果

    //加载视频列表
    @Override
    protected final void loadContent() {
        FileLoaders.loadVideos(this, new FileListCallback<VideoFile>() { //加载视频文件
            // 汇总所有分组的文件，统计总个数和大小
            @Override
            public final void onFilesLoaded(List<FileGroup<VideoFile>> fileGroups) {
                // Destroys the loader with id 1 once its results arrive, then zeroes the totals so
                // a reload does not add onto the old numbers.
                getSupportLoaderManager().destroyLoader(1);
                totalSize = 0;
                totalCount = 0;
                files = new ArrayList<>();//就放到这个本类的list集合里
                // Concatenates the groups in the order given; the screen shows one list, not
                // sections.
                for (FileGroup<VideoFile> fileGroup : fileGroups) {
                    files.addAll(fileGroup.files);
                }

                // totalCount ends equal to files.size(); e.g. groups of 3 and 2 videos give 5, and
                // totalSize is the sum of those five sizes.
                for (int i = 0; i < files.size(); i++) {
                    totalSize += files.get(i).size;
                    totalCount++;
                }

                // 保留之前的选中状态
                for (VideoFile file: selectedFiles) {
                    // indexOf goes through BaseFile.equals, which compares paths, so a selection
                    // made before the reload finds its freshly loaded copy even though it is a
                    // different object; a file that is no longer present gives -1 and nothing is
                    // marked.
                    int index = files.indexOf(file);
                    if (index != -1) {
                        files.get(index).checked = true;
                    }
                }

                // formatShortFileSize turns the byte total into a short string with a unit, such
                // as 1.2 MB, for the header.
                SpannableString s = SpanUtils.highlightFirstWord(Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize));// 字样式控制
                sizeText.setText(s);
                countText.setText(totalCount+" "+getResources().getString(R.string.video_count)); // 刷新视频计数
                // The adapter gets the list after the re-marking loop, so restored ticks show as
                // checked.
                adapter.setItems(files); // 设置一个List==files,给adapter

            }
        });

    }

    //创建界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs first because every findViewById below reads from this layout;
        // loadContent's callback then writes to sizeText, countText and adapter, so they are
        // assigned before the superclass setup at the end.
        setContentView(R.layout.act_storage_video);
        setStatusBarColor(getResources().getColor(R.color.itemGray));

        sizeText = (TextView) findViewById(R.id.fileSize);// 视频总大小
        countText = (TextView) findViewById(R.id.fileCount);// 视频总数
        deleteButton = (TextView) findViewById(R.id.delete);

        // The listener returns true for every event, so it consumes the whole gesture; the dialog
        // is reached only through the release animation's end callback, not through a click
        // listener.
        deleteButton.setOnTouchListener(new View.OnTouchListener() {// 实现接口，为了操作move up down事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下事件
                    pressAnimation = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.button_press); // Button按压效果
                    deleteButton.startAnimation(pressAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起事件
                    pressAnimation = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.button_unpress);// Button抬起效果,动画结束后弹出确认框
                    pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The dialog opens only when ClickThrottle2 does not report a
                            // duplicate click for this button's id.
                            if (!ClickThrottle2.isDuplicateClick(deleteButton.getId()))
                            //获得界面删除按钮id，判断是否是快速重复点击
                            {
                                ConfirmDialog2 d = new ConfirmDialog2(VideoActivity.this, getString(R.string.confirm_clear));
                                d.listener = new ConfirmDialog2.ConfirmListener() {//进行弹窗警告类  显示
                                    @Override
                                    public void onConfirm() {
                                        // 更新总数并删除选中的文件
                                        long size = VideoActivity.this.totalSize;
                                        long freedSize = 0L;
                                        Iterator<VideoFile> iterator = selectedFiles.iterator();
                                        while (iterator.hasNext()) {
                                            VideoFile file = iterator.next();
                                            // 媒体库中删除成功后再删除本地文件
                                            if (MyApplication.getInstance().getContentResolver()
                                                    .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + file.mediaId, null) > 0) {
                                                new File(file.path).delete();
                                                freedSize += file.size;
                                            } else {
                                                // A failed delete unticks the item and drops it
                                                // through the iterator, the way to remove during
                                                // this loop without a
                                                // ConcurrentModificationException; afterwards
                                                // selectedFiles holds only successful deletes.
                                                // Example: total 100 MB with 10 MB and 30 MB
                                                // selected where the second fails gives freedSize 10
                                                // MB, a new total of 90 MB and a count lower by 1.
                                                file.checked = false;
                                                iterator.remove();
                                            }
                                        }
                                        totalCount -= selectedFiles.size();
                                        // removeAll uses path equality. Only items whose
                                        // deletes succeeded leave the list.
                                        files.removeAll(selectedFiles);
                                        selectedFiles.clear();
                                        VideoActivity.this.totalSize = size - freedSize;
                                        adapter.setItems(files);// 重新提交删除后的list进行显示

                                        // Selection state is reset to empty and the button is
                                        // disabled, which matches the listener's rule that the
                                        // button is on only while selectedCount is above zero.
                                        selectedCount = 0;
                                        deleteButton.setEnabled(false);

                                        SpannableString s = SpanUtils.highlightFirstWord(Formatter.formatShortFileSize(MyApplication.getInstance(), totalSize));// 字样式控制
                                        sizeText.setText(s); // 更新总大小显示
                                        countText.setText(totalCount+" "+getResources().getString(R.string.video_count)); // 刷新视频计数
                                    }
                                };
                                d.show();//显示确认弹窗
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    deleteButton.startAnimation(pressAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {//移动事件

                }
                return true;
            }
        });

        recyclerView = (DynamicHeadRecyclerView) findViewById(R.id.recycler);// 获取RecyclerView

        recyclerView.setLayoutManager(new LinearLayoutManager(this));// list进行竖向
        adapter = new VideoFileListAdapter(this);
        recyclerView.setAdapter(adapter); //将adapter提交这个RecyclerView
        FadeSlideItemAnimator itemAnimator = new FadeSlideItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        final FrameLayout dynamicHead = (FrameLayout) findViewById(R.id.top_container);
        recyclerView.setDynamicView(dynamicHead);
        adapter.setItemListener(new SelectionListener() {
            @Override
            public void onItemSelected(boolean isSelected, Object obj, int position) {
                // The adapter reports the item as Object; it is cast because the adapter is only
                // ever given lists of VideoFile here.
                VideoFile item = (VideoFile) obj;

                if (isSelected) {
                    selectedFiles.add(item);
                } else {
                    // remove uses path equality, so unticking removes a matching entry even if it
                    // is a different object from the one that was added.
                    selectedFiles.remove(item);
                }

                // 底部删除按钮刷新
                if (isSelected) {
                    selectedCount++;// 选中的计数加1
                    if (selectedCount == 1) {//计数从0变为1时启用删除按钮
                        deleteButton.setEnabled(isSelected);
                    }
                } else {
                    selectedCount--;
                    if (selectedCount == 0) {//计数归0时禁用删除按钮
                        deleteButton.setEnabled(isSelected);
                    }
                }
            }
        });

        // 视图初始化完成后再调用父类onCreate
        super.onCreate(savedInstanceState);
    }

    //进入界面时执行
    @Override
    protected void onResume() {
        super.onResume();

        // 删除按钮的滑入动画
        ObjectAnimator btnDeleteAni = ObjectAnimator.ofFloat(deleteButton, "TranslationY", DimenUtils.dpToPx(200.0F), 0.0F);
        // The button starts 200 dp below its laid-out position and slides to 0 over 600 ms, and
        // this replays on every resume, including a return from another screen.
        btnDeleteAni.setDuration(600);
        btnDeleteAni.start();
    }

    //销毁界面
    @Override
    protected void onDestroy() {
        // Drops Glide's memory cache before teardown, as the other media screens do.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
