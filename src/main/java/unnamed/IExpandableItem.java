package unnamed;

/** An item of the junk list that shows or hides its sub-items. */
public interface IExpandableItem {
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
