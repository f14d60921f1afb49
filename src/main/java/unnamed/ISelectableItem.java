package unnamed;

/** An item of the junk list that a search text can match. */
public interface ISelectableItem {
    boolean matchesQuery(String query);
}
