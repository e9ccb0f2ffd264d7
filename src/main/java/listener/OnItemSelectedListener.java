/*
 * Callback typed by item: it is told of the chosen item, without its position.
 */
package listener;

public interface OnItemSelectedListener<T> {
    void onItemSelected(T item);
}
