/*
 * Binds the home screen header, made of a rotating banner of three bundled images and a grid of
 * work shortcuts. Each call to convert rebuilds both, giving the grid a new MainWorkGridAdapter
 * with the trailing "more" cell switched on. The grid's taps are routed to onWorkClick, which
 * opens either the chosen work or the full function screen.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.ui.main.activity.MorefuntionActivity;
import com.bit.communityOwner.widget.views.NoScrollGridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import holder.BaseViewHolder;
import recycler.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderAdapter extends HeaderRecyclerAdapter<List<MainWorkBean>, BaseViewHolder> {
    private Activity activity;

    public HomeHeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Banner entries are drawable resource ids, which is why the image loader below casts each
     * path back to Integer.
     */
    private void setupBanner(Banner banner) {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.icon_main_01);
        list.add(R.mipmap.icon_main_02);
        list.add(R.mipmap.icon_main_03);


        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setImageResource((Integer) path);
            }
        });
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);

        banner.isAutoPlay(true);
        // Auto-play advances the banner every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    protected void convert(BaseViewHolder holder, List<MainWorkBean> bean) {
        setupBanner((Banner) holder.getView(R.id.banner));

        GridView gridView = (NoScrollGridView) holder.getView(R.id.gv_item);
        // A fresh grid adapter is made on each bind, and its listener is a method reference back
        // to this adapter.
        MainWorkGridAdapter adapter = new MainWorkGridAdapter(getContext());
        adapter.setListener(this::onWorkClick);
        gridView.setAdapter(adapter);
        // With a null list the grid adapter keeps works null and shows no cells, not even the
        // "more" cell.
        if (bean != null) {
            adapter.setWorks(true, bean);
        }

    }

    /**
     * The grid sends a null bean for its trailing "more" cell. That case opens MorefuntionActivity
     * for a result with request code 10, and any other bean is handed to openWork.
     */
    private void onWorkClick(MainWorkBean workBean) {
        if (workBean == null) {
            activity.startActivityForResult(new Intent(activity, MorefuntionActivity.class), 10);
            return;
        }

        MorefuntionActivity.openWork(activity, workBean);
    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Every header row uses the same layout, whatever viewType is.
        return new BaseViewHolder(R.layout.f_header_hx, parent);
    }
}
