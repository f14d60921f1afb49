package unnamed;

import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;
import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

/**
 * Starts one media loader per kind. Loader ids 0, 1 and 2 match the type passed to
 * MediaFileLoader, so each kind keeps its own id and the ids must stay distinct.
 */
public final class FileLoaders {
    public static void loadImages(FragmentHostActivity activity, FileListCallback<ImageFile> callback) {
        activity.getSupportLoaderManager().a(0, new MediaFileLoader(activity, callback, 0));
    }

    public static void loadVideos(FragmentHostActivity activity, FileListCallback<VideoFile> callback) {
        activity.getSupportLoaderManager().a(1, new MediaFileLoader(activity, callback, 1));
    }

    public static void loadAudios(FragmentHostActivity activity, FileListCallback<AudioFile> callback) {
        activity.getSupportLoaderManager().a(2, new MediaFileLoader(activity, callback, 2));
    }
}
