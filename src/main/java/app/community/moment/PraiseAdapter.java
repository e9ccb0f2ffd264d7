/*
 * Same row layout and binding as CommentAdapter2, but for praise records: the content line is
 * fixed text, the time is the praise's createAt and MomentPreview shows the praised moment.
 */
package app.community.moment;

import android.content.Context;
import android.view.ViewGroup;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.PraiseBean;

import java.util.List;

import app.shop2.DateUtil;
import holder.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * 我的点赞：每行是我赞过的动态（首图或文字）。oldestCreateAt 由列表页维护，作下一页的起点。
 */
public class PraiseAdapter extends BaseRecyclerAdapter<PraiseBean, BaseViewHolder> {

    public interface OnPraiseClickListener {
        void onPraiseClick(int position, PraiseBean bean);
    }

    public long oldestCreateAt;
    private OnPraiseClickListener listener;

    public void setOnItemClickListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<PraiseBean> list) {
        setList(list);
    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_my_moment_action, parent);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PraiseBean item) {
        holder.setText(R.id.tv_content, "赞了这条动态");
        holder.setText(R.id.tv_time, DateUtil.formatTime("" + item.getCreateAt()));
        // The photos and content are those of the praised moment, taken from the bean.
        MomentPreview.bind(holder, item.getMomentPhotos(), item.getMomentContent());
        // The position is read at tap time through getLayoutPosition, as in CommentAdapter2.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onPraiseClick(holder.getLayoutPosition(), item);
        });
    }
}
