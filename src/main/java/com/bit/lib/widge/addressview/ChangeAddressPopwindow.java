package com.bit.lib.widge.addressview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.lib.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup to pick a region from the region asset (province_data.xml): province and city, and
 * the district too when levels is 3. 确定 reports the names; a district not asked for is "".
 */
public class ChangeAddressPopwindow extends PopupWindow {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /** Each entry: name, then its children. */
    private static class Region {
        final String name;
        final List<Region> children = new ArrayList<>();

        Region(String name) {
            this.name = name;
        }
    }

    private final List<Region> provinces;
    private final ListView provinceList;
    private final ListView cityList;
    private final ListView districtList;
    private final int levels;
    private int province;
    private int city;
    private int district;
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context, int levels) {
        super(context);
        this.levels = levels;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_change_address, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        provinces = read(context);
        provinceList = view.findViewById(R.id.lv_province);
        cityList = view.findViewById(R.id.lv_city);
        districtList = view.findViewById(R.id.lv_district);
        districtList.setVisibility(levels > 2 ? View.VISIBLE : View.GONE);
        provinceList.setOnItemClickListener((parent, v, position, id) -> showProvince(position));
        cityList.setOnItemClickListener((parent, v, position, id) -> showCity(position));
        districtList.setOnItemClickListener((parent, v, position, id) -> district = position);
        view.findViewById(R.id.tv_address_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_address_sure).setOnClickListener(v -> sure());
        fill(provinceList, provinces, 0);
        showProvince(0);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    private void showProvince(int position) {
        province = position;
        fill(cityList, provinces.isEmpty() ? new ArrayList<>() : provinces.get(position).children, 0);
        showCity(0);
    }

    private void showCity(int position) {
        city = position;
        List<Region> cities = provinces.isEmpty() ? new ArrayList<>() : provinces.get(province).children;
        fill(districtList, cities.isEmpty() ? new ArrayList<>() : cities.get(position).children, 0);
        district = 0;
    }

    private void sure() {
        if (provinces.isEmpty()) {
            dismiss();
            return;
        }
        Region p = provinces.get(province);
        Region c = p.children.isEmpty() ? null : p.children.get(city);
        Region d = levels > 2 && c != null && !c.children.isEmpty() ? c.children.get(district) : null;
        if (listener != null) {
            listener.onClick(p.name, c == null ? "" : c.name, d == null ? "" : d.name);
        }
        dismiss();
    }

    private static void fill(ListView list, List<Region> regions, int checked) {
        List<String> names = new ArrayList<>();
        for (Region r : regions) {
            names.add(r.name);
        }
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_activated_1, names));
        if (!names.isEmpty()) {
            list.setItemChecked(checked, true);
        }
    }

    private static List<Region> read(Context context) {
        List<Region> out = new ArrayList<>();
        try (InputStream in = context.getAssets().open("province_data.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            Region province = null;
            Region city = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                Region r = new Region(parser.getAttributeValue(null, "name"));
                if ("province".equals(parser.getName())) {
                    province = r;
                    out.add(r);
                } else if ("city".equals(parser.getName()) && province != null) {
                    city = r;
                    province.children.add(r);
                } else if ("district".equals(parser.getName()) && city != null) {
                    city.children.add(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
