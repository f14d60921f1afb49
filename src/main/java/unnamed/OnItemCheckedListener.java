/*
 * Reports a toggled row's new checked state and its adapter position.
 */
package unnamed;

public interface OnItemCheckedListener<T> {
    void onItemChecked(boolean selected, int position);
}
