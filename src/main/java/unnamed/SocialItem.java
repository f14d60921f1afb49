/*
 * Holds one app's scan result for a card: display text, package name, install state, icon
 * resource, data and cache sizes, file count and thumbnail entries.
 */
package unnamed;

import java.util.ArrayList;

public final class SocialItem {
    public String title = "";
    public String subtitle = "";
    public String packageName = "";
    public boolean installed;
    public int iconRes;
    public long dataSize = 0;
    public long cacheSize = 0;
    public long fileCount = 0;
    public ArrayList<CacheEntry2> thumbnails = new ArrayList<>();
}
