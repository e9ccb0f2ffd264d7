/*
 * Source of a wheel picker's items, read by index up to the count.
 */
package wheelview;

/**
 * Items shown by a wheel picker: the count and the item at a position.
 */
public interface WheelItemAdapter {

    Object getItem(int index);

    int getItemsCount();
}
