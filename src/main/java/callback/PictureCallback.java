/*
 * Generic result callback: onResult receives the picked items as an ArrayList.
 */
package callback;

import java.util.ArrayList;

/**
 * Result of a picture pick: the chosen items, or onCancel when the user backs out.
 */
public interface PictureCallback<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
