/*
 * Lists the residents of a room in a ListView, showing name, contact phone and a relationship
 * label. getView inflates a row once, keeps its views in a ProprietorViewHolder stored in the
 * row's tag, and binds from the record at that position. getItemViewType puts owners (relationship
 * 1) in one recycling pool and everyone else in another. An ACache is obtained for the context at
 * construction.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.lib.util.ACache;

import java.util.List;

public class ProprietorAdapter extends BaseAdapter {

    List<ProprietorBean.RecordsBean> records;
    Context context;
    ACache cache;

    public ProprietorAdapter(Context context, List<ProprietorBean.RecordsBean> records) {
        this.context = context;
        this.cache = ACache.get(context);
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProprietorViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.proprietor_item, null);
            // The holder constructor stores itself in the tag, so the next line works for new and
            // recycled rows alike.
            holder = new ProprietorViewHolder(convertView);
        }
        holder = (ProprietorViewHolder) convertView.getTag();
        //设置数据
        holder.name.setText(records.get(position).getName());
        holder.phone.setText(records.get(position).getContractPhone());
        // Relationships 1, 2 and 3 map to the owner, family member and tenant labels, and any
        // other value leaves the label text as it was.
        if (records.get(position).getRelationship() == 1) {
            holder.relationship.setText("业主");
        } else if (records.get(position).getRelationship() == 2) {
            holder.relationship.setText("家属");
        } else if (records.get(position).getRelationship() == 3) {
            holder.relationship.setText("租客");
        }

        return convertView;
    }

    @Override
    public ProprietorBean.RecordsBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        // Requires a non-null records list.
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Owners get type 0 and every other relationship gets type 1, matching the two types
        // declared below.
        if (records.get(position).getRelationship() == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Caches a row's views; it is created only for newly inflated rows.
     */
    class ProprietorViewHolder {
        TextView relationship;
        TextView name;
        TextView phone;
        TextView dataText;

        public ProprietorViewHolder(View convertView) {
            relationship = (TextView) convertView.findViewById(R.id.relationship);
            name = (TextView) convertView.findViewById(R.id.name);
            phone = (TextView) convertView.findViewById(R.id.phone);
            dataText = (TextView) convertView.findViewById(R.id.datatv);
            convertView.setTag(this);
        }
    }

}
