package refresh;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

/**
 * Refresh and load-more callbacks of a TwinklingRefreshLayout list.
 */
public abstract class RefreshListener extends RefreshListenerAdapter {
}
