/*
 * Row holders that implement this can reveal their delete button and redraw their list.
 */
package listener;

/**
 * A row holder that can show its delete button and redraw the list it belongs to.
 */
public interface DeletableHolder {
    void showDeleteButton();

    void notifyChanged();
}
