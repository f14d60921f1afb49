/*
 * Treats every pair as equal, so a stable sort leaves order unchanged.
 */
package unnamed;

import java.util.Comparator;

public final class NoOpComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return 0;
    }
}
