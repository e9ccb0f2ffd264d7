/*
 * Callback for a picked row, given its position and its item as plain objects.
 */
package listener;

/**
 * Told when a row is picked: its position and its item.
 */
public interface ItemSelectListener {
    void onItemSelected(Object position, Object item);
}
