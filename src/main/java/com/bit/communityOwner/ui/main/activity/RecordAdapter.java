/*
 * Shows owner verification records in a RecyclerView, one row per record, turning each record's
 * numeric relationship and audit status into fixed Chinese labels. The host screen hands over the
 * list with setRecords and may register an ItemClickListener. Each bind reads the record at its
 * position from that list and reports taps on the row back by position.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ProprietorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主认证记录适配器
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private LayoutInflater inflater = null;
    private RecordViewHolder holder = null;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setRecords is called.
     */
    private List<ProprietorBean.RecordsBean> records = new ArrayList<>();
    private ProprietorBean.RecordsBean currentRecord;
    private ItemClickListener listener = null;
    private Context context;
    /**
     * The inflater is fetched once from the given context and reused for every row. The context is
     * also kept so row colors can be resolved while binding.
     */
    public RecordAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up the row's child views once per inflated row, so each later bind only sets text,
     * color and visibility.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView relationshipText;//关系
        TextView nameText;//姓名
        TextView addressText;//门牌
        TextView statusText;//状态
        View lineView;
        LinearLayout itemLayout;
        public RecordViewHolder(View itemView) {
            super(itemView);
            relationshipText = itemView.findViewById(R.id.relationship);
            nameText = itemView.findViewById(R.id.name);
            addressText = itemView.findViewById(R.id.address);
            statusText = itemView.findViewById(R.id.status);
            itemLayout = itemView.findViewById(R.id.layout_item);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which attaches the row itself.
        return new RecordViewHolder(inflater.inflate(R.layout.record_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        currentRecord = records.get(position);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_theme));
        // Relationship codes: 1 is owner, 2 is family member, 3 is tenant.
        if(records.get(position).getRelationship() == 1){
            holder.relationshipText.setText("业主");
        }else if(records.get(position).getRelationship() == 2){
            holder.relationshipText.setText("家属");
        }else if(records.get(position).getRelationship() == 3){
            holder.relationshipText.setText("租客");
        }

        holder.nameText.setText(""+records.get(position).getName());
        holder.addressText.setText(""+records.get(position).getRoomLocation());
        // Audit status codes: 0 pending, 1 verified, -1 rejected, -2 violation, 2 cancelled, 3
        // unbound, 4 in progress. Any other value shows "unknown", and only status 1 turns the
        // label grey.
        if(records.get(position).getAuditStatus() == 0){
            holder.statusText.setText("待认证");
        }else if(records.get(position).getAuditStatus() == 1){
            holder.statusText.setText("已认证");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.grary3));
        }else if(records.get(position).getAuditStatus() == -1){
            holder.statusText.setText("被驳回");
        }else if(records.get(position).getAuditStatus() == -2){
            holder.statusText.setText("违规");
        }else if(records.get(position).getAuditStatus() == 3){
            holder.statusText.setText("已解绑");
        }else if(records.get(position).getAuditStatus() == 2){
            holder.statusText.setText("已注销");
        }else if(records.get(position).getAuditStatus() == 4){
            holder.statusText.setText("认证中");
        }else {
            holder.statusText.setText("未知");
        }
        // The listener is read at bind time, so rows bound before setItemClickListener get no
        // click handler until they are bound again.
        if (listener!=null){
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position the row had when it was bound.
                    listener.onItemClick(position);
                }
            });
        }

        // The divider is hidden only under the last row. For example, with 3 records that is
        // position 2. Both branches set visibility because recycled rows keep their earlier state.
        if(position == records.size() -1) {
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
    /**
     * Keeps the caller's list by reference rather than copying it, and triggers no redraw by
     * itself.
     */
    public void setRecords(List<ProprietorBean.RecordsBean> records){
        this.records = records;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the position of the tapped record within the list passed to setRecords.
     */
    public interface ItemClickListener {
        /**
         * item的点击事件回调
         */
        void onItemClick(int pos);
    }
}
