package unnamed;

/** A sub-item of the junk list. */
public interface ISubItem {
    IExpandableParent getParent();

    void setParent(IExpandableParent parent);
}
