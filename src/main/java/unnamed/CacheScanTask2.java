/*
 * Finds reclaimable cache data for a list of package names on a background thread and reports it
 * group by group to a listener. Each name is hashed into a CacheGroup, the hash is matched to id
 * lists in a local database, and those ids yield entries whose '+'-separated keys resolve through
 * hex names to folders under the storage roots, where sizes are measured. Groups that yield
 * nothing at any stage collect in one list that a second pass checks for tmp, temp, log and cache
 * files under Android/data. Titles come from locale descriptors in the same database, which the
 * shared database field keeps open until the task ends.
 */
package unnamed;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Raw AsyncTask: the params are ignored, each progress value is a one-element CacheGroup array,
 * and the result is a Boolean that is true only when the full database pass ran.
 */
public final class CacheScanTask2 extends AsyncTask {
    // === fields ===
    public SQLiteDatabase database;
    /**
     * Package names to scan; each one becomes one CacheGroup, in list order.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * When true, every caught exception is swallowed silently instead of printing its stack trace.
     */
    public boolean quiet;
    /**
     * Receives each group through onGroupScanned and the end signal through onScanComplete, both
     * on the UI thread as AsyncTask guarantees.
     */
    private ScanListener listener;

    // === lifecycle ===
    public CacheScanTask2(ScanListener listener, ArrayList<String> paths) {
        // The list is kept by reference, not copied, so it should not change while the task runs.
        this.listener = listener;
        this.paths = paths;
    }

    // === task ===
    @Override
    protected final Object doInBackground(Object[] params) {
        // An empty result, from an empty list or a missing context, ends the task before any
        // database is opened.
        ArrayList<CacheGroup> groups = buildGroups();
        if (groups.size() == 0) {
            return false;
        }

        // Kept in the field because queryLocalizedValue reads it rather than taking a parameter;
        // early returns leave it open for onPostExecute to close.
        database = DatabaseOpener.open("c");
        if (database == null) {
            return false;
        }

        // Shared sink for groups that fail any database stage; every stage appends to it and
        // scanExternalCaches reads it last.
        ArrayList<CacheGroup> unmatched = new ArrayList<>();
        ArrayList<CacheGroup> withIds = loadPartsByHash(groups, database, unmatched);
        // Groups already added to unmatched are still scanned externally before returning here.
        if (withIds.size() == 0) {
            scanExternalCaches(unmatched);
            return false;
        }

        // Filled with first and second keys as placeholders by queryEntries, then given hex names
        // by loadHexNames; the order of these calls matters.
        HashMap<String, String> hashKeyMap = new HashMap<>();
        ArrayList<CacheGroup> groupsNoSize = queryEntries(database, withIds, hashKeyMap, unmatched);
        loadHexNames(database, hashKeyMap);

        // Only groups with at least one entry found on disk come back; the rest are appended to
        // unmatched.
        ArrayList<CacheGroup> withSize = computeSizes(hashKeyMap, groupsNoSize, PathUtil.getRootPaths(), unmatched);

        // Fetch title for each resolved entry and publish incrementally
        loadTitles(withSize, database);

        // second pass: scan external storage caches and publish progressively
        scanExternalCaches(unmatched);

        // The database pass is finished, so it is closed here; onPostExecute checks isOpen and
        // skips a second close.
        if (database != null && database.isOpen())
            database.close();

        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Also closes the database for the early-return paths in doInBackground, which skip their
        // own close.
        super.onPostExecute((Boolean) result);
        listener.onScanComplete();
        if (database != null && database.isOpen())
            database.close();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The cast holds because publishProgress always receives a CacheGroup[] directly, which
        // varargs pass through as the array itself.
        CacheGroup[] ar = (CacheGroup[]) values;
        super.onProgressUpdate(ar);
        listener.onGroupScanned(ar[0]);
    }

    // === database/query ===
    // Query the entries of each group by its ids
    private ArrayList<CacheGroup> queryEntries(SQLiteDatabase database, ArrayList<CacheGroup> parsedAppInfos, HashMap<String, String> hashKeyMap, ArrayList<CacheGroup> secondPassNeeded) {
        ArrayList<CacheGroup> appsMoreThanOneItem = new ArrayList<>();

        // A group whose query fails or returns no usable row goes to secondPassNeeded; the rest
        // keep their entries and are returned in input order.
        for (int h = 0; h < parsedAppInfos.size(); h++) {
            CacheGroup ai = parsedAppInfos.get(h);

            String sql;

            ArrayList<CacheEntry2> appItems = new ArrayList<>();

            Cursor c = null;
            try {
                // The id string is spliced straight into the IN list, so it must be the
                // comma-separated text stored with the group by loadPartsByHash.
                sql = "select e.e,e.c,e.g,c.b,e.f,e.b,e.d from e inner join c on e.c = c.a where e.a in (" + ai.getIdString() + ")";

                c = database.rawQuery(sql, null);

                while (c.moveToNext()) {
                    CacheEntry2 cacheItem = new CacheEntry2();
                    // Column 6 equal to 2 marks the entry as suggested; column 5 is the kind that
                    // decides folder or file sizing later.
                    cacheItem.setSuggested(c.getInt(6) == 2);
                    cacheItem.keyId = c.getString(1);
                    cacheItem.descriptionCode = c.getString(2);
                    cacheItem.kind = c.getInt(5);

                    cacheItem.entryId = c.getInt(0);

                    String key = c.getString(3);
                    cacheItem.rawKey = key;
                    // A key with '//' splits into a key part and a pattern; for "12+34//abc" the
                    // pattern is "abc" and "12+34" is split on '+'.
                    if (key.contains("//")) {
                        String[] parts = key.split("//");
                        // Any other part count drops the entry: "12+34//" yields one part, since
                        // split discards trailing empty strings, and "a//b//c" yields three.
                        if (parts.length == 2) {
                            splitParts(hashKeyMap, cacheItem, parts[0]);
                            cacheItem.hasPattern = true;
                            cacheItem.pattern = parts[1];
                            cacheItem.packageName = ai.getPackageName();
                            appItems.add(cacheItem);
                        }
                        continue;
                    }

                    splitParts(hashKeyMap, cacheItem, key);
                    cacheItem.hasPattern = false;
                    cacheItem.packageName = ai.getPackageName();
                    appItems.add(cacheItem);
                }

            } catch (Exception e) {
                // A failure partway through keeps the entries read before it, so a group can still
                // pass with a partial list.
                if (!quiet)
                    e.printStackTrace();

            } finally {
                if (c != null)
                    c.close();
            }

            // An empty list sends the group to the external scan instead of sizing.
            if (appItems.size() == 0) {
                secondPassNeeded.add(ai);
                continue;
            }
            ai.setEntries(appItems);
            appsMoreThanOneItem.add(ai);
        }

        return appsMoreThanOneItem;
    }

    // Split a key into its '+'-separated parts
    private void splitParts(HashMap<String, String> hashKeyMap, CacheEntry2 cacheItem, String key) {
        try {
            // Example: "12+34+cache" gives firstKey "12", secondKey "34" and subPath "cache"; both
            // keys are registered in hashKeyMap with null values to be filled later.
            String[] parts = key.split("\\+");
            if (parts.length > 0) {
                cacheItem.firstKey = parts[0];
                hashKeyMap.put(parts[0], null);
            }

            if (parts.length > 1) {
                cacheItem.secondKey = parts[1];
                hashKeyMap.put(parts[1], null);
            }

            if (parts.length > 2) {
                cacheItem.subPath = parts[2];
            }

            // With four or more parts, parts from index 2 are joined with no separator:
            // "12+34+a+b" gives subPath "ab".
            if (parts.length > 3) {
                String lastKey = "";
                for (int i = 2; i < parts.length; i++)
                    lastKey += (parts[i]);

                cacheItem.subPath = (lastKey);
            }

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }
    }

    // === cache/size ===
    // Resolve entry paths and compute their sizes
    private ArrayList<CacheGroup> computeSizes(HashMap<String, String> hashKeyMap, ArrayList<CacheGroup> appsMoreThanOneItem, HashMap<String, String> pathMap, ArrayList<CacheGroup> secondPassNeeded) {
        ArrayList<CacheGroup> appsInStorage = new ArrayList<>();
        // An exception here ends the whole loop; groups already sized are returned and the
        // remaining groups reach neither list.
        try {
            for (int k = 0; k < appsMoreThanOneItem.size(); k++) {
                ArrayList<CacheEntry2> items = appsMoreThanOneItem.get(k).getEntries();
                ArrayList<CacheEntry2> validItems = new ArrayList<>();
                long sizeSum = 0;
                for (int j = 0; j < items.size(); j++) {
                    CacheEntry2 cinfo = items.get(j);
                    if (TextUtils.isEmpty(cinfo.firstKey))
                        continue;

                    // prefixId is the hex name loaded for firstKey, or null when none was found; a
                    // null key simply misses pathMap and skips the entry.
                    String prefixId = hashKeyMap.get(cinfo.firstKey);

                    if (!pathMap.containsKey(prefixId))
                        continue;

                    if (!TextUtils.isEmpty(cinfo.secondKey)) {
                        // The second key selects a folder among the sub-paths of the root folder;
                        // entries whose second hex name is absent there are dropped.
                        HashMap<String, String> subMap = PathUtil.getSubPaths(pathMap.get(prefixId));
                        if (subMap.containsKey(hashKeyMap.get(cinfo.secondKey))) {

                            if (!TextUtils.isEmpty(cinfo.subPath)) {
                                try {
                                    String path = subMap.get(hashKeyMap.get(cinfo.secondKey)) + "/" + cinfo.subPath;

                                    // Pattern entries are accepted by EntryChecker, and whatever
                                    // size the entry holds after the check is added to the sum.
                                    if (cinfo.hasPattern) {
                                        if (EntryChecker.check(cinfo, path)) {
                                            sizeSum += cinfo.getSize();

                                            validItems.add(cinfo);
                                        }
                                    } else {
                                        File fx = new File(path);
                                        if (!fx.exists())
                                            continue;

                                        // Kinds 1, 2, 5 and 6 are measured as folders with
                                        // FileUtil.sizeOf; any other kind uses File.length of a
                                        // single file.
                                        if (cinfo.kind == 1 || cinfo.kind == 2 || cinfo.kind == 5 || cinfo.kind == 6) {
                                            // compute folder size
                                            long size = FileUtil.sizeOf(fx);

                                            // A zero-size folder is still kept with its path; its
                                            // size is only set, to 0, when it lists at least one
                                            // name.
                                            if (size == 0) {
                                                String[] names = fx.list();
                                                if (names != null && names.length > 0) {
                                                    cinfo.setSize(size);
                                                    sizeSum += size;
                                                }
                                                cinfo.setPath(path);
                                                validItems.add(cinfo);
                                                continue;
                                            }

                                            cinfo.setPath(path);
                                            cinfo.setSize(size);
                                            sizeSum += size;
                                            validItems.add(cinfo);
                                        } else {
                                            cinfo.setSize(fx.length());
                                            cinfo.setPath(path);
                                            sizeSum += fx.length();
                                            validItems.add(cinfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    if (!quiet)
                                        e.printStackTrace();
                                }

                            } else {
                                // Unlike the subPath branch, no existence check runs here; a
                                // missing file has File.length 0 and is still kept.
                                String path = subMap.get(hashKeyMap.get(cinfo.secondKey));
                                if (cinfo.hasPattern) {
                                    if (EntryChecker.check(cinfo, path)) {
                                        sizeSum += cinfo.getSize();
                                        validItems.add(cinfo);
                                    }
                                } else {
                                    File fx = new File(path);
                                    if (cinfo.kind == 1 || cinfo.kind == 2 || cinfo.kind == 5 || cinfo.kind == 6) {
                                        // compute folder size
                                        long size = FileUtil.sizeOf(fx);
                                        if (size == 0) {
                                            String[] names = fx.list();
                                            if (names != null && names.length > 0) {
                                                cinfo.setSize(size);
                                                sizeSum += size;
                                            }

                                            cinfo.setPath(path);
                                            validItems.add(cinfo);
                                            continue;
                                        }

                                        cinfo.setSize(size);
                                        cinfo.setPath(path);
                                        sizeSum += size;
                                        validItems.add(cinfo);
                                    } else {
                                        cinfo.setSize(fx.length());
                                        cinfo.setPath(path);
                                        sizeSum += fx.length();
                                        validItems.add(cinfo);
                                    }
                                }
                            }
                        }

                    } else {
                        // No second key means the entry sits directly at the root folder found for
                        // its first key.
                        if (cinfo.hasPattern) {
                            if (EntryChecker.check(cinfo, pathMap.get(prefixId))) {
                                sizeSum += cinfo.getSize();
                                validItems.add(cinfo);
                            }
                        } else {
                            File fx;
                            fx = new File(pathMap.get(prefixId));
                            if (cinfo.kind == 1 || cinfo.kind == 2 || cinfo.kind == 5 || cinfo.kind == 6) {
                                // compute folder size
                                long size = FileUtil.sizeOf(fx);

                                if (size == 0) {
                                    String[] names = fx.list();
                                    if (names != null && names.length > 0) {
                                        cinfo.setSize(size);
                                        sizeSum += size;
                                    }
                                    cinfo.setPath(pathMap.get(prefixId));
                                    validItems.add(cinfo);
                                    continue;
                                }
                                cinfo.setSize(size);
                                sizeSum += size;
                                cinfo.setPath(pathMap.get(prefixId));
                                validItems.add(cinfo);
                            } else {
                                cinfo.setSize(fx.length());
                                cinfo.setPath(pathMap.get(prefixId));
                                sizeSum += cinfo.getSize();
                                validItems.add(cinfo);
                            }
                        }
                    }
                }

                // A group with no entry found on disk has its entries cleared and moves to the
                // second pass.
                if (validItems.size() == 0) {
                    appsMoreThanOneItem.get(k).getEntries().clear();
                    secondPassNeeded.add(appsMoreThanOneItem.get(k));
                    continue;
                }

                // Example: two valid entries of 100 and 250 bytes give a total size of 350.
                appsMoreThanOneItem.get(k).setEntries(validItems);
                appsMoreThanOneItem.get(k).setTotalSize(sizeSum);

                appsInStorage.add(appsMoreThanOneItem.get(k));
            }

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }

        return appsInStorage;
    }

    // === content/parts ===
    // Look up the id list of each group by its hash
    private ArrayList<CacheGroup> loadPartsByHash(ArrayList<CacheGroup> packageNames, SQLiteDatabase database, ArrayList<CacheGroup> secondPassNeeded) {
        String sql;
        Cursor c;

        ArrayList<CacheGroup> appsWithIds = new ArrayList<>();
        for (int i = 0; i < packageNames.size(); i++) {
            CacheGroup ai = packageNames.get(i);
            c = null;
            try {
                // One group can match several rows in b; every valid row sets the ids again, and
                // the group is appended once.
                sql = "select b.a,b.c from b where b.b = ? ";

                // The hash is passed as a bound argument, in the string form buildGroups stored.
                c = database.rawQuery(sql, new String[]{"" + ai.getHash()});
                boolean matched = false;
                while (c.moveToNext()) {

                    // An id of 0 or -1 in column a means no usable mapping; a group with only
                    // such rows, or with no row at all, goes to the external scan.
                    if (c.getInt(0) == 0 || c.getInt(0) == -1) {
                        continue;
                    }

                    // Several rows can match one hash; each valid row overwrites ids and idString,
                    // so the last one wins.
                    String ids = c.getString(1);

                    // Only a string made of commas, such as ",", splits into zero parts; a null
                    // column throws and lands in the catch.
                    String[] idsp = ids.split(",");
                    if (idsp.length <= 0)
                        continue;

                    ai.setIds(idsp);

                    ai.setIdString(c.getString(1));
                    matched = true;
                }
                // Appending after the loop keeps each group in at most one of the two lists.
                if (matched)
                    appsWithIds.add(ai);
                else
                    secondPassNeeded.add(ai);
            } catch (Exception e) {
                if (!quiet)
                    e.printStackTrace();
                // A failing query puts the group in neither list, so it gets no external scan.
                continue;
            } finally {
                if (c != null)
                    c.close();
            }
        }

        return appsWithIds;
    }

    // === system/hash-names ===
    private void loadHexNames(SQLiteDatabase database, HashMap<String, String> hexHashedPackageNames) {
        String sql;
        Cursor c;

        // Every first and second key collected by queryEntries goes into one IN clause, so a
        // single query serves all groups.
        String inIds = SqlUtil.toInClause(hexHashedPackageNames.keySet());
        c = null;
        try {
            sql = "select a,lower(hex(b)) from d where a in " + inIds;

            c = database.rawQuery(sql, null);

            while (c.moveToNext()) {
                String packageName = c.getString(1);
                // Each result is stored under the decimal text of the integer id, so only keys
                // already written in that form get their null replaced.
                hexHashedPackageNames.put("" + c.getInt(0), packageName);
            }

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();

        } finally {
            if (c != null)
                c.close();
        }
    }

    // Scan each group's external data folder for temporary, log and cache files
    private void scanExternalCaches(ArrayList<CacheGroup> unmatched) {
        // second pass: scan external storage caches and publish progressively
        String[] locales = buildLocaleLookup();

        // Each storage root is scanned in turn, so one group can be published once per root, with
        // entries accumulating on the same object.
        for (String root : PathUtil.getStoragePaths()) {
            File extRoot = new File(root + "/Android/data/");
            if (!extRoot.exists())
                continue;

            String extBase = root + "/Android/data/";
            for (CacheGroup g : unmatched) {
                boolean added = false;
                // Only top-level children of each package folder are examined; deeper files are
                // covered only through folder sizes.
                File folder = new File(extBase + g.getPackageName() + "/");
                if (!folder.exists())
                    continue;

                File[] files = folder.listFiles();
                if (files == null || files.length <= 0)
                    continue;

                for (int i = 0; i < files.length; i++) {
                    File cf = files[i];
                    String name = cf.getName();
                    // With no dot, lastIndexOf gives -1, so the whole name is tested: a folder
                    // named "cache" matches, and "crash.log" gives "log".
                    String ext = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
                    // The checks run in order and use contains, so the first match decides the
                    // title; tmp and temp share the temporary title at index 1.
                    if (ext.contains("tmp")) {
                        CacheEntry2 externalItem = new CacheEntry2();
                        externalItem.setSuggested(true);
                        externalItem.setPath(cf.getAbsolutePath());
                        // The size recorded is that of this single file or folder alone.
                        externalItem.setSize(cf.isDirectory() ? FileUtil.sizeOf(cf) : cf.length());
                        // Holds the localized titles from buildLocaleLookup: index 0 for cache, 1
                        // for temporary and 2 for log files; any of them can be "".
                        externalItem.setTitle(locales[1]);

                        g.getEntries().add(externalItem);

                        added = true;
                    } else if (ext.contains("temp")) {
                        CacheEntry2 externalItem = new CacheEntry2();
                        externalItem.setSuggested(true);
                        externalItem.setPath(cf.getAbsolutePath());
                        externalItem.setSize(cf.isDirectory() ? FileUtil.sizeOf(cf) : cf.length());
                        externalItem.setTitle(locales[1]);

                        g.getEntries().add(externalItem);

                        added = true;
                    } else if (ext.contains("log")) {
                        CacheEntry2 externalItem = new CacheEntry2();
                        externalItem.setSuggested(true);
                        externalItem.setPath(cf.getAbsolutePath());
                        externalItem.setSize(cf.isDirectory() ? FileUtil.sizeOf(cf) : cf.length());
                        externalItem.setTitle(locales[2]);

                        g.getEntries().add(externalItem);

                        added = true;
                    } else if (ext.contains("cache")) {
                        CacheEntry2 externalItem = new CacheEntry2();
                        externalItem.setSuggested(true);
                        externalItem.setPath(cf.getAbsolutePath());
                        externalItem.setSize(cf.isDirectory() ? FileUtil.sizeOf(cf) : cf.length());
                        externalItem.setTitle(locales[0]);

                        g.getEntries().add(externalItem);

                        added = true;
                    }
                }

                // A group is published only when this root added at least one entry to it.
                if (added) {
                    publishProgress(new CacheGroup[]{g});
                }

            }

        }
    }

    // Resolve the localized titles for cache, temporary and log files
    private String[] buildLocaleLookup() {
        // The fallback chain is an English-only list, "tw" followed by "cn", or the current code
        // followed by "en".
        String current = LocaleUtil.toLanguageCode(currentLocaleTag());
        String[] locales = null;
        try {
            if (current.equalsIgnoreCase("en")) {
                locales = new String[1];
                locales[0] = "en";
            } else if (current.equalsIgnoreCase("tw")) {
                locales = new String[2];
                locales[0] = "tw";
                locales[1] = "cn";
            } else {
                locales = new String[2];
                locales[0] = current;
                locales[1] = "en";
            }
        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }

        // If the chain could not be built it stays null, and each lookup then returns "" through
        // queryLocalizedValue's catch.
        String[] keys = new String[3];
        try {
            // Each argument is a literal locale descriptor, which resolveLocalizedKey searches in
            // the chain's order.
            keys[0] = queryLocalizedValue("ru:2,772|fr:1,1609|en:1,777|nl:1,772|cn:3,4464|pt:1,772|hr:47,772|sr:48,772|de:1,772|ko:4,772|it:1,772|tr:49,772|sk:1,772|ar:62,772|uk:51,772|in:52,772|cs:50,772|ja:57,2063|es:5,772", locales);
            keys[1] = queryLocalizedValue("ru:160,1211|en:152,1211|cn:60,4391", locales);
            keys[2] = queryLocalizedValue("ru:100,1001|en:3361,1001|cn:26,4462|es:2683,1001|pt:3097,1001", locales);
        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }

        return keys;
    }

    // Look up the localized text for a description code, or "" if none
    private String queryLocalizedValue(String code, String[] locales) {
        // Descriptors containing ':' are used as given; pair is null when no tag matches, and
        // reading it throws into the outer catch.
        String[] pair = resolveLocalizedKey(database, code, locales);
        try {
            String id = pair[0];
            // Only a positive first value is looked up in table a; zero, negative or empty values
            // yield "".
            if (!TextUtils.isEmpty(id) && Integer.valueOf(id.trim()).intValue() > 0) {
                Cursor c = null;
                try {
                    c = database.rawQuery("select b from a where a = ? ", new String[]{id});
                    if (c != null && c.moveToFirst() && !c.isNull(0)) {
                        return c.getString(0);
                    }
                } catch (Exception e) {
                    if (!quiet)
                        e.printStackTrace();
                } finally {
                    if (c != null)
                        c.close();
                }
            }
            return "";
        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
            return "";
        }
    }

    // === locale/localization ===
    // get current locale code
    private static String currentLocaleTag() {
        // Without an application context the locale cannot be read and "en" is returned.
        if (AppGlobals.context != null) {
            Configuration config = AppGlobals.context.getResources().getConfiguration();
            Locale locale = config.locale;
            String lg = locale.getLanguage();
            String f = locale.getCountry();
            if (!TextUtils.isEmpty(lg)) {
                if (!TextUtils.isEmpty(f)) {
                    // Example: language "pt" and country "BR" give "pt-BR"; an empty country
                    // leaves just "pt".
                    lg = lg + "-" + f;
                }

                return lg;
            }
        }
        return "en";
    }

    // === localization ===
    // Load localized titles for cache entries based on description keys
    private void loadTitles(ArrayList<CacheGroup> withSize, final SQLiteDatabase database) {
        try {
            // The chain is rebuilt per entry from the same tag and gives the same lists as
            // buildLocaleLookup.
            final String LOCALE_LOOKUP_FALLBACK = "en";

            String currentTag = LocaleUtil.toLanguageCode(currentLocaleTag());

            for (CacheGroup group : withSize) {
                for (CacheEntry2 entry : group.getEntries()) {
                    String[] loc = null;
                    if (currentTag.equalsIgnoreCase(LOCALE_LOOKUP_FALLBACK)) {
                        loc = new String[]{LOCALE_LOOKUP_FALLBACK};
                    } else if (currentTag.equalsIgnoreCase("tw")) {
                        loc = new String[]{"tw", "cn"};
                    } else {
                        loc = new String[]{currentTag, LOCALE_LOOKUP_FALLBACK};
                    }

                    // descriptionCode holds the e.g column read in queryEntries;
                    // resolveLocalizedKey parses it directly when it contains ':'.
                    String[] pair = resolveLocalizedKey(database, entry.descriptionCode, loc);
                    String sx = pair == null ? null : pair[0];
                    if (TextUtils.isEmpty(sx)) {
                        continue;
                    }

                    // Zero or negative ids mean no title, and the entry keeps whatever title it
                    // had; a non-numeric id throws and stops all remaining groups.
                    if (Integer.valueOf(sx.trim()).intValue() <= 0)
                        continue;

                    String sql = "select b from a where a = ? ";
                    Cursor c = null;
                    try {
                        c = database.rawQuery(sql, new String[]{sx});
                        if (c != null && c.moveToFirst() && !c.isNull(0)) {
                            // A found row sets the title, a missing row sets "", and a query
                            // failure leaves the title untouched.
                            entry.setTitle(c.getString(0));
                        } else {
                            entry.setTitle("");
                        }
                    } catch (Exception e) {
                        if (!quiet)
                            e.printStackTrace();

                        continue;
                    } finally {
                        if (c != null)
                            c.close();
                    }
                }

                // Each group is published after all its entries, even when none got a title, so
                // the listener sees every sized group once here.
                publishProgress(new CacheGroup[]{group});
            }

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }
    }

    // Find the id pair for the first matching locale in a description code
    private String[] resolveLocalizedKey(SQLiteDatabase adb, String code, String[] loc) {
        // Returns null when the chain is empty, the code is empty, or no tag leads to a ':'.
        String[] value = null;
        if (loc == null || loc.length == 0)
            return value;

        if (!TextUtils.isEmpty(code)) {
            // A code without ':' is treated as an _id in table e and replaced by that row's g
            // column; with no row it stays as it was.
            if (!code.contains(":")) {
                Cursor ca = null;
                try {
                    ca = adb.rawQuery("select g from e where _id = ?;", new String[]{code});
                    if (ca != null) {
                        if (ca.moveToFirst()) {
                            code = ca.getString(0);
                        }
                    }
                } catch (Exception e) {
                    if (!quiet)
                        e.printStackTrace();
                } finally {
                    if (ca != null)
                        ca.close();
                }
            }
        }

        // Checked again because the replacement read from table e may be null or empty.
        if (TextUtils.isEmpty(code))
            return value;

        try {
            for (String tag : loc) {
                if (TextUtils.isEmpty(tag))
                    continue;

                // Tags are tried in chain order and the first with a following ':' wins: in
                // "xx:5,9|yy:7,3" with ["yy","xx"], "yy" is found and parsing starts after its
                // colon.
                int idx = code.indexOf(tag);
                if (idx == -1)
                    continue;

                // The search starts at the tag, so the ':' found can belong to a later segment
                // when the tag itself has none.
                int colon = code.indexOf(':', idx);
                if (colon == -1)
                    continue;

                return parseCodePair(code, colon + 1);
            }
        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }

        return value;
    }

    // Read up to two ','-separated values from the given index, stopping at '|'
    private String[] parseCodePair(String code, int i) {
        // Unfilled slots stay null; for "5|" only the first slot is set.
        String[] out = new String[2];
        try {
            int len = code.length();
            StringBuilder tok = new StringBuilder(10);
            int parts = 0;
            boolean done = false;
            char ch;
            // Stops after two values or at the first '|', so "1,2,3|" gives ["1","2"].
            for (int k = i; k < len && parts < 2 && !done; k++) {
                ch = code.charAt(k);
                switch (ch) {
                    case ',':
                    case '|':
                        // An empty value becomes "0": "5,|" gives ["5","0"].
                        if (tok.length() == 0) {
                            out[parts] = "0";
                            parts++;
                        } else {
                            out[parts] = tok.toString();
                            tok.delete(0, tok.length());
                            parts++;
                        }

                        // '|' ends the segment after its value is stored, so later segments are
                        // never read.
                        if (ch == '|')
                            done = true;

                        break;
                    default:
                        tok.append(ch);
                        break;
                }
            }
            // Text that ends with no final separator is stored as the last value: "7,3" gives
            // ["7","3"], and "7," gives ["7","0"].
            if (!done && parts < 2) {
                if (tok.length() == 0) {
                    out[parts] = "0";

                } else {
                    out[parts] = tok.toString();
                }
            }

            tok.delete(0, tok.length());

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
        }

        return out;
    }

    // Build a group with its hash for each package name
    private ArrayList<CacheGroup> buildGroups() {
        // One digest instance is reused for every name, so DigestUtil.hash must leave it ready for
        // the next call.
        MessageDigest md2 = DigestUtil.newDigest();

        ArrayList<CacheGroup> tempAppInfos = new ArrayList<>();
        try {
            if (AppGlobals.context != null) {
                // Groups are built only while an application context exists; otherwise the list is
                // empty and the task returns false at once.
                for (int i = 0; i < paths.size(); i++) {
                    CacheGroup ai = new CacheGroup();

                    // The hash is stored as text because loadPartsByHash binds it as a string
                    // argument.
                    ai.setHash("" + DigestUtil.hash(md2, paths.get(i)));
                    ai.setPackageName(paths.get(i));

                    tempAppInfos.add(ai);
                }
            }

        } catch (Exception e) {
            if (!quiet)
                e.printStackTrace();
            return tempAppInfos;
        }
        return tempAppInfos;
    }

}
