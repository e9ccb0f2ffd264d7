/*
 * Holds a spinner row's clickable rl_spinner container and its tv_spinner text, found once when
 * the row is created so BaseSpinnerAdapter can colour the text and set the click handler.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;

/**
 * 下拉列表适配器 ViewHolder
 */
public class SpinnerViewHolder extends RecyclerView.ViewHolder {

    public View container;

    public TextView textView;

    public SpinnerViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.rl_spinner);
        textView = (TextView) itemView.findViewById(R.id.tv_spinner);
    }
}
