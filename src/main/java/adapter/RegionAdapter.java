/*
 * Fills a spinner of region choices whose items may be provinces, cities or districts. After the
 * base class binds the row, the row's text is set to the name of whichever of those three bean
 * types it holds. An item of any other type gets no text from this method.
 */
package adapter;

import android.content.Context;

import com.bit.communityOwner.model.bean.CityBean;
import com.bit.communityOwner.model.bean.DistrictBean;
import com.bit.communityOwner.model.bean.ProvinceBean;

public class RegionAdapter extends BaseSpinnerAdapter {
    public RegionAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(SpinnerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (items.get(position) instanceof ProvinceBean) {
            holder.textView.setText(((ProvinceBean) items.get(position)).getName());
        } else if (items.get(position) instanceof CityBean) {
            holder.textView.setText(((CityBean) items.get(position)).getName());
        } else if (items.get(position) instanceof DistrictBean) {
            holder.textView.setText(((DistrictBean) items.get(position)).getName());
        }
    }
}
