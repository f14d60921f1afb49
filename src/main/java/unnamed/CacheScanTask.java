/*
 * Scans installed apps in the background for removable cache files, using rules from a SQLite
 * database opened through DatabaseOpener. Each package name is hashed and matched in table b to
 * entry ids, which select path rules from tables e and c. The numeric keys in those rules become
 * hex strings from table d, and the hex strings pick directories out of PathUtil's root and
 * sub-path maps, where files are checked and sized. Apps that keep items get names from table a
 * and are published one by one. Apps rejected along the way share one discard list that is
 * searched under Android/data for tmp, temp, log and cache files.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Raw AsyncTask: params are unused, progress values are one-element AppScanResult arrays, and the
 * result is a Boolean that is false when no app is found, the database is null or no app matches a
 * category, and true otherwise.
 */
public final class CacheScanTask extends AsyncTask {

    /**
     * Written by the worker thread and closed from requestStop on another thread, hence volatile;
     * requestStop, the end of doInBackground and onPostExecute each close it only if it is still
     * open.
     */
    private volatile SQLiteDatabase database;
    /**
     * Set by requestStop; while true, every catch block here skips the error report, so queries
     * that fail on the closed database during a stop stay silent.
     */
    private volatile boolean cancelled;
    /**
     * Receives numeric onError codes, onAppScanned for each published app and one onScanFinished
     * at the end.
     */
    private RuleScanListener listener;

    public CacheScanTask(RuleScanListener l) {
        listener = l;
    }

    /**
     * The flag is set before the close so that worker queries failing on the closed database
     * already find cancelled true and report nothing. This method does not call AsyncTask.cancel
     * itself, so onPostExecute still runs.
     */
    public final void requestStop() {
        cancelled = true;
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // An empty list, from a missing context or an early exception, ends the scan before the
        // database is opened.
        ArrayList<AppScanResult> apps = scanInstalledPackages(listener);
        if (apps.size() == 0) {
            return false;
        }

        // open may return null, checked next; from here the database stays open until the close at
        // the end or the one in onPostExecute.
        this.database = DatabaseOpener.open("c");

        if (this.database == null) {
            return false;
        }

        // Gathers every app rejected by loadCategories, loadEntries or resolvePaths;
        // scanExternalCaches later searches these apps' Android/data folders.
        ArrayList<AppScanResult> uselessApps = new ArrayList<AppScanResult>();

        // Starts as the set of numeric keys found in the path rules, all with null values, and is
        // filled with hex strings by loadHexHashes before resolvePaths reads it.
        HashMap<String, String> pathKeys = new HashMap<String, String>();
        // 加载分类
        ArrayList<AppScanResult> matchedApps = loadCategories(apps, this.database, listener, uselessApps);

        // This return leaves the database open; onPostExecute closes it. Apps already added to
        // uselessApps are still scanned externally before returning here.
        if (matchedApps.size() == 0) {
            scanExternalCaches(uselessApps);
            return false;
        }

        // 加载基本信息
        ArrayList<AppScanResult> categoriesApps = loadEntries(this.database, matchedApps, pathKeys, uselessApps);

        // 解码path项
        loadHexHashes(this.database, pathKeys, listener);

        // 加载path
        HashMap<String, String> rootPaths = PathUtil.getRootPaths();

        // rootPaths is looked up with the hex strings from pathKeys, so a rule only resolves when
        // its key's hex string is a key of this map.
        ArrayList<AppScanResult> fileCacheApps = resolvePaths(pathKeys, categoriesApps, rootPaths, uselessApps);

        // 加载名称
        loadLocalizedNames(fileCacheApps, this.database);

        // 其他
        scanExternalCaches(uselessApps);

        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }

        return true;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // publishProgress is always given an AppScanResult[]; Java passes that array itself as the
        // varargs Object[], so this cast holds and index 0 is the single app. AsyncTask runs this
        // on the main thread.
        AppScanResult[] appScanResults = (AppScanResult[]) values;
        super.onProgressUpdate(appScanResults);
        listener.onAppScanned(appScanResults[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The Boolean is not passed on; onScanFinished fires on every outcome, and the close here
        // covers the early returns that leave the database open.
        super.onPostExecute((Boolean) result);
        listener.onScanFinished();
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Builds one AppScanResult per installed package with its hash, package name and label,
     * reusing one MessageDigest for all packages. An exception stops the loop and reports 3004;
     * the apps built before it are still returned.
     */
    private ArrayList<AppScanResult> scanInstalledPackages(RuleScanListener listener) {
        AppScanResult res;
        MessageDigest digest = DigestUtil.newDigest();
        ArrayList<AppScanResult> apps = new ArrayList<AppScanResult>();
        try {
            if (AppGlobals.context != null) {
                PackageManager localPackageManager = AppGlobals.context.getPackageManager();
                List<PackageInfo> packages = localPackageManager.getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    res = new AppScanResult();
                    // Stored as a String because loadCategories passes it as the query argument
                    // matched against b.b.
                    res.setPackageHash("" + DigestUtil.hash(digest, packages.get(i).packageName));
                    res.setPackageName(packages.get(i).packageName);
                    res.setLabel(packages.get(i).applicationInfo.loadLabel(localPackageManager).toString());
                    apps.add(res);
                }
            }
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(3004);
                e.printStackTrace();
            }
        }
        return apps;
    }

    /**
     * For each app, reads its rule rows from e joined to c, turns each row into an AppScanItem and
     * records the item's path keys in pathParts. Apps with at least one item get that list set and
     * are returned; the rest go to discarded. A failing query reports 3005, but items read before
     * the failure still count.
     */
    private ArrayList<AppScanResult> loadEntries(SQLiteDatabase database,
                                                 ArrayList<AppScanResult> dbApps,
                                                 HashMap<String, String> pathParts,
                                                 ArrayList<AppScanResult> discarded) {
        AppScanItem item;
        ArrayList<AppScanItem> items;
        ArrayList<AppScanResult> entries = new ArrayList<AppScanResult>();
        Cursor cursor = null;
        String[] parts;
        for (int i = 0; i < dbApps.size(); i++) {
            items = new ArrayList<AppScanItem>();
            try {
                // getEntryIds is the comma-separated b.c text stored by loadCategories, placed
                // straight into the IN list. Columns are read by index, so the select order must
                // match the reads below.
                cursor = database.rawQuery("select e.e,e.c,e.g,c.b,e.f,e.b,e.d from e inner join c on e.c = c.a where e.a in (" + dbApps.get(i).getEntryIds() + ")", null);
                while (cursor.moveToNext()) {
                    item = new AppScanItem();
                    // Column 6, e.d, equal to 2 marks the item as checked.
                    item.setChecked(cursor.getInt(6) == 2);
                    item.pathRefId = cursor.getString(1);
                    item.nameRef = cursor.getString(2);
                    cursor.getInt(4);
                    item.type = cursor.getInt(5);
                    item.code = cursor.getInt(0);
                    item.rawPath = cursor.getString(3);

                    // A raw path with "//" holds a key path before it and a file pattern after it.
                    // String.split drops trailing empty strings, so "7+9//" gives one part and the
                    // row is skipped, as is any path with two or more "//".
                    if (item.rawPath.contains("//")) {
                        parts = item.rawPath.split("//");
                        if (parts.length == 2) {
                            parseSourcePaths(pathParts, item, parts[0]);
                            item.isPattern = true;
                            item.pattern = parts[1];
                            item.packageName = dbApps.get(i).getPackageName();
                            items.add(item);
                        } else {
                            continue;
                        }
                    } else {
                        // Without "//" the key path points at one file or directory that is sized
                        // as a whole.
                        parseSourcePaths(pathParts, item, item.rawPath);
                        item.isPattern = false;
                        item.packageName = dbApps.get(i).getPackageName();
                        items.add(item);
                    }
                }
            } catch (Exception ex) {
                if (!cancelled) {
                    listener.onError(3005);
                    ex.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (items.size() != 0) {
                dbApps.get(i).setItems(items);
                entries.add(dbApps.get(i));
            } else {
                discarded.add(dbApps.get(i));
            }
        }
        return entries;
    }

    /**
     * Splits a key path on '+': part 0 is the root key, part 1 the sub key, and the rest the
     * relative path. Root and sub keys go into map with null values so loadHexHashes can fill
     * them. A split failure reports 109 and leaves the item partly set.
     */
    private void parseSourcePaths(HashMap<String, String> map, AppScanItem item, String value) {
        try {
            String[] parts = value.split("\\+");
            if (parts.length > 0) {
                item.rootKey = parts[0];
                map.put(parts[0], null);
            }

            if (parts.length > 1) {
                item.subKey = parts[1];
                map.put(parts[1], null);
            }

            if (parts.length > 2) {
                item.relativePath = parts[2];
            }

            // With four or more parts the tail is joined with no separator: "7+9+a+b" gives root
            // 7, sub 9 and relative path "ab".
            if (parts.length > 3) {
                String leftPart = "";
                for (int i = 2; i < parts.length; i++) {
                    leftPart = leftPart + parts[i];
                }
                item.relativePath = leftPart;
            }
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(109);
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each item's keys into a real path and keeps only items that resolve. The root key's
     * hex must be a key of baseDirs, and when a sub key exists its hex must be a key of the
     * sub-path map PathUtil builds for that base directory. Kept items get a path and size, summed
     * into the app's total. An exception outside the per-item catch reports 102 and ends the loop,
     * so later apps land in neither list.
     */
    private ArrayList<AppScanResult> resolvePaths(HashMap<String, String> cacheRefs,
                                                  ArrayList<AppScanResult> entries,
                                                  HashMap<String, String> baseDirs,
                                                  ArrayList<AppScanResult> discarded) {
        ArrayList<AppScanResult> validEntries = new ArrayList<AppScanResult>();
        File file;
        try {
            for (int i = 0; i < entries.size(); i++) {
                ArrayList<AppScanItem> items = entries.get(i).getItems();
                ArrayList<AppScanItem> filteredItems = new ArrayList<AppScanItem>();
                long totalBytes = 0;
                for (int j = 0; j < items.size(); j++) {
                    AppScanItem item = items.get(j);
                    if (TextUtils.isEmpty(item.rootKey)) {
                        continue;
                    }

                    // Null when the key had no row in table d.
                    String resolvedPath = cacheRefs.get(item.rootKey);
                    if (!baseDirs.containsKey(resolvedPath)) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(item.subKey)) {
                        // The sub-path map is built again for each item that has a sub key.
                        HashMap<String, String> subPaths = PathUtil.getSubPaths(baseDirs.get(resolvedPath));
                        if (subPaths.containsKey(cacheRefs.get(item.subKey))) {
                            if (!TextUtils.isEmpty(item.relativePath)) {
                                try {
                                    String path = subPaths.get(cacheRefs.get(item.subKey)) + "/" + item.relativePath;
                                    // Only in this relative-path branch must a non-pattern path
                                    // exist on disk; the two branches without a relative path
                                    // below have no such check.
                                    if (!item.isPattern) {
                                        file = new File(path);
                                        if (file.exists()) {
                                            // Types 1, 2, 5 and 6 are sized with FileUtil.sizeOf,
                                            // any other type with File.length. A zero size still
                                            // keeps the item with its path; a non-empty listing
                                            // only adds a setSize(0), so the total is the same
                                            // either way.
                                            if (item.type == 1 || item.type == 2 || item.type == 5 || item.type == 6) {
                                                long fileSize = FileUtil.sizeOf(file);
                                                if (fileSize != 0) {
                                                    item.setPath(path);
                                                    item.setSize(fileSize);
                                                    totalBytes += fileSize;
                                                    filteredItems.add(item);
                                                } else {
                                                    String[] names = file.list();
                                                    if (names != null && names.length > 0) {
                                                        item.setSize(fileSize);
                                                        totalBytes += fileSize;
                                                    }
                                                    item.setPath(path);
                                                    filteredItems.add(item);
                                                }
                                            } else {
                                                item.setSize(file.length());
                                                item.setPath(path);
                                                totalBytes += file.length();
                                                filteredItems.add(item);
                                            }
                                        }
                                    } else {
                                        // FileChecker.match decides the pattern against the
                                        // directory; the item's size as it stands after that call
                                        // is what is added to the total.
                                        if (FileChecker.match(item, path)) {
                                            totalBytes += item.getSize();
                                            filteredItems.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    if (!cancelled) {
                                        listener.onError(3007);
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // No relative path: the sub directory itself is the target.
                                String path5 = subPaths.get(cacheRefs.get(item.subKey));
                                if (item.isPattern) {
                                    if (FileChecker.match(item, path5)) {
                                        totalBytes += item.getSize();
                                        filteredItems.add(item);
                                    }
                                } else {
                                    file = new File(path5);
                                    if (item.type == 1 || item.type == 2 || item.type == 5 || item.type == 6) {
                                        long size = FileUtil.sizeOf(file);
                                        if (size != 0) {
                                            item.setSize(size);
                                            totalBytes += size;
                                            item.setPath(path5);
                                            filteredItems.add(item);
                                        } else {
                                            String[] names = file.list();
                                            if (names != null && names.length > 0) {
                                                item.setSize(size);
                                                totalBytes += size;
                                            }
                                            item.setPath(path5);
                                            filteredItems.add(item);
                                        }
                                    } else {
                                        // File.length gives 0 for a missing path, so such an item
                                        // is still kept here with size 0.
                                        item.setSize(file.length());
                                        item.setPath(path5);
                                        totalBytes += file.length();
                                        filteredItems.add(item);
                                    }
                                }
                            }
                        }
                    } else {
                        // No sub key: the base directory from baseDirs is the target, handled like
                        // the sub-directory case above.
                        if (item.isPattern) {
                            if (FileChecker.match(item, baseDirs.get(resolvedPath))) {
                                totalBytes += item.getSize();
                                filteredItems.add(item);
                            }
                        } else {
                            file = new File(baseDirs.get(resolvedPath));
                            if (item.type == 1 || item.type == 2 || item.type == 5 || item.type == 6) {
                                long fileSize = FileUtil.sizeOf(file);
                                if (fileSize != 0) {
                                    item.setSize(fileSize);
                                    totalBytes += fileSize;
                                    item.setPath(baseDirs.get(resolvedPath));
                                    filteredItems.add(item);
                                } else {
                                    String[] names = file.list();
                                    if (names != null && names.length > 0) {
                                        item.setSize(fileSize);
                                        totalBytes += fileSize;
                                    }
                                    item.setPath(baseDirs.get(resolvedPath));
                                    filteredItems.add(item);
                                }
                            } else {
                                item.setSize(file.length());
                                item.setPath(baseDirs.get(resolvedPath));
                                totalBytes += item.getSize();
                                filteredItems.add(item);
                            }
                        }
                    }
                }

                // Example: two kept items of 100 and 0 bytes give a total of 100 and the app is
                // returned; with no kept item the app's items are cleared and it is discarded.
                if (filteredItems.size() != 0) {
                    entries.get(i).setItems(filteredItems);
                    entries.get(i).setTotalSize(totalBytes);
                    validEntries.add(entries.get(i));
                } else {
                    entries.get(i).getItems().clear();
                    discarded.add(entries.get(i));
                }
            }
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(102);
                e.printStackTrace();
            }
        }

        return validEntries;
    }

    /**
     * Fills map in place: each key that has a row in table d gets the lowercase hex of column b as
     * its value. Results are keyed by the integer a written as a String; keys with no row keep
     * their null value, and a failed query reports 3009 and leaves every value null.
     */
    private void loadHexHashes(SQLiteDatabase db, HashMap<String, String> map, RuleScanListener listener) {
        Cursor cursor = null;
        String inClause = SqlUtil.toInClause(map.keySet());
        try {
            cursor = db.rawQuery("select a,lower(hex(b)) from d where a in " + inClause, null);
            while (cursor.moveToNext()) {
                map.put(cursor.getInt(0) + "", cursor.getString(1));
            }
        } catch (Exception ex) {
            if (!cancelled) {
                listener.onError(3009);
                ex.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets each item's name from the string table a and publishes each app after all its items are
     * handled. An exception reports 103 and ends the loop, so later apps are neither named nor
     * published from here.
     */
    private void loadLocalizedNames(ArrayList<AppScanResult> entries, SQLiteDatabase db) {
        String stringId;
        AppScanItem item;
        String[] parts;
        Cursor cursor = null;
        try {
            String tag = LocaleUtil.toLanguageCode(getLanguageTag());
            for (AppScanResult res : entries) {
                for (int i = 0; i < res.getItems().size(); i++) {
                    item = res.getItems().get(i);
                    // Codes are tried in order: the current language first, then a fallback, "cn"
                    // after "tw" and "en" after anything else; "en" alone needs none.
                    if (tag.equalsIgnoreCase("en")) {
                        parts = new String[1];
                        parts[0] = "en";
                    } else if (tag.equalsIgnoreCase("tw")) {
                        parts = new String[2];
                        parts[0] = "tw";
                        parts[1] = "cn";
                    } else {
                        parts = new String[2];
                        parts[0] = tag;
                        parts[1] = "en";
                    }

                    // resolveLocaleEntry gives the pair read after the first matching code, or
                    // null; only a first value that parses to a positive integer leads to a lookup
                    // in table a, otherwise the name is left unchanged.
                    String[] pair = resolveLocaleEntry(db, item.nameRef, parts);
                    stringId = pair == null ? null : pair[0];
                    // A non-numeric id makes Integer.valueOf throw, which lands in the outer catch
                    // and stops the whole loop.
                    if (!TextUtils.isEmpty(stringId) && Integer.valueOf(stringId.trim()).intValue() > 0) {
                        try {
                            cursor = db.rawQuery("select b from a where a = ? ", new String[]{stringId});
                            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                                new StringBuilder().append(item.nameRef).append("|||").append(parts).append(">>>")
                                        .append(cursor.getString(0));
                                item.setName(cursor.getString(0));
                            } else {
                                // An id with no text in table a gives an empty name.
                                item.setName("");
                            }
                        } catch (Exception e) {
                            if (!cancelled) {
                                listener.onError(3008);
                                e.printStackTrace();
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
                publishProgress(new AppScanResult[]{res});
            }
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(103);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as in loadLocalizedNames but on the database field: returns the text from table
     * a for the first value resolved from localeStr, or "" when no code matches, the id is not
     * positive or no text exists. A null from resolveLocaleEntry makes parts[0] throw into the
     * outer catch, which reports 106 and also returns "".
     */
    private String lookupName(String localeStr, String[] localeCodes) {
        String localeId;
        SQLiteDatabase sqLiteDataBase = this.database;
        String localeStr2 = localeStr;
        String[] localeCodes2 = localeCodes;
        Cursor cursor = null;
        String[] parts = resolveLocaleEntry(sqLiteDataBase, localeStr2, localeCodes2);
        try {
            localeId = parts[0];
            if (!TextUtils.isEmpty(localeId) && Integer.valueOf(localeId.trim()).intValue() > 0) {
                try {
                    SQLiteDatabase db2 = this.database;
                    cursor = db2.rawQuery("select b from a where a = ? ", new String[]{localeId});
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        return cursor.getString(0);
                    }

                } catch (Exception e) {
                    if (!cancelled) {
                        listener.onError(3003);
                        e.printStackTrace();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(106);
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Finds the value pair for the first of localeCodes present in cacheRef. The search takes the
     * first place the code's text occurs anywhere in the string, then the next ':' after it, and
     * parses from there. Example: codes ["de","en"] on "en:5,9|fr:2,3" find no "de", then "en",
     * and return ["5","9"]. Returns null for null or empty codes, an empty cacheRef or no match.
     */
    private String[] resolveLocaleEntry(SQLiteDatabase db, String cacheRef, String[] localeCodes) {
        String[] path = null;
        if (localeCodes == null || localeCodes.length == 0 || TextUtils.isEmpty(cacheRef)) {
            return path;
        }

        // A reference with no ':' is taken as an e._id and replaced by that row's g column; with
        // no row it stays as it was.
        if (!cacheRef.contains(":")) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select g from e where _id = ?;", new String[] { cacheRef });
                if (cursor != null && cursor.moveToFirst()) {
                    // g may be null; the empty check below then makes the method return null.
                    cacheRef = cursor.getString(0);
                }
            } catch (Exception e) {
                if (!cancelled) {
                    listener.onError(3002);
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (!TextUtils.isEmpty(cacheRef)) {
            try {
                for (String code : localeCodes) {
                    if (!TextUtils.isEmpty(code)) {
                        int position = cacheRef.indexOf(code);
                        if (position != -1) {
                            position = cacheRef.indexOf(':', position);
                            if (position != -1) {
                                return splitPair(cacheRef, position + 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!cancelled) {
                    listener.onError(107);
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * Reads up to two values from startIndex, separated by ','; '|' ends the read. An empty value
     * becomes "0" and a slot never reached stays null. Examples: "5,9|x" gives ["5","9"], ",|"
     * gives ["0","0"], "5|" gives ["5",null], and "7" at the end of the string gives ["7",null].
     */
    private String[] splitPair(String input, int startIndex) {
        String[] pair = new String[2];
        try {
            int length = input.length();
            StringBuilder buffer = new StringBuilder(10);
            int i = 0;
            boolean flag = false;
            while (startIndex < length && i < 2 && !flag) {
                char currentChar = input.charAt(startIndex);
                switch (currentChar) {
                    case '|':
                    case ',':
                        if (buffer.length() == 0) {
                            pair[i] = "0";
                            i++;
                        } else {
                            pair[i] = buffer.toString();
                            buffer.delete(0, buffer.length());
                            i++;
                        }

                        if (currentChar == '|') {
                            flag = true;
                        }
                        break;
                    default:
                        buffer.append(currentChar);
                        break;
                }
                startIndex++;
            }

            // Stores a last value that ran to the end of the string with no '|' or ',' after it;
            // when two values are already read nothing is left to store.
            if (!flag && i < 2) {
                if (buffer.length() == 0) {
                    pair[i] = "0";
                } else {
                    pair[i] = buffer.toString();
                }
            }
            buffer.delete(0, buffer.length());
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(108);
                e.printStackTrace();
            }
        }
        return pair;
    }

    /**
     * Returns three display names for the items scanExternalCaches creates: index 1 for tmp and
     * temp files, 2 for log files and 0 for cache files. Each comes from lookupName with the same
     * language fallback as loadLocalizedNames; a lookup that finds nothing leaves "".
     */
    private String[] buildLocaleKeys() {
        String[] keys = new String[3];
        String[] codes = null;
        String lang = LocaleUtil.toLanguageCode(getLanguageTag());
        try {
            if (lang.equalsIgnoreCase("en")) {
                codes = new String[1];
                codes[0] = "en";
            } else if (lang.equalsIgnoreCase("tw")) {
                codes = new String[2];
                codes[0] = "tw";
                codes[1] = "cn";
            } else {
                codes = new String[2];
                codes[0] = lang;
                codes[1] = "en";
            }

        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(105);
                e.printStackTrace();
            }
        }

        try {
            // Each literal is read by resolveLocaleEntry as code:first,second entries joined by
            // '|'; lookupName uses only the first value of the matched entry, as the id in table
            // a.
            keys[0] = lookupName("ru:2,772|fr:1,1609|en:1,777|nl:1,772|cn:3,4464|pt:1,772|hr:47,772|sr:48,772|de:1,772|ko:4,772|it:1,772|tr:49,772|sk:1,772|ar:62,772|uk:51,772|in:52,772|cs:50,772|ja:57,2063|es:5,772", codes);
            keys[1] = lookupName("ru:160,1211|en:152,1211|cn:60,4391", codes);
            keys[2] = lookupName("ru:100,1001|en:3361,1001|cn:26,4462|es:2683,1001|pt:3097,1001", codes);
        } catch (Exception e) {
            if (!cancelled) {
                listener.onError(104);
                e.printStackTrace();
            }
        }
        return keys;
    }

    /**
     * Looks up each app's package hash in b.b to get its entry ids from b.c; matched apps are
     * returned and the rest go to discarded. A failing query reports 3006 and leaves that app out
     * of both lists.
     */
    private ArrayList<AppScanResult> loadCategories(ArrayList<AppScanResult> dbApps, SQLiteDatabase database, RuleScanListener listener2, ArrayList<AppScanResult> discarded) {
        String[] categories;
        Cursor cursor = null;
        ArrayList<AppScanResult> appsWithCategories = new ArrayList<AppScanResult>();
        for (int i = 0; i < dbApps.size(); i++) {
            AppScanResult res = dbApps.get(i);
            String[] queryArgs = new String[]{res.getPackageHash() + ""};
            try {
                cursor = database.rawQuery("select b.a,b.c from b where b.b = ? ", queryArgs);
                boolean matched = false;
                while (cursor.moveToNext()) {
                    // A row whose a is 0 or -1 is no usable mapping; an app with only such rows,
                    // or with no row at all, goes to discarded. Every other row sets the ids again, so the ids of the
                    // last such row are the ones kept, and the app is added once.
                    if (cursor.getInt(0) != 0 && cursor.getInt(0) != -1) {
                        // A value made only of commas splits to an empty array and is no match; a
                        // null b.c throws into the catch.
                        categories = cursor.getString(1).split(",");
                        if (categories.length > 0) {
                            res.setEntryIdArray(categories);
                            res.setEntryIds(cursor.getString(1));
                            matched = true;
                        }
                    }
                }
                if (matched)
                    appsWithCategories.add(res);
                else
                    discarded.add(res);
            } catch (Exception ex) {
                if (!cancelled) {
                    listener2.onError(3006);
                    ex.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return appsWithCategories;
    }

    /**
     * For each storage root that has Android/data, lists each given app's folder there and adds a
     * checked item, named from buildLocaleKeys, for every direct child whose extension contains
     * tmp, temp, log or cache. Subfolders are not searched. An app with a find is published once
     * per storage root, so it can be reported again for each further root with finds.
     */
    private void scanExternalCaches(ArrayList<AppScanResult> entries) {
        AppScanItem item;
        String extension;

        String[] localeKeys = buildLocaleKeys();

        for (String sdCard : PathUtil.getStoragePaths()) {
            if (new File(sdCard + "/Android/data/").exists()) {
                String basePath = sdCard + "/Android/data/";
                for (AppScanResult res : entries) {
                    String path = basePath + res.getPackageName() + "/";
                    File dir = new File(path);
                    boolean foundCache = false;
                    if (dir.exists()) {
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (int j = 0; j < files.length; j++) {
                                File file = files[j];
                                String filename = file.getName();
                                // The extension is the text after the last dot, lowercased; a name
                                // with no dot yields the whole name, so a "logs" folder matches
                                // "log", and "x.tmp2" matches "tmp" since contains is used.
                                extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
                                // The first matching keyword wins, so "a.tmplog" is named as a tmp
                                // file.
                                if (extension.contains("tmp")) {
                                    item = new AppScanItem();
                                    item.setChecked(true);
                                    item.setPath(file.getAbsolutePath());
                                    item.setSize(FileUtil.sizeOf(file));
                                    item.setName(localeKeys[1]);
                                    res.getItems().add(item);
                                    foundCache = true;
                                } else if (extension.contains("temp")) {
                                    item = new AppScanItem();
                                    item.setChecked(true);
                                    item.setPath(file.getAbsolutePath());
                                    item.setSize(FileUtil.sizeOf(file));
                                    item.setName(localeKeys[1]);
                                    res.getItems().add(item);
                                    foundCache = true;
                                } else if (extension.contains("log")) {
                                    item = new AppScanItem();
                                    item.setChecked(true);
                                    item.setPath(file.getAbsolutePath());
                                    item.setSize(FileUtil.sizeOf(file));
                                    item.setName(localeKeys[2]);
                                    res.getItems().add(item);
                                    foundCache = true;
                                } else if (extension.contains("cache")) {
                                    item = new AppScanItem();
                                    item.setChecked(true);
                                    item.setPath(file.getAbsolutePath());
                                    item.setSize(FileUtil.sizeOf(file));
                                    item.setName(localeKeys[0]);
                                    res.getItems().add(item);
                                    foundCache = true;
                                }
                            }
                        }
                    }
                    if (foundCache) {
                        publishProgress(new AppScanResult[]{res});
                    }
                }
            }
        }
    }

    // 获取当前的语言环境
    private static String getLanguageTag() {
        // Builds "language-COUNTRY" from the configuration locale: zh with TW gives "zh-TW", a
        // locale with no country gives "zh", and with no context or an empty language the result
        // is "en".
        Locale currentLocale;
        if (AppGlobals.context != null) {
            currentLocale = AppGlobals.context.getResources().getConfiguration().locale;
            String language = currentLocale.getLanguage();
            String country = currentLocale.getCountry();
            if (!TextUtils.isEmpty(language)) {
                if (!TextUtils.isEmpty(country)) {
                    language = language + "-" + country;
                }
                return language;
            }
        }
        return "en";
    }
}
