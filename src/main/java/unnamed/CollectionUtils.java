/*
 * Treats a null collection and an empty one alike as empty.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
