/*
 * Reuses VirusResultDialog's layout and argument packing, but labels the primary button unignore
 * and sends clicks to its own listener fields and interfaces. The inherited primaryClickListener
 * and secondaryClickListener are never called here, because onPrimary and onSecondary are
 * overridden.
 */
package unnamed;

import com.drarilia.avsantivirus.R;

/**
 * VirusResultDialog for an ignored app: the primary action takes it off the ignore list. Its
 * listeners have their own names.
 */
public class VirusResultDialogAlt extends VirusResultDialog {
    public OnPrimaryClickListener onPrimaryClickListener;
    public OnSecondaryClickListener onSecondaryClickListener;

    public static VirusResultDialogAlt newInstance(String packageName, String appName, String status, String virusName,
                                                   String version, String size) {
        // withTexts keeps the runtime type, so the same six-string order applies as in the parent.
        return withTexts(new VirusResultDialogAlt(), packageName, appName, status, virusName, version, size);
    }

    @Override
    int primaryText() {
        return R.string.antivirus_unignore;
    }

    @Override
    void onPrimary() {
        if (onPrimaryClickListener != null) {
            onPrimaryClickListener.onClick2();
        }
    }

    @Override
    void onSecondary() {
        if (onSecondaryClickListener != null) {
            onSecondaryClickListener.onClick3();
        }
    }

    public interface OnPrimaryClickListener {
        void onClick2();
    }

    public interface OnSecondaryClickListener {
        void onClick3();
    }
}
