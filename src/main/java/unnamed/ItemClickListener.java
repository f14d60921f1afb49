/*
 * Callback for a tap on a list row, given the row's position.
 */
package unnamed;

public interface ItemClickListener {
    void onItemClick(int position);
}
