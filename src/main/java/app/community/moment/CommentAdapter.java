/*
 * BaseAdapter for the comment list under a moment. It holds the comments, binds each row's avatar,
 * name, time and text, and forwards row taps and more-button taps to one listener. setList and
 * addList rescan the whole list after each change so that nextStartAt ends up at the smallest
 * createAt loaded; clear resets it to 0. Rows reuse convertView, but views are looked up by id on
 * every bind.
 */
package app.community.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import app.shop2.DateUtil;

/**
 * 动态详情里的评论列表。nextStartAt 是已加载评论中最早的 createAt，加载下一页时从它往前取。
 */
public class CommentAdapter extends BaseAdapter {

    public interface CommentItemListener {
        void onItemClick(int position, CommentBean commentBean, View view);

        void onMoreClick(int position, CommentBean commentBean, View view);
    }

    private final Context context;
    private final List<CommentBean> comments = new ArrayList<>();
    /**
     * May stay null; taps then do nothing.
     */
    private CommentItemListener listener;
    /**
     * Reset to 0 only by clear; setList with an empty list keeps the previous value.
     */
    public long nextStartAt;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setCommentItemListener(CommentItemListener listener) {
        this.listener = listener;
    }

    public void clear() {
        comments.clear();
        nextStartAt = 0;
        notifyDataSetChanged();
    }

    public void setList(List<CommentBean> list) {
        // Does not reset nextStartAt; addList recomputes it whenever the list is not empty.
        comments.clear();
        addList(list);
    }

    public void addList(List<CommentBean> list) {
        if (list != null) comments.addAll(list);
        // The rescan covers old and new comments, and i == 0 seeds the minimum. Example: createAt
        // 500, 300 and 400 give 500, then 300, and 400 leaves it at 300.
        for (int i = 0; i < comments.size(); i++) {
            long createAt = comments.get(i).getCreateAt();
            if (i == 0 || createAt < nextStartAt) nextStartAt = createAt;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps nothing stale, because every field below is set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cynamic_comment, parent, false);
        }
        CommentBean comment = comments.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_pic);
        if (TextUtils.isEmpty(comment.getCreatorHeadImg())) {
            avatar.setImageResource(R.mipmap.avatar_default);
        } else {
            GlideUtil.loadImageSmall(context, comment.getCreatorHeadImg(), avatar);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getCreatorName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.formatTime("" + comment.getCreateAt()));
        // A reply names the one it answers.
        String content = TextUtils.isEmpty(comment.getAnswerToName()) ? comment.getContent()
                : "回复" + comment.getAnswerToName() + "：" + comment.getContent();
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
        // Each bind sets new listeners that capture this position and comment, replacing those of
        // the row's earlier use.
        convertView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, comment, v);
        });
        // The more icon has its own listener, so tapping it calls onMoreClick and not onItemClick.
        convertView.findViewById(R.id.iv_more).setOnClickListener(v -> {
            if (listener != null) listener.onMoreClick(position, comment, v);
        });
        return convertView;
    }
}
