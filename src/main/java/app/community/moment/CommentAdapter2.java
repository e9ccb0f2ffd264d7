/*
 * RecyclerView adapter for the user's own comments, built on BaseRecyclerAdapter. Each row shows
 * the comment text and time, and MomentPreview fills the moment part. setData passes the list to
 * the base class's setList.
 */
package app.community.moment;

import android.content.Context;
import android.view.ViewGroup;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.CommentBean;

import java.util.List;

import app.shop2.DateUtil;
import holder.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * 我的评论：每行是我的评论和被评论的动态（首图或文字）。oldestCreateAt 由列表页维护，作下一页的起点。
 */
public class CommentAdapter2 extends BaseRecyclerAdapter<CommentBean, BaseViewHolder> {

    public interface OnCommentClickListener {
        void onCommentClick(int position, CommentBean bean);
    }

    public long oldestCreateAt;
    private OnCommentClickListener listener;

    public void setOnItemClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentBean> list) {
        setList(list);
    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Shares item_my_moment_action with PraiseAdapter; both fill tv_content, tv_time and the
        // preview views.
        return new BaseViewHolder(R.layout.item_my_moment_action, parent);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, CommentBean item) {
        holder.setText(R.id.tv_content, item.getContent());
        // createAt reaches DateUtil.formatTime as decimal text.
        holder.setText(R.id.tv_time, DateUtil.formatTime("" + item.getCreateAt()));
        MomentPreview.bind(holder, item.getMomentPhotos(), item.getMomentContent());
        holder.itemView.setOnClickListener(v -> {
            // getLayoutPosition is read at tap time, so it stays right after rows above are
            // inserted or removed, which the bound position would not.
            if (listener != null) listener.onCommentClick(holder.getLayoutPosition(), item);
        });
    }
}
