/*
 * Receives a row's new checked state, its item and its position.
 */
package unnamed;

public interface SelectionListener<T> {
    void onItemSelected(boolean selected, T item, int position);
}
