/*
 * Opens one video file when its row is clicked, by sending a view intent with a video MIME type
 * for the file's path. The adapter's context builds the URI and also starts the activity. Any
 * exception, such as no app able to handle the intent, is caught and the click then does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.drarilia.avsantivirus.storage.filter.entity.VideoFile;

import java.io.File;

final class VideoOpenListener implements View.OnClickListener {
    final VideoFileListAdapter adapter;
    final VideoFile file;

    VideoOpenListener(VideoFileListAdapter adapter, VideoFile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        try {
            Context context = this.adapter.context;
            String filePath = this.file.path;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "video/*");
            } else {
                // Older releases take the plain file URI.
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
            }
            this.adapter.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
