/*
 * Mutable data holder for one list item; each item starts enabled with zero weight.
 */
package unnamed;

public final class ItemInfo {
    public String title, description, info, label, path;
    public int type;
    public boolean checked;
    public double weight = 0.0;
    public boolean enabled = true;
}
