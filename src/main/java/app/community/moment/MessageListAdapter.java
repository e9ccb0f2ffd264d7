/*
 * Renders the rows of a notification list in which other users comment on or like the owner's
 * moments, or an administrator deletes a moment or comment or mutes the owner. bindViewHolder is
 * the only binding path: it fills the avatar and a preview of the moment (the first photo, or else
 * the moment text), sets the divider lines, attaches the click handler, and then builds the
 * headline text by switching on the message type (1 to 5). Row clicks go through onItemClicked to
 * the MessageClickListener registered with setMessageClickListener.
 */
package app.community.moment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.shop2.DateUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import holder.BaseViewHolder;
import base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListAdapter  extends BaseRecyclerAdapter<MessageResponceBean, BaseViewHolder> {
    public long lastUpdateTime;
    private List<MessageResponceBean> messages = new ArrayList<>();
    /**
     * Stays null until setMessageClickListener is called, and while it is null row clicks do
     * nothing.
     */
    private MessageClickListener listener;

    public interface MessageClickListener {
        void onMessageClicked(int position, MessageResponceBean bean);
    }

    /**
     * Reads the holder's layout position when the click happens, not the position from binding, so
     * the listener gets the row's current index even if rows moved after this one was bound.
     */
    private void onItemClicked(BaseViewHolder holder, MessageResponceBean bean, View v) {
        if (listener != null) {
            listener.onMessageClicked(holder.getLayoutPosition(), bean);
        }
    }

    @Override
    protected void bindViewHolder(final BaseViewHolder holder, final int position, final MessageResponceBean itemData) {
        // A blank avatar URL falls back to the bundled default image, so a recycled row never
        // keeps another user's avatar.
        if (!StringUtils.isBlank(itemData.getCreatorHeadImg()))
        {
            GlideUtil.loadImageMiddle(getContext(),itemData.getCreatorHeadImg(), (ImageView) holder.getView(R.id.iv_pic));
        }
        else {
            holder.setImageResource(R.id.iv_pic, R.mipmap.avatar_default);
        }
        // When the moment has photos, the preview shows only the first photo and hides the text
        // preview. A null first entry hides the image as well, so that row shows no preview at
        // all.
        if(itemData.getMomentPhotos()!=null && itemData.getMomentPhotos().size()>0) {
            holder.setVisible(R.id.iv_pic1, true);
            holder.setVisible(R.id.tv_content1,false);
            if(itemData.getMomentPhotos().get(0)==null){
                holder.setVisible(R.id.iv_pic1, false);
            }else {
                GlideUtil.loadImageMiddle(getContext(),itemData.getMomentPhotos().get(0), (ImageView) holder.getView(R.id.iv_pic1));
            }
        }else{
            // When there are no photos, the moment text stands in as the preview, and it is hidden
            // when the text is blank.
            holder.setVisible(R.id.iv_pic1,false);
            if(!StringUtils.isBlank(itemData.getMomentContent())){
                holder.setVisible(R.id.tv_content1,true);
                holder.setText(R.id.tv_content1,""+itemData.getMomentContent());
            }else{
                holder.setVisible(R.id.tv_content1,false);
            }
        }
        // Only the last row shows line2 and hides line1. Every other row does the reverse. The
        // check uses the layout position against the current item count when the row is bound.
        if(holder.getLayoutPosition() == getItemCount()-1){
            holder.setVisible(R.id.line2,true);
            holder.setVisible(butterknife.R.id.line1,false);
        }else{
            holder.setVisible(R.id.line2,false);
            holder.setVisible(butterknife.R.id.line1,true);
        }
        // A new click listener is set on every bind so that the lambda captures this row's bean
        // rather than the bean of an earlier item that used the recycled view.
        holder.itemView.setOnClickListener(view->onItemClicked(holder,itemData,view));
        long time = itemData.getCreateAt();
        // new Date(time).getTime() gives back the same millisecond value, so DateUtil.formatTime
        // receives createAt as a decimal string. A result of "0" is treated below as "no time to
        // show".
        String createdTime = DateUtil.formatTime(""+new Date(time).getTime());
        // Type 1 is a comment: the comment text is shown and the heart icon is hidden.
        if (itemData.getType()==1){
            holder.setVisible(R.id.tv_content,true);
            holder.setVisible(R.id.iv_love,false);
            // The headline falls back to plain text when the name is missing or empty or the time
            // is "0". Only a null name with a usable time puts the time in front of the fixed
            // phrase. An empty but non-null name takes the plain-text branch.
            if (itemData.getCreatorName()==null || itemData.getCreatorName().length()<=0 || createdTime.equals("0")){
                if (itemData.getCreatorName()==null && !createdTime.equals("0")){
                    holder.setText(R.id.tv_name,createdTime+"有评论");
                }else {
                    holder.setText(R.id.tv_name,"评论了你");
                }
            }else{
                SpannableStringBuilder style = new SpannableStringBuilder(itemData.getCreatorName()+" " +createdTime +"评论了你");
                // The first span colours the name plus its trailing space in the darker grey. For
                // example, the name "Li" gives the span 0 to 3, and the lighter grey covers from 3
                // to the end of the string.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,(itemData.getCreatorName()+" ").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (itemData.getCreatorName()+" ").length(), (itemData.getCreatorName()+" " +createdTime +"评论了你").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.setText(R.id.tv_name,style);
            }
            holder.setText(R.id.tv_content,itemData.getContent());
        }else if (itemData.getType()==2){
            holder.setVisible(R.id.tv_content,false);
            holder.setVisible(R.id.iv_love,true);
            holder.getView(R.id.iv_love).setSelected(true);
            if (itemData.getCreatorName()==null || itemData.getCreatorName().length()<=0 || createdTime.equals("0")){
                if (itemData.getCreatorName()==null && !createdTime.equals("0")){
                    holder.setText(R.id.tv_name,createdTime+"点赞了你");
                }else {
                    holder.setText(R.id.tv_name,"点赞了你");
                }
            }else {
                SpannableStringBuilder style = new SpannableStringBuilder(itemData.getCreatorName()+" " +createdTime +"点赞了你");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,(itemData.getCreatorName()+" ").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (itemData.getCreatorName()+" ").length(), (itemData.getCreatorName()+" " +createdTime +"点赞了你").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.setText(R.id.tv_name,style);
            }
        }else if(itemData.getType()==3){
            holder.setVisible(R.id.tv_content,true);
            holder.setVisible(R.id.iv_love,false);
            holder.setText(R.id.tv_content,itemData.getContent());
            SpannableStringBuilder style;
            if (!createdTime.equals("0")){
                style = new SpannableStringBuilder("管理员 "+ createdTime +"删除了你的动态 ");
                // Characters 0 to 4 are the three-character administrator label plus the space,
                // coloured in the darker grey.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 "+ createdTime +"删除了你的动态").length(), ("管理员 "+ createdTime +"删除了你的动态").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }else {
                style = new SpannableStringBuilder("管理员 删除了你的动态");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 11, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.setText(R.id.tv_name,style);
        }else if(itemData.getType() == 4){
            holder.setVisible(R.id.tv_content,true);
            holder.setVisible(R.id.iv_love,false);
            holder.setText(R.id.tv_content,itemData.getContent());
            SpannableStringBuilder style;
            if (!createdTime.equals("0")){
                style = new SpannableStringBuilder("管理员 "+ createdTime +"删除了你的评论 ");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 "+ createdTime +"删除了你的评论").length(), ("管理员 "+ createdTime +"删除了你的评论").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }else {
                style = new SpannableStringBuilder("管理员 删除了你的评论");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 11, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.setText(R.id.tv_name,style);
        }else if (itemData.getType() == 5)
        {
            holder.setVisible(R.id.tv_content,true);
            holder.setVisible(R.id.iv_love,false);
            holder.setText(R.id.tv_content,itemData.getContent());
            SpannableStringBuilder style;
            if (!createdTime.equals("0")){
                style = new SpannableStringBuilder("管理员 "+ createdTime +"禁言了你 ");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("管理员 "+ createdTime +"禁言了你").length(), ("管理员 "+ createdTime +"禁言了你").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }else {
                style = new SpannableStringBuilder("管理员 禁言了你 ");
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 8, ("管理员 "+ createdTime +"禁言了你").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.setText(R.id.tv_name,style);
        }

    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and viewType is not consulted.
        return new BaseViewHolder(R.layout.item_cynamic_message,parent);
    }
    public void setMessageClickListener(MessageClickListener listener) {
        this.listener = listener;
    }
}
