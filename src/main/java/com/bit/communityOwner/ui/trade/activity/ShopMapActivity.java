/*
 * Shows the shop's position as one marker on an AMap MapView, using the coordinates and address
 * from the intent that ShopInfoActivity starts. initViewData creates the MapView with the saved
 * state, builds the LatLng, logs the app's signing-certificate fingerprint and adds the marker.
 * The lifecycle overrides pass resume, pause, save and destroy on to the MapView, as its API
 * expects.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ShopMapActivity extends BaseTextSizeActivity  {

    /**
     * Fetched from the MapView on the first addShopMarker call.
     */
    private AMap aMap;
    private boolean firstLoad = true;
    private LatLng position;
    MapView mapView = null;
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("商家地图");
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // Missing extras default to 0.0.
        double Lat = getIntent().getDoubleExtra("Lat", 0.000000d);
        double Lng = getIntent().getDoubleExtra("Lng", 0.000000d);
        String city = getIntent().getStringExtra("city");
        String address = getIntent().getStringExtra("address");

        try {
            position = new LatLng(Lng, Lat);
        } catch (Exception e) {

        }
        // Logs the colon-separated SHA1 fingerprint of the signing certificate, or null if it
        // cannot be read.
        BitLogUtil.e("ShopMapActivity","key=="+getSignatureSha1(this));
        addShopMarker(city,address);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_map;
    }

    /**
     * Hashes the first signing signature with SHA1 and writes each byte as two uppercase hex
     * digits joined by colons, e.g. bytes 0x0A and 0xFF give 0A:FF; the trailing colon is cut off.
     * Lookup or algorithm failures print the stack trace and return null.
     */
    public static String getSignatureSha1(Context context) {
        Signature sign = null;
        try {
            sign = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES).signatures[0];
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(sign.toByteArray());
            StringBuffer bufferSHA1 = new StringBuffer();
            int len = result.length;
            for (int i = 0; i < len; i++) {
                int temp = result[i] & 0xff;
                // toHexString drops leading zeros, so values 0 to 15 get a 0 prefix to keep two
                // digits.
                if (temp <= 0xf) {
                    bufferSHA1.append("0");
                }
                bufferSHA1.append(Integer.toHexString(temp).toUpperCase(Locale.US)).append(":");
            }
            int length = bufferSHA1.length();
          return bufferSHA1.substring(0,length-1).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setUpMap() {
    }

    /**
     * 标注商家位置
     *
     */
    private void addShopMarker(String city,String address) {
        // Gets the map from the MapView only once and keeps it in aMap for later calls.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Strips spaces, then breaks longer addresses into 20-character lines for the marker
        // snippet, e.g. a 30-character address becomes its first 20 characters, a newline, then
        // the last 10.
        if(!TextUtils.isEmpty(address)) {
            address=address.replaceAll(" ","");
            if (20 < address.length() && address.length() < 40) {
                address = address.substring(0, 20) + "\n " + address.substring(20, address.length());
            }
            if (40 < address.length() && address.length() < 60) {
                address=address.replaceAll(" ","");
                address = address.substring(0, 20) + "\n " + address.substring(20, 40)+" \n"+address.substring(40, address.length());

            }
            if (60 < address.length() && address.length() < 80) {
                address=address.replaceAll(" ","");
                address = address.substring(0, 20) + "\n " + address.substring(20, 40)+" \n"+address.substring(40, 60)+" \n"+address.substring(60, address.length());

            }
            if (80 < address.length() && address.length() < 10) {
                address=address.replaceAll(" ","");
                address = address.substring(0, 20) + "\n " + address.substring(20, 40)+" \n"+address.substring(40, 60)+" \n"+address.substring(60, 80)+" \n"+address.substring(80, address.length());
            }
        }
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.zIndex(16.0f);
        // Title and snippet are set only when an address is present, so a missing address gives a
        // marker with no info text.
        if (address != null)
            options.title("商家位置").snippet(address);
        options.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_daohang)));
        aMap.addMarker(options);
        // Zooms to level 16 and then centres on the shop, so the camera ends on the marker.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
