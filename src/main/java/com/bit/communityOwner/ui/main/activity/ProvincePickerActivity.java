/*
 * Lets the user pick a province, city and district from a tree read out of the province_data.xml
 * asset, and returns the joined place name to the caller. One RecyclerView and one RegionAdapter
 * show a single level at a time. Clicking a province swaps in its cities, clicking a city swaps in
 * its districts, and clicking a district ends the activity with the result. The province and city
 * labels act as breadcrumbs, and pickProvince and pickCity step back up the tree using the stored
 * province index.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CityBean;
import com.bit.communityOwner.model.bean.DistrictBean;
import com.bit.communityOwner.model.bean.ProvinceBean;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.common.ProvinceXmlHandler;

import adapter.RegionAdapter;

import listener.ItemSelectListener;

public class ProvincePickerActivity extends BaseTextSizeActivity {

    private TextView provinceView;
    private TextView cityView;
    private RegionAdapter adapter;
    /**
     * The whole province tree, parsed once in initViewData; it is null if parsing threw, and the
     * adapter is then given null.
     */
    private List<ProvinceBean> provinces;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Index of the last clicked province in provinces; pickCity reads it to rebuild that
     * province's city list, and it stays 0 until a province is clicked.
     */
    private int provincePosition;
    private int cityPosition;
    private RecyclerView areaListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_province_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("选择户口所在地");
        areaListView = findViewById(R.id.rv_area_list);
        provinceView = (TextView) findViewById(R.id.tv_provice);
        cityView = (TextView) findViewById(R.id.tv_city);
        // Parsed before setupRecyclerView because the adapter is filled with this list.
        provinces = parseProvinces();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        areaListView.setHasFixedSize(true);
        areaListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RegionAdapter(this);
        adapter.setItems(provinces);
        adapter.setOnItemClickListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(Object position, Object item) {
                // The adapter holds a different bean type at each level, so the clicked item's
                // class decides which level the click came from.
                if (item instanceof ProvinceBean) {
                    // Resetting the selected position to -1 keeps a highlight from the previous
                    // level off the new list.
                    adapter.setSelectedPosition(-1);
                    adapter.setItems(((ProvinceBean) item).getCityList());
                    adapter.notifyDataSetChanged();
                    provinceName = ((ProvinceBean) item).getName();
                    // The position arrives as an Object and is unboxed to int.
                    provincePosition = (int) position;
                    provinceView.setText(provinceName);
                    provinceView.setVisibility(View.VISIBLE);
                } else if (item instanceof CityBean) {
                    adapter.setSelectedPosition(-1);
                    adapter.setItems(((CityBean) item).getDistrictList());
                    adapter.notifyDataSetChanged();
                    cityName = ((CityBean) item).getName();
                    cityPosition = (int) position;
                    cityView.setText(cityName);
                    cityView.setVisibility(View.VISIBLE);

                } else if (item instanceof DistrictBean) {
                    districtName = ((DistrictBean) item).getName();
                    StringBuffer sbffer = new StringBuffer();
                    // When both names match, the city name is dropped to avoid a repeat: province
                    // A, city A, district X gives AX instead of AAX.
                    if (provinceName.equals(cityName)) {
                        sbffer.append(provinceName);
                        sbffer.append(districtName);
                    } else {
                        sbffer.append(provinceName);
                        sbffer.append(cityName);
                        sbffer.append(districtName);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("account", sbffer.toString());
                    // The caller receives the joined name under the extra key account with result
                    // code 200, then the activity closes.
                    setResult(200, intent);
                    finish();

                }
            }

        });
        areaListView.setAdapter(adapter);
    }

    /**
     * Opens the asset, runs a SAX parse with ProvinceXmlHandler collecting the beans, and returns
     * the handler's list; any Throwable is printed and null is returned.
     */
    protected List<ProvinceBean> parseProvinces() {
        List<ProvinceBean> provinces = null;
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");

            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            ProvinceXmlHandler localHander = new ProvinceXmlHandler();
            // 解析
            parser.parse(input,localHander);

            input.close();

            // 获取解析出来的数据
            provinces = localHander.getProvinceList();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return provinces;
    }

    /**
     * Steps back to the city level of the current province: only the city label is hidden, and the
     * province label stays.
     */
    public void pickCity(View view) {
        cityView.setVisibility(View.GONE);
        adapter.setSelectedPosition(-1);
        adapter.setItems(provinces.get(provincePosition).getCityList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Steps back to the top level, hiding both labels and showing the full province list again.
     */
    public void pickProvince(View view) {
        provinceView.setVisibility(View.GONE);
        cityView.setVisibility(View.GONE);
        adapter.setSelectedPosition(-1);
        adapter.setItems(provinces);
        adapter.notifyDataSetChanged();
    }

}
