/*
 * Backs a ListView of selectable names, each row with a checked or unchecked icon. The names come
 * from one of three sources: door access entries, elevator records or building records. The mode
 * field chooses the source (0 doors, 1 elevators, 2 buildings), and any other value shows nothing.
 * setData replaces the mode and all three sources at once, and checkRecordByName updates check
 * flags only in the source of the current mode. The getters hand back the stored objects, so the
 * caller can read the flags.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;

import java.util.List;

/**
 * 描述：可选择列表适配器 - 用于显示门禁、电梯、楼栋等可选择项
 */
public class SelectableListAdapter extends BaseAdapter {
    
    /** 上下文对象 */
    private Context context;
    /** 门禁列表数据 */
    private List<DoorOpenBean> doorList;
    /** 电梯列表数据 */
    private ElevatorListBean elevatorList;
    /** 楼栋列表数据 */
    private Building buildingList;
    /** 列表模式 0:门禁列表  1:电梯列表  2:楼栋列表 */
    private int mode;

    /**
     * 构造函数
     * @param context 上下文
     * @param mode 列表模式
     */
    public SelectableListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * 设置数据
     * @param mode 列表模式
     * @param doorList 门禁列表数据
     * @param elevatorList 电梯列表数据
     * @param buildingList 楼栋列表数据
     */
    public void setData(int mode, List<DoorOpenBean> doorList, ElevatorListBean elevatorList, Building buildingList) {
        // All three sources are replaced together, so passing null for the unused ones clears
        // them.
        this.mode = mode;
        this.doorList = doorList;
        this.elevatorList = elevatorList;
        this.buildingList = buildingList;
        notifyDataSetChanged();
    }

    /**
     * 根据名称选中记录
     * @param name 项目名称
     */
    public void checkRecordByName(String name) {
        // Single choice by name within the active source: matching names are checked and the rest
        // cleared, while the other sources keep their flags.
        if (mode == 0) {
            if (doorList != null && doorList.size() > 0) {
                for (int i = 0; i < doorList.size(); i++) {
                    if (doorList.get(i).getName().equals(name)) {
                        doorList.get(i).setCheck(true);
                    } else {
                        doorList.get(i).setCheck(false);
                    }
                }
            }
        } else if (mode == 1) {
            if (elevatorList != null && elevatorList.getRecords() != null && elevatorList.getRecords().size() > 0) {
                for (int i = 0; i < elevatorList.getRecords().size(); i++) {
                    if (elevatorList.getRecords().get(i).getName().equals(name)) {
                        elevatorList.getRecords().get(i).setCheck(true);
                    } else {
                        elevatorList.getRecords().get(i).setCheck(false);
                    }
                }
            }
        } else if (mode == 2) {
            if (buildingList != null && buildingList.getRecords() != null && buildingList.getRecords().size() > 0) {
                for (int i = 0; i < buildingList.getRecords().size(); i++) {
                    if (buildingList.getRecords().get(i).getName().equals(name)) {
                        buildingList.getRecords().get(i).setCheck(true);
                    } else {
                        buildingList.getRecords().get(i).setCheck(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each mode counts only its own source and treats a missing source or record list as
        // empty. Unknown modes count 0, so no rows are drawn.
        if (mode == 0) {
            if (doorList != null) {
                return doorList.size();
            }
            return 0;
        } else if (mode == 1) {
            if (elevatorList != null && elevatorList.getRecords() != null) {
                return elevatorList.getRecords().size();
            }
            return 0;
        } else if (mode == 2) {
            if (buildingList != null && buildingList.getRecords() != null) {
                return buildingList.getRecords().size();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemViewHolder holder = null;
        
        // View recycling: a new row view is inflated and its child views are cached in a holder
        // stored as its tag. A reused view gets its holder back through getTag.
        if (view == null) {
            holder = new ListItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_adapter_fault_type, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.divider = view.findViewById(R.id.line);
            holder.statusIcon = (ImageView) view.findViewById(R.id.iv_yiban);
            view.setTag(holder);
        } else {
            holder = (ListItemViewHolder) view.getTag();
        }

        // 根据模式显示不同的内容和图标
        if (mode == 0) {
            holder.nameText.setText(doorList.get(position).getName());
            if (doorList.get(position).isCheck()) {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ys);
            } else {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ws);
            }
        } else if (mode == 1) {
            holder.nameText.setText(elevatorList.getRecords().get(position).getName());
            if (elevatorList.getRecords().get(position).isCheck()) {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ys);
            } else {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ws);
            }
        } else if (mode == 2) {
            holder.nameText.setText(buildingList.getRecords().get(position).getName());
            if (buildingList.getRecords().get(position).isCheck()) {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ys);
            } else {
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_ws);
            }
        }

        // 控制分割线显示
        if (position != getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 获取楼栋列表数据
     * @return 楼栋列表
     */
    public Building getBuildings() {
        // Returns the stored object itself, so check flags set by checkRecordByName are visible to
        // the caller.
        return buildingList;
    }

    /**
     * 获取门禁列表数据
     * @return 门禁列表
     */
    public List<DoorOpenBean> getDoors() {
        return doorList;
    }

    /**
     * 获取电梯列表数据
     * @return 电梯列表
     */
    public ElevatorListBean getElevators() {
        return elevatorList;
    }

    /**
     * 列表项视图持有者
     */
    public class ListItemViewHolder {
        /** 名称文本 */
        public TextView nameText;
        /** 分割线 */
        public View divider;
        /** 状态图标 */
        public ImageView statusIcon;
    }
}
