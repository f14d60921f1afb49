/*
 * A dialog fragment is built from six strings kept in its arguments bundle. The package name picks
 * the icon, and the other five fill the labels in order. Each button first dismisses the dialog
 * and then calls the hook onPrimary or onSecondary, which passes the click to its listener when
 * one is set. primaryText, onPrimary and onSecondary are package-private hooks that a subclass can
 * override to change the primary label and where clicks go. withTexts lets a subclass reuse the
 * same argument packing.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

/**
 * Details of a flagged app with two actions: ignore it (primary) or uninstall it (secondary).
 */
public class VirusResultDialog extends DialogFragment {
    public OnPrimaryClickListener primaryClickListener;
    public OnSecondaryClickListener secondaryClickListener;

    public static VirusResultDialog newInstance(String packageName, String appName, String status, String virusName,
                                                String version, String size) {
        return withTexts(new VirusResultDialog(), packageName, appName, status, virusName, version, size);
    }

    /**
     * The varargs order is what onCreateView reads back: index 0 is the package and indexes 1 to 5
     * are the labels, so a shorter array fails there with an index error.
     */
    static <T extends VirusResultDialog> T withTexts(T dialog, String... texts) {
        Bundle args = new Bundle();
        args.putStringArray("texts", texts);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_virus_result, container, false);
        String[] texts = getArguments().getStringArray("texts");
        ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(PackageUtil.getAppIcon(texts[0]));
        // ids[i] takes texts[i + 1]. For example, i = 0 sets tv_name from appName and i = 4 sets
        // tv_size from size.
        int[] ids = {R.id.tv_name, R.id.tv_status, R.id.tv_virus_name, R.id.tv_version, R.id.tv_size};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) view.findViewById(ids[i])).setText(texts[i + 1]);
        }
        TextView primary = (TextView) view.findViewById(R.id.btn_primary);
        primary.setText(primaryText());
        primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPrimary();
            }
        });
        view.findViewById(R.id.btn_secondary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSecondary();
            }
        });
        return view;
    }

    int primaryText() {
        return R.string.antivirus_ignore;
    }

    void onPrimary() {
        if (primaryClickListener != null) {
            primaryClickListener.onPrimaryClick();
        }
    }

    void onSecondary() {
        if (secondaryClickListener != null) {
            secondaryClickListener.onSecondaryClick();
        }
    }

    public interface OnPrimaryClickListener {
        void onPrimaryClick();
    }

    public interface OnSecondaryClickListener {
        void onSecondaryClick();
    }
}
