/*
 * Starts loading images, videos or audio in the background through the activity's support
 * LoaderManager. Each call creates a MediaFileLoader that reports the results to the given
 * callback.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

public final class FileLoaders {
    public static void loadImages(FragmentActivity activity, FileListCallback<ImageFile> callback) {
        // Loader ids 0, 1 and 2 match the type number passed to MediaFileLoader. If a loader with
        // the same id already exists, initLoader reuses it with the new callbacks instead of
        // starting another.
        activity.getSupportLoaderManager().initLoader(0, null, new MediaFileLoader(activity, callback, 0));
    }

    public static void loadVideos(FragmentActivity activity, FileListCallback<VideoFile> callback) {
        activity.getSupportLoaderManager().initLoader(1, null, new MediaFileLoader(activity, callback, 1));
    }

    public static void loadAudios(FragmentActivity activity, FileListCallback<AudioFile> callback) {
        activity.getSupportLoaderManager().initLoader(2, null, new MediaFileLoader(activity, callback, 2));
    }
}
