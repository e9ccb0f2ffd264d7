/*
 * Applies one fixed set of pull-to-refresh progress style, arrow image and load-more progress
 * style to the XRecyclerView it is given, holding no state of its own.
 */
package app.shop2;

import com.bit.communityOwner.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecyclerViewStyler {

    /**
     * 设置下拉刷新控件样式
     */
    public static void applyRefreshStyle(XRecyclerView xRecyclerView) {
        //设置刷新动画样式
        xRecyclerView.setRefreshProgressStyle(22);
        //设置箭头图片
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        //设置加载更多动画样式
        xRecyclerView.setLoadingMoreProgressStyle(2);
    }
}
