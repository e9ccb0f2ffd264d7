/*
 * Shows IoT card products as a single-choice row of chips labelled with each product's virtual
 * device name. The chip at selectedPosition gets an orange background with white text, and the
 * others get gray backgrounds with gray text. A tap is passed to the OnProductClickListener
 * through dispatchClick but does not move the highlight itself. Only setSelectedPosition changes
 * it, and that rebinds every row, as setProducts does after replacing the list.
 */
package adapter2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.notouch.BuildingRoomBean;

import java.util.List;

public class IotCardProductAdapter extends RecyclerView.Adapter<IotCardProductAdapter.ProductViewHolder> {

    private List<BuildingRoomBean.IotCardProductsDTO> products;
    /**
     * Defaults to 0, so the first product is highlighted until told otherwise. A value outside 0
     * to size-1 highlights no chip.
     */
    private int selectedPosition = 0;
    private OnProductClickListener listener;

    public IotCardProductAdapter(List<BuildingRoomBean.IotCardProductsDTO> products) {
        this.products = products;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        BuildingRoomBean.IotCardProductsDTO product = products.get(position);
        // Both branches set the background and the text colour because a recycled holder keeps the
        // styling of whatever row it showed last.
        if (position == selectedPosition){
            holder.nameView.setBackgroundResource(R.drawable.shape_no_touch_item_button_orange);
            holder.nameView.setTextColor(Color.WHITE);
        }else {
            holder.nameView.setBackgroundResource(R.drawable.shape_no_touch_item_button_gray);
            holder.nameView.setTextColor(Color.parseColor("#666666"));
        }
        holder.nameView.setText(product.getVirtualDeviceName());
        // The listener is replaced on each bind so that it carries this row's product and
        // position.
        holder.itemView.setOnClickListener(v->{
            dispatchClick(product, position, v);
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_current_elevator, parent, false);
        return new ProductViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound so that the old chip loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public void setProducts(List<BuildingRoomBean.IotCardProductsDTO> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_floor);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return products == null ? 0 : products.size();
    }

    public void setOnProductClickListener(OnProductClickListener listener){
        this.listener =listener;
    }

    private void dispatchClick(BuildingRoomBean.IotCardProductsDTO data, int position, View anchor) {
        // Taps are dropped while no listener is set.
        if (listener != null) {
            listener.onProductClick(data, position);
        }
    }

    public interface OnProductClickListener {
        void onProductClick(BuildingRoomBean.IotCardProductsDTO data, int position);
    }
}
