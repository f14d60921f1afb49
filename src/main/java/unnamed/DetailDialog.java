/*
 * Shows the given title, name, size and path in a dialog without a title bar. "Open" starts
 * FileManagerActivity on the folder of the path and closes the dialog; "Close" only closes it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.junk.activity.FileManagerActivity;

import java.io.File;

/**
 * One junk file's name, size and path; "Open" browses its folder in FileManagerActivity.
 */
public final class DetailDialog extends Dialog {
    private final Activity activity;
    private final String name;
    private final String title;
    private final String size;
    private final String path;

    public DetailDialog(Activity activity, String name, String title, String size, String path) {
        super(activity);
        this.activity = activity;
        this.name = name;
        this.title = title;
        this.size = size;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_junk_detail);
        ((TextView) findViewById(R.id.detail_title)).setText(title);
        ((TextView) findViewById(R.id.detail_name)).setText(name);
        ((TextView) findViewById(R.id.detail_size)).setText(size);
        ((TextView) findViewById(R.id.detail_path)).setText(path);
        findViewById(R.id.detail_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read only when tapped, so it is checked on disk at that moment.
                File file = new File(path);
                Intent intent = new Intent(activity, FileManagerActivity.class);
                // A folder path is browsed itself and a file path by its parent; for
                // "/sdcard/a/log.txt" the root is "/sdcard/a".
                intent.putExtra("rootStr", file.isDirectory() ? file.getPath() : file.getParent());
                intent.putExtra("tittle", name);
                activity.startActivity(intent);
                // Closing after the activity starts keeps the dialog from staying over the file
                // browser when the user comes back.
                dismiss();
            }
        });
        findViewById(R.id.detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
