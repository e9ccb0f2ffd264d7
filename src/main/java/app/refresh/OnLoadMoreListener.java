/*
 * Callback fired to ask the owner of a list for its next page.
 */
package app.refresh;

public interface OnLoadMoreListener {
    void onLoadMore();
}
