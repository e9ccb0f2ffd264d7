/*
 * Binds an editable list of phone-number rows for a visit-creation form, writing each edit
 * straight into the backing VisitCreatePhoneUIModel and notifying the listener. The first row
 * carries the heading. The last row shows an add icon instead of a delete icon, and tapping that
 * icon reports whether it was the add or the delete action. Adding or removing rows is left to the
 * listener, which works on the same list the adapter holds.
 */
package app.visit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.VisitCreatePhoneUIModel;

import java.util.List;

public class VisitCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 手机号码集合
     */
    private final List<VisitCreatePhoneUIModel> phoneItems;

    /**
     * Optional; every callback checks it for null first.
     */
    private VisitCreateActionListener listener;

    public VisitCreateAdapter(List<VisitCreatePhoneUIModel> phoneItems, VisitCreateActionListener listener) {
        // The list is held directly, not copied, so the caller's additions and removals show up
        // here once the adapter is notified.
        this.phoneItems = phoneItems;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // getItemViewType always returns 1, and both branches inflate item_visit_create, so every
        // row uses that layout.
        if (viewType==1) {
          view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_visit_create, viewGroup, false);
        }  else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_visit_create, viewGroup, false);
        }
        return new VisitCreateViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VisitCreateViewHolder) {
            final VisitCreateViewHolder viewHolder = (VisitCreateViewHolder) holder;
            final VisitCreatePhoneUIModel model = phoneItems.get(position);
            if (model.getTitle() != null) {
                viewHolder.titleView.setText(model.getTitle());
            } else {
                viewHolder.titleView.setText("");
            }
            // The heading shown comes from this position check: "手机验证" on the first row and blank
            // on every other row.
            if (position==0) {
                viewHolder.titleView.setText("手机验证");
            } else {
                viewHolder.titleView.setText("");
            }
            // Only the last row gets the add icon; in a one-row list that single row is the add
            // row.
            if (position == phoneItems.size() - 1) {
                viewHolder.deleteView.setBackgroundResource(R.mipmap.iv_visity_create_add);
            }else {
                viewHolder.deleteView.setBackgroundResource(R.mipmap.iv_visity_create_del);
            }
            // The previous TextWatcher, kept in the view tag, is removed before setText. This
            // keeps refilling a recycled row from writing into the model it was last bound to and
            // from firing onValueChanged.
            if (viewHolder.valueView.getTag() instanceof TextWatcher) {
                viewHolder.valueView.removeTextChangedListener((TextWatcher) viewHolder.valueView.getTag());
            }
            if (model.getValue() != null) {
                viewHolder.valueView.setText(model.getValue());
            } else {
                viewHolder.valueView.setText("");
            }
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the whole field text into the model on every change.
                    model.setValue(viewHolder.valueView.getText().toString());
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Attached after setText, so only the user's edits reach the model and the listener.
            viewHolder.valueView.addTextChangedListener(textWatcher);
            viewHolder.valueView.setTag(textWatcher);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the position captured at bind time; isAdd is true exactly when that
                        // position was the last index at that time.
                        if (position == phoneItems.size() - 1) {
                            listener.onItemAction(model, true);
                        } else {
                            listener.onItemAction(model, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return phoneItems.size();
    }

    public interface VisitCreateActionListener {
        void onValueChanged();

        /**
         * 当前项右侧图标点击，isAdd 为 true 时为增加项
         */
        void onItemAction(VisitCreatePhoneUIModel model, boolean isAdd);
    }

    public class VisitCreateViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView titleView;
        public final TextView valueView;
        public final ImageView deleteView;
        public VisitCreateViewHolder(View view) {
            super(view);
            root = view;
            titleView = view.findViewById(R.id.tv_title);
            valueView = view.findViewById(R.id.et_create_value);
            deleteView = view.findViewById(R.id.iv_create_right);
        }

        @Override
        public String toString() {
            return super.toString() + "'";
        }
    }
}
