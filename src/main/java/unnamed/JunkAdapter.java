package unnamed;

import java.util.List;

/**
 * The junk list of JunkScanSDKActivity; its check boxes report to the callback.
 */
public final class JunkAdapter extends ItemAdapter {
    public JunkAdapterCallback checkListener;

    public JunkAdapter(List<ExpandableHeaderItem> groups) {
        super(groups);
    }

    public interface JunkAdapterCallback {
        /** The check box of the group at the position changed. */
        void onGroupCheckChanged(int position);

        /** The check box of an item of the group of that type changed. */
        void onItemCheckChanged(int groupType);
    }
}
