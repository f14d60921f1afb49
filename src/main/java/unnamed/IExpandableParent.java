package unnamed;

import java.util.List;

/** The parent of the sub-items of the junk list. */
public interface IExpandableParent {
    List<SubItem> getSubItems();
}
