package wheel.adapter;

import java.util.List;

import wheelview.WheelItemAdapter;

/**
 * {@link WheelItemAdapter} implementation for listString
 */
public class ListWheelAdapter<T> implements WheelItemAdapter{
    private List<T> items;

    /**
     *  création du constructeur
     * @param items item list
     */
    public ListWheelAdapter(List<T> items) {
        // The given list itself is kept, so later changes to it show here.
        this.items = items;
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range indices yield an empty string instead of throwing.
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
