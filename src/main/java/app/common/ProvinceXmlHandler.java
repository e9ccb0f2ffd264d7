/*
 * SAX callback that builds the region tree as elements open: each province goes into the list,
 * each city into the latest province and each district into the latest city. Only startElement is
 * overridden, so closing tags never reset the current province or city. The tree is read from
 * getProvinceList once parsing ends.
 */
package app.common;

import com.bit.communityOwner.model.bean.CityBean;
import com.bit.communityOwner.model.bean.DistrictBean;
import com.bit.communityOwner.model.bean.ProvinceBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region asset (province_data.xml): province, city and district elements, each with a
 * name attribute, nested in that order.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<ProvinceBean> provinceList = new ArrayList<>();
    private ProvinceBean province;
    private CityBean city;

    public List<ProvinceBean> getProvinceList() {
        // Returns the list that parsing fills, not a copy.
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A missing name attribute gives null, which goes into the bean unchanged.
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            province = new ProvinceBean(name, new ArrayList<>());
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            city = new CityBean(name, new ArrayList<>());
            province.getCityList().add(city);
        } else if ("district".equals(qName) && city != null) {
            city.getDistrictList().add(new DistrictBean(name));
        }
    }
}
