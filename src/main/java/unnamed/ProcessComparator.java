/*
 * Reports any two objects as equal; Collections.sort is stable, so sorting with it leaves the
 * input order unchanged.
 */
package unnamed;

import java.util.Comparator;

/**
 * 进程所占资源比较器
 *
 */
public final class ProcessComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return 0;
    }
}
