package unnamed;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The groups of the junk scan, by type (the index in groups): 0 system cache (filled by
 * SizeCalculator and cleaned as a whole), 1 app caches, 2 processes, 3 APK files, 4 junk files,
 * 5 residual files, 6 cache files.
 */
public final class ItemProvider {
    public final LinkedHashMap<Integer, ExpandableHeaderItem> groupMap = new LinkedHashMap<Integer, ExpandableHeaderItem>();
    public final ArrayList<ExpandableHeaderItem> groups = new ArrayList<ExpandableHeaderItem>();

    public ItemProvider() {
        String[] titles = MyApplication.getInstance().getResources().getStringArray(R.array.junk_group_titles);
        for (int type = 0; type < titles.length; type++) {
            ExpandableHeaderItem group = new ExpandableHeaderItem(type);
            group.subItems = new ArrayList<SubItem>();
            group.title2 = titles[type];
            groups.add(group);
            groupMap.put(type, group);
        }
    }

    public ArrayList<ExpandableHeaderItem> getGroups() {
        return groups;
    }

    /** Copies of groups 1 to 6 for the list; they share the items with the groups. */
    public ArrayList<ExpandableHeaderItem> getDisplayGroups() {
        ArrayList<ExpandableHeaderItem> shown = new ArrayList<ExpandableHeaderItem>();
        for (int i = 1; i < groups.size(); i++) {
            shown.add(groups.get(i).copy());
        }
        return shown;
    }
}
