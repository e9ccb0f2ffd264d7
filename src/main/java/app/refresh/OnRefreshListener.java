/*
 * Callback fired when the user asks a list to refresh its data.
 */
package app.refresh;

public interface OnRefreshListener {
    void onRefresh();
}
