/*
 * Adds an id, title and subtitle to BaseItem, with equality and hashing by id alone, so items with
 * equal ids match whatever their titles.
 */
package unnamed;

public abstract class TitledItem<VH extends BaseViewHolder> extends BaseItem<VH> {
    protected String id;
    protected String title;
    protected String subtitle = "";

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TitledItem<?>) {
            TitledItem<?> that = (TitledItem<?>) obj;
            // id must be set first, because a null id here or in hashCode throws
            // NullPointerException.
            return id.equals(that.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "id=" + id + ", title=" + title;
    }
}
