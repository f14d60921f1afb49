/*
 * Acts as the loader callbacks for one media type chosen at construction: type 0 images, 1 videos,
 * 2 audio, 3 all files. onCreateLoader builds the matching query loader, and onLoadFinished walks
 * the returned cursor, turns each row into a file entity and gathers entities into FileGroup lists
 * that go to the callback. Images, audio and files are parsed on the delivering thread; videos are
 * parsed on a new thread, which may also create cached thumbnails, and the result is posted back
 * through a Handler. Grouping relies on FileGroup.equals, so list lookups match groups by dateDay
 * alone.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;
import com.drarilia.avsantivirus.storage.filter.entity.NormalFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class MediaFileLoader implements LoaderManager.LoaderCallbacks
{
    private BaseMediaLoader loader;
    FileListCallback callback;
    private String[] selectionArgs;
    private String filterPattern;
    /**
     * A weak reference keeps this object from holding the context alive; each use calls get()
     * again.
     */
    WeakReference<Context> contextRef;
    private int loadType = 0;
    
    /**
     * Read when a video has no cached thumbnail file: the media store's thumbnail path and the
     * video id it belongs to.
     */
    private static final String[] THUMBNAIL_PROJECTION = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};//视频的缩略图
    
    /**
     * 构造函数
     * @param context
     * @param callback 文件列表回调
     * @param type 媒体类型
     */
    private MediaFileLoader (Context context, FileListCallback callback, int type, byte reserved)
    {
        super();
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        loadType = type;
        selectionArgs=null;
    }
    
    /**
     * Delegates to the private constructor with a zero trailing argument.
     */
    public MediaFileLoader (Context context, FileListCallback callback, int type)
    {
        this(context, callback, type, (byte) 0);
    }
    
    @Override
    public Loader<Cursor> onCreateLoader (int id, Bundle args)
    {
        // loadType never changes after construction, so for a type outside 0 to 3 no loader is
        // created and null is returned.
        switch (loadType)
        {
            case 0: // 图片
                loader = new ImageLoader(contextRef.get());
                break;
            case 1: // 视频
                loader = new VideoLoader(contextRef.get());
                break;
            case 2: // 音频
                loader = new AudioLoader(contextRef.get());
                break;
            case 3: // 文件
                loader = new AllFilesLoader(contextRef.get());
                break;
            
            default:
                break;
        }
        return loader;
    }
    
    @Override
    public final void onLoadFinished (Loader loader, Object data)
    {
        Cursor cursor = (Cursor) data;
        // A missing or already closed cursor gives no callback at all; an unknown loadType is
        // likewise ignored below.
        if (cursor == null || cursor.isClosed())
            return;
        
        switch (loadType)
        {
            case 0: // 图片
                loadImages(cursor);
                break;
            case 1: // 视频
                loadVideos(cursor);
                break;
            case 2: // 音频
                loadAudios(cursor);
                break;
            case 3: // 文件
                loadNormalFiles(cursor);
                break;
        }
    }
    
    @Override
    public final void onLoaderReset (Loader loader)
    {
    }
    
    private void loadImages (Cursor cursor)
    {
        List<FileGroup<ImageFile>> files = new ArrayList<>();
        // The cursor may have been read before, so it is rewound to before the first row and
        // iteration starts at row 0.
        if (cursor.getPosition() != -1)
        {
            cursor.moveToPosition(-1);
        }
        while (!cursor.isClosed() && cursor.moveToNext())
        {
            ImageFile mediaFile = new ImageFile();
            mediaFile.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            mediaFile.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
            mediaFile.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            mediaFile.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            // displayName receives the bucket id and mimeType the bucket display name; the group
            // fields below copy them from these.
            mediaFile.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            mediaFile.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            mediaFile.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
            mediaFile.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
            // A new group is built for every row but kept only when no group for its day exists
            // yet, so each group's bucket and path come from the first image of that day the
            // cursor yields.
            FileGroup<ImageFile> fileGroup = new FileGroup<>();
            fileGroup.bucketId = mediaFile.displayName;
            fileGroup.bucketName = mediaFile.mimeType;
            fileGroup.path = CommonUtils.getParentPath(mediaFile.path);
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
            // DATE_ADDED is in seconds; adding the default time zone's offset before dividing by
            // 86400 gives whole local days since the epoch, matching the label below.
            long day = (date + TimeZone.getDefault().getOffset(date * 1000) / 1000) / 86400;
            // Example: date 86399 s with a zone offset of +8 h (28800000 ms) gives (86399 + 28800)
            // / 86400 = 1, so local day 1 while UTC is still day 0.
            fileGroup.dateDay = day;
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            // The formatter uses the default time zone, so the label names the same local day as
            // dateDay.
            fileGroup.dateLabel = format.format(date * 1000);
            if (!files.contains(fileGroup))
            {
                fileGroup.addFile(mediaFile);
                files.add(fileGroup);
            }
            else
            {
                // indexOf finds the earlier group through the day-only equals.
                files.get(files.indexOf(fileGroup)).addFile(mediaFile);
            }
        }
        if (callback != null)
            callback.onFilesLoaded(files);
    }
    
    private void loadVideos (final Cursor cursor)
    {
        // The Handler binds to the calling thread's Looper, which must exist, and that thread is
        // where the callback later runs.
        final Handler handler = new Handler();
        final List<FileGroup<VideoFile>> videos = new ArrayList<>();
        new Thread(new Runnable()
        {
            @Override
            public void run ()
            {
                
                try
                {
                    if (!cursor.isClosed() && cursor.getPosition() != -1)
                    {
                        cursor.moveToPosition(-1);
                    }
                    // isClosed is checked before every step so the loop stops if the cursor is
                    // closed while this thread still reads it.
                    while (!cursor.isClosed() && cursor.moveToNext())
                    {
                        VideoFile video = new VideoFile();
                        video.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        video.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        video.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                        video.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        video.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                        video.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // Makes sure the FilePick folder exists in the external cache before a
                        // thumbnail is written there; with no external cache no thumbnail is
                        // looked for.
                        if (contextRef != null && contextRef.get().getExternalCacheDir() != null)
                        {
                            File f = new File(contextRef.get().getExternalCacheDir().getAbsolutePath() + File.separator + "FilePick");
                            if (!f.exists()) f.mkdirs();
                        }
                        
                        if (contextRef != null && contextRef.get().getExternalCacheDir() != null)
                        {
                            String filePath = contextRef.get().getExternalCacheDir().getAbsolutePath() + File.separator + "FilePick" + File.separator + video.mediaId + ".png";
                            File file = new File(filePath);
                            Cursor thumbCursor = null;
                            // An existing PNG named by the media id is reused without querying.
                            if (file.exists())
                            {
                                video.album = filePath;
                            }
                            else
                            {
                                thumbCursor = contextRef.get().getContentResolver().query(
                                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                        THUMBNAIL_PROJECTION,
                                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                        new String[]{video.mediaId + ""},
                                        null);
                                if (thumbCursor != null)
                                {
                                    // Takes the first thumbnail row only; album stays unset when
                                    // none is found.
                                    if (thumbCursor.moveToFirst())
                                        video.album = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                                }
                                if (thumbCursor != null)
                                    thumbCursor.close();
                                if (TextUtils.isEmpty(video.album))
                                {
                                    // Builds a mini video frame, scales it to 180 by 180 and
                                    // recycles the source; saveThumbnail returns an empty path if
                                    // no frame came back or the write failed, so it is tried again
                                    // on the next load.
                                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Video.Thumbnails.MINI_KIND), 180, 180, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                    video.album = saveThumbnail(bitmap, filePath);
                                }
                            }
                        }
                        
                        // No dateDay is set here, so every video group equals every other at 0:
                        // all videos join the first group, whose bucket and path come from the
                        // first row.
                        FileGroup<VideoFile> videoGroup = new FileGroup<>();
                        videoGroup.bucketId = video.displayName;
                        videoGroup.bucketName = video.mimeType;
                        videoGroup.path = CommonUtils.getParentPath(video.path);
                        if (!videos.contains(videoGroup))
                        {
                            videoGroup.addFile(video);
                            videos.add(videoGroup);
                        }
                        else
                        {
                            videos.get(videos.indexOf(videoGroup)).addFile(video);
                        }
                    }
                    // Posting hands the list to the Handler's thread, so the callback never runs
                    // on this worker thread.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            if (callback != null)
                                callback.onFilesLoaded(videos);
                        }
                    });
                }
                catch (Exception e)
                {
                    // Any exception, including one from a context that has been collected, ends
                    // the loop; the groups built so far are still delivered.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            if (callback != null)
                                callback.onFilesLoaded(videos);
                        }
                    });
                }
            }
        }).start();
    }
    
    private void loadAudios (Cursor cursor)
    {
        List<FileGroup<AudioFile>> audios = new ArrayList<>();
        if (cursor.getPosition() != -1)
        {
            cursor.moveToPosition(-1);
        }
        while (!cursor.isClosed() && cursor.moveToNext())
        {
            AudioFile audio = new AudioFile();
            audio.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            audio.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            audio.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            audio.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            // The video constant names the same date_added column as the audio one.
            audio.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
            audio.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            FileGroup<AudioFile> audioGroup = new FileGroup<>();
            // bucketName is the name of the parent folder, and path the folder itself.
            audioGroup.bucketName = CommonUtils.getFileName(CommonUtils.getParentPath(audio.path));
            audioGroup.path = CommonUtils.getParentPath(audio.path);
            // Rows with zero duration are skipped; since these groups keep dateDay 0 and all
            // compare equal, every kept audio file lands in one group named after the first kept
            // file's folder.
            if (audio.duration == 0)
                continue;
            if (!audios.contains(audioGroup))
            {
                audioGroup.addFile(audio);
                audios.add(audioGroup);
            }
            else
            {
                audios.get(audios.indexOf(audioGroup)).addFile(audio);
            }
        }
        if (callback != null)
            callback.onFilesLoaded(audios);
    }
    
    private void loadNormalFiles (Cursor cursor)
    {
        List<FileGroup<NormalFile>> files = new ArrayList<>();
        if (cursor.getPosition() != -1)
        {
            cursor.moveToPosition(-1);
        }
        while (!cursor.isClosed() && cursor.moveToNext())
        {
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            // Rows without a path are skipped before any other column is read.
            if (filePath == null)
                continue;
            String fileName = CommonUtils.getFileName(filePath);
            // The whole file name must match filterPattern, ignoring case. With no filterPattern
            // set, every file name is accepted.
            if (filterPattern != null && !Pattern.compile(filterPattern, Pattern.CASE_INSENSITIVE).matcher(fileName).matches())
                continue;
            NormalFile file = new NormalFile();
            file.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            file.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            file.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            file.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            file.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
            // extension holds the MIME type column, not a file suffix.
            file.extension = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
            // As with audio, dateDay stays 0, so all accepted files share one group taken from the
            // first accepted row's folder.
            FileGroup<NormalFile> audioGroup = new FileGroup<>();
            audioGroup.bucketName = CommonUtils.getFileName(CommonUtils.getParentPath(file.path));
            audioGroup.path = CommonUtils.getParentPath(file.path);
            if (!files.contains(audioGroup))
            {
                audioGroup.addFile(file);
                files.add(audioGroup);
            }
            else
            {
                files.get(files.indexOf(audioGroup)).addFile(file);
            }
        }
        if (callback != null)
            callback.onFilesLoaded(files);
    }
    
    static String saveThumbnail (Bitmap bitmap, String path)
    {
        // A null bitmap gives an empty path, which leaves the video without an album path.
        if (bitmap == null) return "";
        final File thumbFile = new File(path);
        if (thumbFile.exists()) thumbFile.delete();
        try
        {
            FileOutputStream fout = new FileOutputStream(thumbFile);
            // PNG is lossless, so the quality value 90 has no effect; the path is returned only
            // after flush and close succeed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();
            fout.close();
            return path;
        }
        catch (FileNotFoundException e)
        {
            // Either failure is printed and reported as an empty path.
            e.printStackTrace();
            return "";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }
}
