/*
 * compareTo returns 0 for any argument, so every instance compares equal to everything.
 */
package unnamed;

public class DefaultComparableItem implements Comparable {

    @Override
    public int compareTo(Object parame) {

        return 0;
    }
}
