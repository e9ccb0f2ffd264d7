/*
 * Lists the user's rooms, one ListView row each, showing room location, name, a relationship label
 * and an audit status icon. getView inflates a row once and keeps its views in a HouseViewHolder
 * stored in the row's tag, and every bind reads the holder back from that tag. getItemViewType
 * splits rows into two types by audit status, so the ListView recycles them in separate pools.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.RoomBean;

import java.util.List;

public class HouseManageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Supplied at construction and not replaced afterwards; getCount treats null as an empty list.
     */
    private List<RoomBean> rooms;

    public HouseManageAdapter(Context context, List<RoomBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return null == rooms ? 0 : rooms
                .size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseViewHolder holder = null;
        if (convertView == null) {
            // The holder constructor stores itself in the new row's tag, which is why the next
            // line can read it back for both new and recycled rows.
            convertView = View.inflate(context, R.layout.item_house_manage, null);
            holder = new HouseViewHolder(convertView);
        }
        holder = (HouseViewHolder) convertView.getTag();
        //设置数据
        holder.roomLocation.setText(rooms.get(position).getRoomLocation());
        holder.name.setText(rooms.get(position).getName());
        // Relationship 1 shows the owner label and 2 the family member label; every other value
        // shows the tenant label.
        if (rooms.get(position).getRelationship() == 1) {
            holder.relationship.setText("业主");
        } else if (rooms.get(position).getRelationship() == 2) {
            holder.relationship.setText("家属");
        } else {
            holder.relationship.setText("租客");
        }
        // The audit container is hidden on every row whatever the status.
        holder.auditContainer.setVisibility(View.GONE);
        // Each known audit status (0, 1, -1, 2, 3 and 4) selects its own icon, and any other value
        // falls through to the last icon. The icon is applied as the view's background rather than
        // its image source.
        if (rooms.get(position).getAuditStatus() == 0) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_dai_renzheng));
        } else if (rooms.get(position).getAuditStatus() == 1) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_renzhengle));
        } else if (rooms.get(position).getAuditStatus() == -1) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_bohui));
        } else if (rooms.get(position).getAuditStatus() == 2) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_yizhuxiao));
        } else if (rooms.get(position).getAuditStatus() == 3) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_yijiebang));
        } else if (rooms.get(position).getAuditStatus() == 4) {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_yirenzheng));
        } else {
            holder.auditStatusIcon.setBackgroundResource((R.mipmap.ic_weizhi));
        }

        return convertView;
    }

    @Override
    public RoomBean getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Statuses -1, 2 and 3 form type 1 and all others form type 0, so status 2 returns 1 and
        // status 4 returns 0. The result must stay below getViewTypeCount.
        int status = rooms.get(position).getAuditStatus();
        boolean isUnbind = (status == -1 || status == 2 || status == 3);
        return isUnbind ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 that getItemViewType returns.
        return 2;
    }

    /**
     * Caches a row's child views; it is built only for freshly inflated rows.
     */
    class HouseViewHolder {
        TextView relationship;
        TextView roomLocation;
        TextView name;
        ImageView auditStatusIcon;
        LinearLayout auditContainer;

        public HouseViewHolder(View convertView) {
            relationship = (TextView) convertView.findViewById(R.id.relationship);
            roomLocation = (TextView) convertView.findViewById(R.id.roomLocation);
            auditStatusIcon = (ImageView) convertView.findViewById(R.id.auditStatus);
            auditContainer = (LinearLayout) convertView.findViewById(R.id.auditStatustv);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(this);
        }
    }
}
