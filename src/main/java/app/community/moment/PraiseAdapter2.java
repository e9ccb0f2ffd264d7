/*
 * Lists the users who praised a moment; each row shows an avatar (the default one when the url is
 * empty), a name and a time. addItems appends a page through the base class, then rescans every
 * loaded item for the smallest createAt. Passing null clears both the list and lastUpdateTime.
 */
package app.community.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.lib.util.GlideUtil;

import java.util.List;

import app.shop2.DateUtil;
import holder.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * 点赞列表：谁赞了这条动态。addItems(null) 清空列表；lastUpdateTime 是已加载中最早的 createAt。
 */
public class PraiseAdapter2 extends BaseRecyclerAdapter<PraiseBean, BaseViewHolder> {

    public long lastUpdateTime;

    /**
     * The context is not kept; rows take theirs from holder.itemView.
     */
    public PraiseAdapter2(Context context) {
    }

    public void addItems(List<PraiseBean> list) {
        if (list == null) {
            setList(null);
            lastUpdateTime = 0;
            return;
        }
        // The rescan below covers old and new items together, so the minimum can only stay or
        // drop. Example: loaded 900 and 800 plus a page of 700 and 750 gives 700.
        addData(list);
        for (int i = 0; i < getData().size(); i++) {
            long createAt = getItem(i).getCreateAt();
            if (i == 0 || createAt < lastUpdateTime) lastUpdateTime = createAt;
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_praise_user, parent);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PraiseBean item) {
        if (TextUtils.isEmpty(item.getCreatorHeadImg())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.avatar_default);
        } else {
            GlideUtil.loadImageSmall(holder.itemView.getContext(), item.getCreatorHeadImg(), (ImageView) holder.getView(R.id.iv_pic));
        }
        holder.setText(R.id.tv_name, item.getCreatorName());
        holder.setText(R.id.tv_time, DateUtil.formatTime("" + item.getCreateAt()));
    }
}
