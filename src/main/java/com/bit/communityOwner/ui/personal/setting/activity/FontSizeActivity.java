/*
 * Lets the user preview and choose a global text scale in five steps from 0.9 to 1.3. initView
 * reads the saved scale from the "SPNAME_PUBLIC_UI" store under "test_size" (default 1), positions
 * the SeekBar and fills a two-row preview list. Dragging updates fontScale continuously and
 * rebinds the rows through FontSizeAdapter, which resizes their text and icon; releasing snaps to
 * the nearest step. The scale is written back only in the done button's handler.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.widget.ImageViewSize;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;

import holder.BaseViewHolder;
import adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FontSizeActivity extends BaseTextSizeActivity {
    SeekBar seekBar;
    private RecyclerView recyclerView;
    private FontSizeAdapter adapter;
    /**
     * onProgressChanged and onStopTrackingTouch both write this field, and FontSizeAdapter reads
     * it on every bind.
     */
    private float fontScale;//整体缩放值，范围0.9——1.3 步长0.1

    /**
     * 根据size设置SeekBar当前位置
     */
    private void applySeekBarProgress(float size) {
        // Exact float comparison works because the stored value is either the 1f default or one of
        // the literal constants set in onStopTrackingTouch. Any other value leaves the progress
        // unchanged.
        if (size == 0.9f) {
            seekBar.setProgress(0);
        } else if (size == 1.0f) {
            seekBar.setProgress(25);
        } else if (size == 1.1f) {
            seekBar.setProgress(50);
        } else if (size == 1.2f) {
            seekBar.setProgress(75);
        } else if (size == 1.3f) {
            seekBar.setProgress(100);
        }
    }

    /**
     * 根据size设置Item的文本及图标大小
     */
    private void applyScaleToItem(BaseViewHolder holder, Float scale) {
        // Base sizes are 16 and 12 sp and a 100 dp square icon, each multiplied by scale; for
        // example, scale 1.2 gives 19.2 sp and 14.4 sp text.
        ImageViewSize iv_icon = (ImageViewSize) holder.getView(R.id.iv_icon);
        TextView tv_1 = (TextView) holder.getView(R.id.tv_1);
        TextView tv_2 = (TextView) holder.getView(R.id.tv_2);

        //修改各个控件的大小
        tv_1.setTextSize(16 * scale);
        tv_2.setTextSize(12 * scale);
        iv_icon.getLayoutParams().height = (int) (AppUtil.dp2px(this, 100.0f) * scale);
        iv_icon.getLayoutParams().width = (int) (AppUtil.dp2px(this, 100.0f) * scale);
        // Changing the LayoutParams fields directly does not lay the view out again, so
        // requestLayout is needed for the new icon size to take effect.
        iv_icon.requestLayout();
    }


    /**
     * seekBar的滑动监听类
     */
    private class SizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * seekBar滑动时的进度监听
         * @param fromUser 是否由人为改变引发
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress 0..100 linearly onto 0.9..1.3; for example, 50 gives 0.9 + 0.2 = 1.1,
            // and each 25-step stop adds 0.1.
            fontScale = 0.9f + progress / 250f;
            // Every row is rebound so convert applies the new scale while the user drags.
            adapter.notifyDataSetChanged();
        }


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //实现滑动到中间值时都自动对齐到某一点
            int progress = seekBar.getProgress();
            // Snaps to the nearest of the five stops; for example, 39 goes to 25 (1.0) and 40 goes
            // to 50 (1.1).
            if (progress >= 0 && progress < 15) {
                // setProgress can call onProgressChanged with a computed scale, and the literal
                // assigned after it overwrites that value. This keeps the saved scale equal to a
                // constant that applySeekBarProgress can match.
                FontSizeActivity.this.seekBar.setProgress(0);
                fontScale = 0.9f;
            } else if (progress >= 15 && progress < 40) {
                FontSizeActivity.this.seekBar.setProgress(25);
                fontScale = 1.0f;
            } else if (progress >= 40 && progress < 65) {
                FontSizeActivity.this.seekBar.setProgress(50);
                fontScale = 1.1f;
            } else if (progress >= 65 && progress < 90) {
                FontSizeActivity.this.seekBar.setProgress(75);
                fontScale = 1.2f;
            } else {
                FontSizeActivity.this.seekBar.setProgress(100);
                fontScale = 1.3f;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    }

    protected void initView() {
        setCusTitleBar("字体大小", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving happens only here, so any other way of leaving the screen keeps the old
                // stored scale.
                SPUtils.getInstance("SPNAME_PUBLIC_UI").put("test_size", fontScale);
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        seekBar = findViewById(R.id.seek_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FontSizeAdapter();
        recyclerView.setAdapter(adapter);
        // Two placeholder items, one for each fixed preview row built in convert.
        List<Object> list = new ArrayList<>();
        list.add(new Object());
        list.add(new Object());
        adapter.setData(list);

        //获取缓存并应用样式
        fontScale = SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1f);
        // The listener is attached after this call, so the initial positioning does not run
        // onProgressChanged and replace the exact saved value with a recomputed one.
        applySeekBarProgress(fontScale);
        seekBar.setOnSeekBarChangeListener(new SizeChangeListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_size;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }


    /**
     * 字体预览列表的适配器
     */
    public class FontSizeAdapter extends BaseRecyclerAdapter<Object, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder bindingViewHolder, int i, Object o) {
            // Row 0 shows the divider and the heading texts, row 1 the explanation; both rows are
            // then scaled by the current fontScale.
            if (bindingViewHolder.getLayoutPosition() == 0) {
                bindingViewHolder.setVisible(R.id.v_line, true);
            } else {
                bindingViewHolder.setVisible(R.id.v_line, false);
            }

            if (bindingViewHolder.getLayoutPosition() == 0) {
                bindingViewHolder.setText(R.id.tv_1, "预览字体大小");
                bindingViewHolder.setText(R.id.tv_2, "点击下面的模块，可设置字体大小");
            } else {
                bindingViewHolder.setText(R.id.tv_1, "设置后");
                bindingViewHolder.setText(R.id.tv_2, "会改变所有页面的字体大小，如果在使用过程中存在问题或意见，可反馈给我。");
            }

            applyScaleToItem(bindingViewHolder, fontScale);
        }

        @Override
        protected BaseViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
            return new BaseViewHolder(R.layout.item_font_size, viewGroup);
        }
    }
}
