/*
 * Binds a feed of community moments in which each row's layout is chosen by the bean's item type.
 * The constructor registers one delegate per view type. Types 1, 2 and 3 inflate their own layouts
 * and share bindMomentItem, while type 0 inflates an empty placeholder and binds nothing.
 * bindMomentItem fills the author, status, like and comment counts and collapsible text, and
 * builds and caches converted photo URLs on the bean. It then adds either a single tappable photo
 * or a photo grid, depending on the view type. Clicks on rows and likes go to the
 * MomentActionListener, and taps on photos open ImageActivity directly.
 */
package app.community.moment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.shop2.DateUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.ExpandableTextView;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import holder.BaseViewHolder;
import base.BaseMultiTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MomentListAdapter extends BaseMultiTypeAdapter<CommutityCynamicBean> {

    private MomentActionListener actionListener;
    /**
     * Set once in the constructor; only the value 1 makes bindMomentItem attach the like-button
     * click handler.
     */
    private int mode;
    public long lastUpdateTime;

    public MomentListAdapter(int mode){
        this.mode = mode;
        // Layout for items whose getItemType() is 1. The view type also picks the photo branch in
        // bindMomentItem, so these rows show no photos.
        registerItemDelegate(1, new BaseMultiTypeAdapter.ItemDelegate<CommutityCynamicBean, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new BaseViewHolder(R.layout.item_community_cynamic1,parent);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position, CommutityCynamicBean itemData) {
                // A null bean returns early, so the recycled view keeps whatever it showed before.
                if(itemData==null)return;
                bindMomentItem((BaseViewHolder) holder,itemData);
            }
        });
        // View type 2 inflates the layout for a single photo, which bindMomentItem fills through
        // rl_pic and iv_photo.
        registerItemDelegate(2, new BaseMultiTypeAdapter.ItemDelegate<CommutityCynamicBean, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new BaseViewHolder(R.layout.item_community_cynamic2,parent);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position, CommutityCynamicBean itemData) {
                if(itemData==null)return;
                bindMomentItem((BaseViewHolder) holder,itemData);
            }
        });
        // View type 3 inflates the layout with the gv_pic grid, which bindMomentItem fills with a
        // PhotoGridAdapter.
        registerItemDelegate(3, new BaseMultiTypeAdapter.ItemDelegate<CommutityCynamicBean, RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new BaseViewHolder(R.layout.item_community_cynamic3,parent);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position, CommutityCynamicBean itemData) {
                if(itemData==null)return;
                bindMomentItem((BaseViewHolder) holder,itemData);
            }
        });
        // View type 0 is the fallback for any unknown item type and shows an empty row without
        // reading the bean.
        registerItemDelegate(0, new BaseMultiTypeAdapter.ItemDelegate<CommutityCynamicBean, BaseViewHolder>() {
            @Override
            public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new BaseViewHolder(R.layout.item_list_empty,parent);
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, CommutityCynamicBean itemData) {
            }
        });
    }
    /**
     * Forwards only the bean, and the click is dropped when no listener has been set.
     */
    private void onItemClicked(CommutityCynamicBean itemData, View v) {
        if(actionListener!=null){
            actionListener.onItemClicked(itemData);
        }
    }
    /**
     * Stores the new collapsed state on the bean, which keeps it across recycling, then rebinds
     * just this row. The rebind calls setContent again with the stored state.
     */
    private void onCollapseChanged(CommutityCynamicBean itemData,BaseViewHolder holder,boolean collapsed) {
        itemData.setCollapsed(collapsed);
        notifyItemRangeChanged(holder.getLayoutPosition(),1);
    }
    /**
     * Opens the viewer on the first page. It passes the bean's raw photo list, not the converted
     * UI_photos, copied into an ArrayList because putStringArrayListExtra requires that type.
     */
    private void openImagePreview(BaseViewHolder holder, CommutityCynamicBean itemData, View v) {
        Intent intent = new Intent(getContext(), ImageActivity.class);
        intent.putExtra("pagerPosition", 0);
        intent.putExtra("type","1");
        intent.putStringArrayListExtra("imgUrls", new ArrayList<String>(itemData.getPhotos()));
        getContext().startActivity(intent);
    }
    /**
     * Same as openImagePreview, except the viewer starts at the index of the grid cell that was
     * tapped.
     */
    private void openGridImagePreview(CommutityCynamicBean item, AdapterView<?> parent,  View view, int position, long id) {
        Intent intent = new Intent(getContext(), ImageActivity.class);
        intent.putExtra("pagerPosition", position);
        intent.putExtra("type","1");
        intent.putStringArrayListExtra("imgUrls", new ArrayList<String>(item.getPhotos()));
        getContext().startActivity(intent);
    }
    protected void bindMomentItem(BaseViewHolder holder, CommutityCynamicBean itemData){
        if(!TextUtils.isEmpty(itemData.getCreatorHeadImg())){
            GlideUtil.loadImageMiddle(getContext(),itemData.getCreatorHeadImg(), (ImageView) holder.getView(R.id.iv_pic));
        }else{
            holder.setImageResource(R.id.iv_pic, R.mipmap.avatar_default);
        }
        holder.setText(R.id.tv_state,itemData.getShenPiStatus());
        holder.setVisible(R.id.tv_state,itemData.getStateVisiable());
        // The view separator is hidden on the row at layout position 0 and shown on every other
        // row.
        holder.setVisible(R.id.view,holder.getLayoutPosition()==0?false:true);
        holder.getView(R.id.iv_love).setSelected(itemData.getIsPraised());
        // The like area is wired only in mode 1, and it reports through onLoveClicked.
        if(mode==1){
            holder.getView(R.id.rl_love).setOnClickListener(v -> onLoveClicked(holder, itemData, v));
        }
        holder.itemView.setOnClickListener(v -> onItemClicked(itemData, v));
        // Blank content hides the expandable text. Otherwise the text is set with the bean's saved
        // collapsed flag, and toggling it goes through onCollapseChanged.
        if(StringUtils.isBlank(itemData.getContent())){
            holder.setVisible(R.id.et_say,false);
        }else{
            holder.setVisible(R.id.et_say,true);
            ((ExpandableTextView) holder.getView(R.id.et_say)).setContent(itemData.getContent(),itemData.isCollapsed());
            ((ExpandableTextView) holder.getView(R.id.et_say)).setListener(collapsed -> onCollapseChanged(itemData,holder,collapsed));
        }
        holder.setText(R.id.tv_comment_num,""+itemData.getCommentNum());
        holder.setText(R.id.tv_iv_love,""+itemData.getPraiseNum());
        holder.setText(R.id.tv_name,""+itemData.getCreatorName());
        long time = itemData.getCreateAt();
        // The time is formatted the same way as in MessageListAdapter, by passing createAt as a
        // millisecond string to DateUtil.formatTime.
        holder.setText(R.id.tv_price,""+ DateUtil.formatTime(""+new Date(time).getTime()));
        // UI_photos is built once per bean: each raw photo path is converted with
        // OssManager.getOSSUrlWithPath(path, 2), and later binds reuse the list. With no photos it
        // stays an empty list, not null.
        if(itemData.getUI_photos()==null){
            itemData.setUI_photos(new ArrayList<>());
            if(itemData.getPhotos()!=null && itemData.getPhotos().size()>0){
                for (int i = 0; i < itemData.getPhotos().size(); i++) {
                    itemData.getUI_photos().add(OssManager.getInstance().getOSSUrlWithPath(itemData.getPhotos().get(i),2));
                }
            }
        }
        // Photos depend on the view type. Type 2 loads the first converted URL into one image,
        // type 3 fills a grid with all of them, and type 1 adds none.
        switch (holder.getItemViewType()){
            case 2:
                holder.getView(R.id.rl_pic).setVisibility(View.VISIBLE);
                // A blank first URL skips the image load, but the photo area is still shown and
                // clickable.
                if(!StringUtils.isBlank(itemData.getUI_photos().get(0))){
                    GlideUtil.loadImageMiddle(getContext(),itemData.getUI_photos().get(0), (ImageView) holder.getView(R.id.iv_photo));
                }
                holder.getView(R.id.rl_pic).setOnClickListener(new ClickProxy(v -> openImagePreview(holder, itemData, v)));
                break;
            case 3:
                // A new grid adapter is created on every bind, so the grid never reuses another
                // bean's URL list.
                PhotoGridAdapter adapter = new PhotoGridAdapter(getContext());
                ((GridView)holder.getView(R.id.gv_pic)).setAdapter(adapter);
                adapter.setImageUrls(itemData.getUI_photos());
                ((GridView)holder.getView(R.id.gv_pic)).setOnItemClickListener((parent, view, position, id) -> openGridImagePreview(itemData,parent,view,position,id));
                break;
        }
    }
    @Override
    protected int getItemType(int position, List<? extends CommutityCynamicBean> datas) {
        // Maps the bean's layout type (getItemType, from its photos; getType is the moment's
        // category) to a view type: 1, 2 and 3 pass through, anything else becomes 0 (the
        // fallback row).
        return datas.get(position).getItemType()==1 ? 1:datas.get(position).getItemType()==2 ? 2:datas.get(position).getItemType()==3 ? 3:0;
    }
    /**
     * Passes the row's current layout position with the bean. This is reached only through the
     * handler attached in mode 1.
     */
    private void onLoveClicked(BaseViewHolder holder, CommutityCynamicBean item, View v) {
         actionListener.onLoveClicked(holder.getLayoutPosition(),item);
    }
    public interface MomentActionListener{
        void onLoveClicked(int position,CommutityCynamicBean item);
        void onItemClicked(CommutityCynamicBean item);
    }
    public void setActionListener(MomentActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
