/*
 * Holds one cached file shown under a type 1 row: its name, path, byte size and check flag.
 */
package unnamed;

public final class CacheEntry {
    public String name = "";
    public String path;
    public long size = 0L;
    public boolean selected;
}
