/*
 * Runnable that carries out the deletions the user checked in the junk scan list. It reads the
 * header groups from the ItemProvider and acts on each one by its type. Type 0 groups only mark
 * that CacheCleaner should run at the end. Type 1 deletes the selected CacheEntry files, type 2
 * stops background processes of checked apps, and type 6 deletes checked paths at once. Checked
 * type 3 to 5 items are gathered and deleted after the loop, and the cache clean runs last. A
 * checked sub-item means checkState 0 throughout.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.drarilia.avsantivirus.base.MyApplication;

import java.io.File;
import java.util.ArrayList;

public final class CleanTask implements Runnable {

    /**
     * Only used at the end of run, to clear every app's cache when a type 0 group had entries.
     */
    final CacheCleaner cleaner;

    final ItemProvider provider;

    /**
     * Either argument may be null; a null provider makes run do nothing, while a null cleaner is
     * only reached if type 0 items exist.
     */
    public CleanTask(CacheCleaner cacheCleaner, ItemProvider itemProvider) {
        this.cleaner = cacheCleaner;
        this.provider = itemProvider;
    }

    @Override
    public final void run() {
        if (provider != null) {
            ArrayList<ExpandableHeaderItem> arrayList;
            try {
                arrayList = provider.getGroups();

                // An empty or null group list finishes without any action.
                if (arrayList != null) {

                    // Checked type 3 to 5 sub-items, deleted after all groups are visited.
                    ArrayList<SubItem> arrayList2 = new ArrayList<>();
                    // Collected only to test whether any type 0 group had sub-items; the items
                    // themselves are never read.
                    ArrayList<SubItem> cacheItems = new ArrayList<>();

                    if (arrayList.size() > 0) {

                        for (int i = 0; i < arrayList.size(); i++) {
                            ExpandableHeaderItem expandableHeaderItem = arrayList.get(i);

                            switch (expandableHeaderItem.type) {
                                case 0:
                                {
                                    if (expandableHeaderItem.subItems != null && expandableHeaderItem.subItems.size() > 0) {
                                        cacheItems.addAll(expandableHeaderItem.subItems);
                                    }
                                }
                                break;
                                // For type 1, selection is taken from each CacheEntry's selected
                                // flag rather than the SubItem's checkState, so partly checked
                                // rows delete only their chosen files.
                                case 1:
                                {
                                    if (expandableHeaderItem.subItems != null && expandableHeaderItem.subItems.size() > 0) {
                                        for (int j = 0; j < expandableHeaderItem.subItems.size(); j++) {
                                            SubItem subItem = expandableHeaderItem.subItems.get(j);
                                            for (int k = 0; k < subItem.children.size(); k++) {
                                                CacheEntry cacheEntry = subItem.children.get(k);
                                                if (cacheEntry.selected) {
                                                    // A failed file deletion is logged with its path
                                                    // plus ":Cache" and the loop goes on to the next
                                                    // entry; each logger call is wrapped so logging
                                                    // itself cannot stop the loop.
                                                    try {
                                                        File file = new File(cacheEntry.path);
                                                        if (file.exists()) {
                                                            FileDeleter.delete(file);
                                                        }
                                                    } catch (Exception ex2) {
                                                        String s8 = new StringBuilder().append(cacheEntry.path).append(":Cache").toString();
                                                        try {
                                                            ErrorLogger.log(s8);
                                                        } catch (Exception ex3) {
                                                        }

                                                        try {
                                                            ErrorLogger.logException(ex2);
                                                        } catch (Exception ex3) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                                // Type 2 rows are running apps: the checked ones are stopped.
                                case 2:
                                {
                                    ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                                    for (SubItem subItem : expandableHeaderItem.subItems) {
                                        // Rows without a package name are skipped, since the
                                        // process kill needs one.
                                        if (subItem.checkState == 0 && subItem.packageName != null) {
                                            manager.killBackgroundProcesses(subItem.packageName);
                                        }
                                    }
                                }
                                break;

                                // Types 3, 4 and 5 are deferred rather than deleted here; their
                                // deletion runs outside any per-item catch.
                                case 3:
                                case 4:
                                case 5:
                                {
                                    if (expandableHeaderItem.subItems != null && expandableHeaderItem.subItems.size() > 0) {
                                        for (int j = 0; j < expandableHeaderItem.subItems.size(); j++) {
                                            SubItem subItem = expandableHeaderItem.subItems.get(j);
                                            if (subItem.checkState == 0) {
                                                arrayList2.add(subItem);
                                            }
                                        }
                                    }
                                }
                                break;
                                // Type 6 deletes at once, logging a failed path with the suffix
                                // ":Path" and moving on.
                                case 6:
                                {
                                    if (expandableHeaderItem.subItems != null && expandableHeaderItem.subItems.size() > 0) {
                                        for (int j = 0; j < expandableHeaderItem.subItems.size(); j++) {
                                            SubItem subItem = expandableHeaderItem.subItems.get(j);
                                            if (subItem.checkState == 0) {
                                                try {
                                                    File file = new File(subItem.path);
                                                    if (file.exists()) {
                                                        FileDeleter.delete(file);
                                                    }
                                                } catch (Exception ex5) {
                                                    String s8 = new StringBuilder().append(subItem.path).append(":Path").toString();

                                                    try {
                                                        ErrorLogger.log(s8);
                                                    } catch (Exception ex6) {
                                                    }

                                                    try {
                                                        ErrorLogger.logException(ex5);
                                                    } catch (Exception ex6) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }

                        // An exception in this loop skips the remaining deferred items and the
                        // cache step, and is handled by the outer catch.
                        if (arrayList2.size() > 0) {
                            for (SubItem thisItem : arrayList2) {
                                File file = new File(thisItem.path);
                                new StringBuilder().append(file.getName());
                                if (file.exists()) {
                                    FileDeleter.delete(file);
                                }
                            }
                        }

                        // The clean covers every installed app, not only the packages listed in
                        // the type 0 groups.
                        if (cacheItems.size() > 0) {
                            cleaner.clearAllCaches();
                        }
                    }
                }
            } catch (Exception ex) {
                // Logging is wrapped as well, so nothing escapes run on its executing thread.
                try {
                    ErrorLogger.logException(ex);
                } catch (Exception ex7) {
                }
            }
        }
    }
}
