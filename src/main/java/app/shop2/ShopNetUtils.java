/*
 * Sends the shop screens' requests through the shared BaseNetUtils singleton and hands each
 * outcome to a callback interface supplied by the caller. Five of the six request methods first
 * require a selected community and a community id from BaseApplication; when either is missing
 * they log and return without ever calling the callback. Each method fills a BaseMap with request
 * fields, and several build its first constructor argument from the path, community id, user id
 * and page data. The nearby and coupon requests also add the community coordinate as a Location
 * when it splits into two parts. List requests report SUCCESS (1) or NET_ERROR (2),
 * getTopSlideAndService passes a bean or null, and which outcomes reach the callback at all
 * differs per method, as noted below.
 */
package app.shop2;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

public class ShopNetUtils {

    private Context context;

    public ShopNetUtils(Context context) {
        this.context = context;
    }

    /**
     * Receives the parsed bean, or null when the status is not 2 or the request fails; a non-zero
     * server code delivers nothing.
     */
    public interface TopSlideCallback {
        void onResult(ShopLunBoBean bean);
    }

    public void getTopSlideAndService(final TopSlideCallback callback) {
        // A missing community skips the request entirely and the callback is never invoked, so a
        // caller waiting on it gets no answer.
        if (BaseApplication.getCommunity() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getSelectCommunityInfo()==null");
            return;
        }
        if (BaseApplication.getCommunityId() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getCommunityId()==null");
            return;
        }
        String url = "/v1/biz/{communityId}/getTopSlideAndService";
        // Fills the path template, e.g. community id "c1" gives
        // "/v1/biz/c1/getTopSlideAndService".
        url = url.replace("{communityId}", BaseApplication.getCommunityId());
        // The first argument joins the filled path and the user id. The L on the last factor makes
        // the final multiplication long, so 2,592,000 * 1000 = 2,592,000,000 is computed without
        // int overflow.
        BaseMap param = new BaseMap(url + BaseApplication.getUid(), 1000, 30*24*60*60*1000L);
        BaseNetUtils.getInstance().get(url, param, new DateCallBack<ShopLunBoBean>() {


            @Override
            public void onSuccess(int arg0, ShopLunBoBean doorOpenBean) {
                super.onSuccess(arg0, doorOpenBean);
                // Any status other than 2 is reported as null, the same as onFailure.
                if (arg0 != 2) {
                    callback.onResult(null);
                    return;
                }
                BitLogUtil.e("TrapNetUtils", "doorOpenBeans==" + doorOpenBean);
                // A non-zero server code falls through without calling the callback.
                if (getCode() == 0) {
                    if (callback != null)
                        callback.onResult(doorOpenBean);
                }
            }

            @Override
            public void onFailure(int arg0, ServiceException exception) {
                super.onFailure(arg0, exception);
                callback.onResult(null);
            }

        });
    }

    public void getNearbyShopList(int page, int size, String type, String tags, NearbyShopListCallback callback) {
        if (BaseApplication.getCommunity() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getSelectCommunityInfo()==null");
            return;
        }
        if (BaseApplication.getCommunityId() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getCommunityId()==null");
            return;
        }
        // This string is only the BaseMap's first argument; the request posts to the fixed path
        // below. E.g. community "c1", uid "u9", page 2, type "food" gives
        // "/v1/biz/shop/nearbyc1u92food", which differs for each page and type.
        String url = "/v1/biz/shop/nearby" + BaseApplication.getCommunityId() + BaseApplication.getUid() + page + type;
        BaseMap param = new BaseMap(url, 500, 30*24*60*60*1000L);
        param.put("page", page);
        param.put("size", size);
        // tags is left out of the request when null, while type is put even if null.
        if(null !=tags) {
            param.put("tags", tags);
        }
        param.put("type", type);

        param.put("communityId", BaseApplication.getCommunityId());
        if (BaseApplication.getCommunity().getCoordinate() != null) {
            // The coordinate is read as "lng,lat": "116.4,39.9" sets lng "116.4" and lat "39.9";
            // with fewer than two parts no location is sent.
            String[] ss = BaseApplication.getCommunity().getCoordinate().split(",");
            if (ss.length > 1) {
                com.bit.communityOwner.model.Location Location = new com.bit.communityOwner.model.Location();
                Location.setLng(ss[0]);
                Location.setLat(ss[1]);
                param.put("location", Location);

            }
        }

        param.setShowProgress(false);
        param.setShowToastType(3);
        BaseNetUtils.getInstance().post("/v1/biz/shop/nearby", param, new DateCallBack<ShopResponce>() {

            @Override
            public void onSuccess(int arg0, ShopResponce listSubBean) {
                super.onSuccess(arg0, listSubBean);
                // A status other than 2 gives NET_ERROR; a non-zero getCode below gives no
                // callback at all.
                if (arg0 != 2) {
                    callback.onResult(NET_ERROR, null);
                    return;
                }
                if (getCode() == 0) {
                    if (callback != null) {
                        callback.onResult(SUCCESS, listSubBean);
                    }

                }
            }

            @Override
            public void onFailure(int arg0, ServiceException exception) {
                super.onFailure(arg0, exception);
                if (callback != null) {
                    callback.onResult(NET_ERROR, null);
                }

            }
        });
    }

    /**
     * result is SUCCESS or NET_ERROR; bean is null with NET_ERROR.
     */
    public interface NearbyShopListCallback {
        void onResult(int result, ShopResponce bean);
    }

    public void getShopTypes( final ShopTypeCallback callback) {
        // Unlike the other requests this one does not require a selected community, though its
        // first BaseMap argument still concatenates the community id and user id.
        String url = "/v1/biz/shop/type/list";
        // 31104000000L is 12 times the 2,592,000,000 the other calls spell out.
        BaseMap param = new BaseMap(url + BaseApplication.getCommunityId() + BaseApplication.getUid(), 300000L, 31104000000L);
        BaseNetUtils.getInstance().get(url, param, new DateCallBack<List<ShopTypeBean>>() {
            @Override
            public void onSuccess(int arg0, List<ShopTypeBean> typeList) {
                super.onSuccess(arg0, typeList);
                // A status other than 2 or a null list returns silently, and no getCode check is
                // made, so the callback only sees SUCCESS with a non-null list or NET_ERROR from
                // onFailure.
                if (arg0 != 2) {
                    return;
                }
                if (typeList == null) {
                    return;
                }
                if (callback != null)
                    callback.onResult(SUCCESS, typeList);
            }

            @Override
            public void onFailure(int arg0, ServiceException arg1) {
                super.onFailure(arg0, arg1);
                if (callback != null)
                    callback.onResult(NET_ERROR, null);

            }
        });
    }

    public interface ShopTypeCallback {
        void onResult(int result, List<ShopTypeBean> Shoptypes);
    }

    /**
     * 获取周边优惠列表
     */
    public void getPeripheryCoupons(int page, int size, String shopType, String tag,PeripheryCouponsCallback callback) {
        if (BaseApplication.getCommunity() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getSelectCommunityInfo()==null");
            return;
        }
        if (BaseApplication.getCommunityId() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getCommunityId()==null");
            return;
        }
        String url = "/v1/biz/shop/coupon/periphery";
        // The first argument includes page and shopType but not tag or size.
        BaseMap param = new BaseMap(url + BaseApplication.getCommunityId() + BaseApplication.getUid()+page+shopType,500,30*24*60*60*1000L);

        if (BaseApplication.getCommunity().getCoordinate() != null) {
            String[] ss = BaseApplication.getCommunity().getCoordinate().split(",");
            if (ss.length > 1) {
                com.bit.communityOwner.model.Location Location = new com.bit.communityOwner.model.Location();
                Location.setLng(ss[0]);
                Location.setLat(ss[1]);
                param.put("location", Location);

            }
        }
        param.put("page", page);
        param.put("size", size);
        // tag and shopType are put even when null.
        param.put("tag", tag);
        param.put("shopType", shopType);
        BaseNetUtils.getInstance().post( url, param, new DateCallBack<CouponBeanList>() {
            @Override
            public void onSuccess(int arg0, CouponBeanList couponBeanLists) {
                super.onSuccess(arg0, couponBeanLists);
                // A status other than 2 gives NET_ERROR; a non-zero getCode gives no callback.
                if (arg0 != 2) {
                    if (callback != null) {
                        callback.onResult(NET_ERROR, null);
                    }
                    return;
                }
                if (getCode() == 0) {
                    if (callback != null) {
                        callback.onResult(SUCCESS, couponBeanLists);
                    }

                }
            }

            @Override
            public void onFailure(int arg0, ServiceException arg1) {
                super.onFailure(arg0, arg1);
                if (callback != null) {
                    callback.onResult(NET_ERROR, null);
                }
            }
        });
    }
    public interface PeripheryCouponsCallback{
        void onResult(int result, CouponBeanList couponBeanLists);
    }

    /**
     * 获取用户优惠券列表
     */
    public void getCouponList(int page, int size, String useStatus,CouponListCallback callback) {
        if (BaseApplication.getCommunity() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getSelectCommunityInfo()==null");
            return;
        }
        if (BaseApplication.getCommunityId() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getCommunityId()==null");
            return;
        }
        String url = "/v1/biz/couponToUser/page";
        // Built with the no-argument constructor, so unlike the other requests no key string or
        // numeric values are supplied.
        BaseMap param = new BaseMap();

        param.put("communityId", BaseApplication.getCommunityId());
        param.put("useStatus", useStatus);
        param.put("page", page);
        param.put("size", size);

        param.setShowProgress(false);

        param.setShowToastType(3);

        BaseNetUtils.getInstance().post( url, param, new DateCallBack<CounponListResponce>() {
            @Override
            public void onSuccess(int arg0, CounponListResponce couponBeanLists) {
                super.onSuccess(arg0, couponBeanLists);
                // Only status 2 reaches the callback, as SUCCESS with no getCode check; any other
                // status in onSuccess produces no callback.
                if (arg0 == 2) {
                    if (callback != null) {
                        callback.onResult(SUCCESS, couponBeanLists);
                    }
                    return;
                }
            }
            @Override
            public void onFailure(int arg0, ServiceException arg1) {
                super.onFailure(arg0, arg1);
                if (callback != null) {
                    callback.onResult(NET_ERROR, null);
                }
            }
        });
    }
    public interface CouponListCallback{
        void onResult(int result, CounponListResponce couponBeanLists);
    }

    /**
     * 获取店铺列表
     */
    public void getNearbyShops(int page, int size, String type, String tags,NearbyShopsCallback callback) {
        if (BaseApplication.getCommunity() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }
        if (BaseApplication.getCommunityId() == null) {
            BitLogUtil.e("TrapNetUtils", "BaseApplication.getCommunityId()==null");
            return;
        }
        String url = "/v1/biz/shop/nearby";
        // Here tags is also appended, e.g. page 1, type "food", tags "new" adds "1foodnew" after
        // the community and user id.
        BaseMap param = new BaseMap(url + BaseApplication.getCommunityId() + BaseApplication.getUid()+page+ type+ tags,500,30*24*60*60*1000L);

        param.put("communityId", BaseApplication.getCommunityId());
        param.put("page", page);
        param.put("size", size);
        // Unlike getNearbyShopList, tags and type are both put even when null.
        param.put("tags", tags);
        param.put("type", type);

        if (BaseApplication.getCommunity().getCoordinate() != null) {
            String[] ss = BaseApplication.getCommunity().getCoordinate().split(",");
            if (ss.length > 1) {
                com.bit.communityOwner.model.Location Location = new com.bit.communityOwner.model.Location();
                Location.setLng(ss[0]);
                Location.setLat(ss[1]);
                param.put("location", Location);

            }
        }

        param.setShowProgress(false);

        param.setShowToastType(3);

        BaseNetUtils.getInstance().post(url, param, new DateCallBack<ShopResponce>() {
            @Override
            public void onSuccess(int arg0, ShopResponce responce) {
                super.onSuccess(arg0, responce);
                if (arg0 != 2) {
                    if (callback != null) {
                        callback.onResult(NET_ERROR, null);
                    }
                    return;
                } else {
                    // A non-empty records list gives SUCCESS. An empty list gives NET_ERROR with
                    // null, so a caller paging past the last page sees the same result as a failed
                    // request.
                    if (responce.getRecords().size() != 0) {
                        if (callback != null) {
                            callback.onResult(SUCCESS, responce);
                            return;
                        }
                    }
                    // Also reached when records are non-empty but callback is null; this check is
                    // then false and nothing is reported.
                    if(responce.getRecords().size()==0){
                        callback.onResult(NET_ERROR,null);
                    }

                }

            }

            @Override
            public void onFailure(int arg0, ServiceException arg1) {
                super.onFailure(arg0, arg1);
                if (callback != null) {
                    callback.onResult(NET_ERROR, null);
                }

            }
        });
    }



    public  interface NearbyShopsCallback{
        void onResult(int result, ShopResponce shopResponce);
    }

    /**
     * Private, so callers outside this class compare against the literal values 1 and 2.
     */
    private static final int SUCCESS = 1;
    private static final int NET_ERROR = 2;
}
