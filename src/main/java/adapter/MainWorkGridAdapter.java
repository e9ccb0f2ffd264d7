/*
 * Feeds a grid of work shortcuts, optionally followed by one extra "all services" cell. setWorks
 * sets both the list and the showMore flag and then redraws. getView binds real works by position
 * and, when showMore is on, binds the cell just past the end of the list as the "more" cell. A tap
 * on a work passes its bean to OnWorkClickListener, while a tap on the "more" cell passes null, so
 * the listener must handle null.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.MainWorkBean;

import java.util.List;

public class MainWorkGridAdapter extends BaseAdapter {
    private Context context;
    private List<MainWorkBean> works;

    /**
     * When true, getCount adds one trailing cell past the end of works.
     */
    private boolean showMore;
    private OnWorkClickListener listener;

    public MainWorkGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With 7 works and showMore true the count is 8 and position 7 is the "more" cell; with
        // showMore false the count is 7. A null list gives 0 even when showMore is true.
        if (works == null) {
            return 0;
        } else {
            return showMore ? works.size() + 1 : works.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; callers receive beans through the click
        // listener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkViewHolder holder;
        if (convertView == null) {
            holder = new WorkViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_work, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holder);
        } else {

            holder = (WorkViewHolder) convertView.getTag();
        }

        if (!showMore) {
            bindWork(position, holder);
        } else {
            if (position < works.size()) {
                bindWork(position, holder);
            } else {
                // The "more" cell gets a fixed icon and label, and its click reports null.
                holder.icon.setImageResource(R.mipmap.icon_more_fucetion);
                holder.title.setText("全部服务");
                holder.container.setOnClickListener(view -> onMoreClicked(view));
            }
        }
        return convertView;
    }

    private void onMoreClicked(View view) {
        if (listener != null) listener.onWorkSelected(null);
    }

    private void bindWork(int position, WorkViewHolder holder) {
        final MainWorkBean bean = works.get(position);
        // A null or empty title is shown as empty text, so a reused cell never keeps a previous
        // title.
        if (bean.getTitle() != null && !bean.getTitle().isEmpty()) {
            holder.title.setText(bean.getTitle());
        } else {
            holder.title.setText("");

        }
        // getImgRes is used as a drawable resource id for the icon's background.
        holder.icon.setBackgroundResource(bean.getImgRes());
        // The bean is captured at bind time, so a reused cell reports the bean it was last bound
        // to.
        holder.container.setOnClickListener(view -> onWorkClicked(bean, view));
    }

    /**
     * Both fields must be set before the redraw because getCount and getView read them together.
     */
    public void setWorks(boolean showMore, List<MainWorkBean> works) {
        this.showMore = showMore;
        this.works = works;
        notifyDataSetChanged();
    }

    private void onWorkClicked(MainWorkBean bean, View view) {
        if (listener != null) listener.onWorkSelected(bean);
    }

    public void setListener(OnWorkClickListener listener) {
        this.listener = listener;
    }

    public interface OnWorkClickListener {
        void onWorkSelected(MainWorkBean bean);
    }

    private static class WorkViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout container;
    }
}
