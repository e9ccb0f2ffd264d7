/*
 * Wraps the community requests made through BaseNetUtils and the preferences that depend on the
 * signed-in user and community. queryCommunity and queryRoleMenus report through callbacks and
 * hand over null on failure. setCallback reloads the current community's menus and saves them
 * through MainWorkRepository, and getAllWorks later reads them back from there. switchCommunity
 * writes the chosen community into the token's attach JSON, both on the server and locally. Saved
 * communities and the chosen home services live in SPUtils under keys built from the user id (and
 * for services also the community id), so they follow whichever user and community are current.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.CommunityBeans;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.CacheTimeConfig;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Joining and switching communities: loads a community and the user's role menus in it, keeps the
 * communities the user has entered, and the home screen's common services.
 */
public class CommunityManager {

    /**
     * Number of services shown when the user has never saved a choice.
     */
    private static final int MAX_COMMON_WORKS = 7;

    public interface CommunityCallback {
        /**
         * community is null when it could not be loaded.
         */
        void onResult(int code, Community.RecordsBean community);
    }

    public interface RoleMenusCallback {
        /**
         * menus is null when they could not be loaded, empty when the user has no role in the
         * community.
         */
        void onResult(int code, ArrayList<String> menus);
    }

    /**
     * The context is not kept, because every method works through static state.
     */
    public CommunityManager(Context context) {
    }

    /**
     * Loads one community's detail (GET /v1/community/{id}/detail).
     */
    public void queryCommunity(boolean showProgress, int showToastType, String communityId, CommunityCallback callback) {
        BaseMap map = new BaseMap();
        map.setShowProgress(showProgress);
        map.setShowToastType(showToastType);
        BaseNetUtils.getInstance().get("/v1/community/" + communityId + "/detail", map, new DateCallBack<Community.RecordsBean>() {
            @Override
            public void onSuccess(int state, Community.RecordsBean community) {
                super.onSuccess(state, community);
                // Only state 2 counts as success here; any other state reaches the callback with a
                // null community, for example (5, null).
                callback.onResult(state, state == 2 ? community : null);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                callback.onResult(state, null);
            }
        });
    }

    /**
     * Loads the signed-in user's role menu codes in a community (GET /v1/user/funcs). The result is
     * cached for a month under base URL + path + community id + user id, where SplashActivity
     * looks for it; offline the cached menus are answered.
     */
    public void queryRoleMenus(boolean showProgress, int showToastType, String communityId, String propertyId,
                               RoleMenusCallback callback) {
        String url = BaseApplication.getBaseUrl() + "/v1/user/funcs";
        // Keyed by roleMenusCacheKey so that each user and community pair has its own cache entry.
        BaseMap map = new BaseMap(roleMenusCacheKey(communityId), 0, CacheTimeConfig.failure_month);
        map.setShowProgress(showProgress);
        map.setShowToastType(showToastType);
        // Null ids are sent as empty strings rather than left out.
        map.put("communityId", communityId == null ? "" : communityId);
        map.put("propertyId", propertyId == null ? "" : propertyId);
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<ArrayList<String>>() {
            @Override
            public void onSuccess(int state, ArrayList<String> menus) {
                // Every state delivered to onSuccess passes the menus on, with null turned into an
                // empty list, so null reaches the callback only from onFailure.
                super.onSuccess(state, menus);
                // A refusal by the server (state 5) means no role here.
                callback.onResult(state, menus == null ? new ArrayList<>() : menus);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                callback.onResult(state, null);
            }
        });
    }

    /**
     * Parts are joined with no separator: for community c1 and uid u9 the key ends in
     * /v1/user/funcsc1u9.
     */
    static String roleMenusCacheKey(String communityId) {
        return BaseApplication.getBaseUrl() + "/v1/user/funcs" + communityId + BaseApplication.getUid();
    }

    /**
     * Reloads the current community's role menus; when they arrive they are saved and callback
     * runs, so the home services follow the user's roles.
     */
    public void setCallback(RoleMenusCallback callback) {
        // Without a current community and a token nothing is requested, and callback never runs.
        Community.RecordsBean community = BaseApplication.getCommunity();
        if (community == null || BaseApplication.getTokenBean() == null) {
            return;
        }
        queryRoleMenus(false, 0, community.getId(), community.getPropertyId(), (code, menus) -> {
            // community was captured before the request, so if the user switched communities
            // meanwhile the stale menus are not saved, but they still reach callback.
            if (menus != null && community.getId().equals(BaseApplication.getCommunityId())) {
                MainWorkRepository.saveRoleMenus(menus);
            }
            // Runs on failure too, with null menus.
            callback.onResult(code, menus);
        });
    }

    /**
     * Remembers the community the user entered last as the server-side login community
     * (POST /v1/user/editAttach), so the next login goes straight into it.
     */
    public void switchCommunity(Community.RecordsBean community, CommunityCallback callback) {
        TokenBean tokenBean = BaseApplication.getTokenBean();
        if (tokenBean == null || community == null) {
            return;
        }
        // Starts from the existing attach JSON so its other fields survive; empty or unreadable
        // JSON falls back to a new AttachDateBean instead of failing.
        AttachDateBean attach = null;
        if (!TextUtils.isEmpty(tokenBean.getAttach())) {
            try {
                attach = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
            } catch (Exception ignored) {
            }
        }
        if (attach == null) {
            attach = new AttachDateBean();
        }
        attach.setLoginCommunity(community.getId());
        attach.setLoginCommunityName(community.getName());
        // Serialized once so the server and the local token get the identical text.
        final String attachJson = new Gson().toJson(attach);
        BaseMap map = new BaseMap();
        map.setShowProgress(false);
        map.setShowToastType(0);
        map.put("attach", attachJson);
        BaseNetUtils.getInstance().post("/v1/user/editAttach", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int state, String data) {
                super.onSuccess(state, data);
                if (state == 2) {
                    // The token is read again at reply time because it may have been replaced or
                    // cleared while the request was out, and a signed-out user's token is not
                    // recreated.
                    TokenBean current = BaseApplication.getTokenBean();
                    if (current != null) {
                        current.setAttach(attachJson);
                        BaseApplication.saveTokenBean(current);
                    }
                }
                // callback is optional here, unlike in the query methods.
                if (callback != null) {
                    callback.onResult(state, state == 2 ? community : null);
                }
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                if (callback != null) {
                    callback.onResult(state, null);
                }
            }
        });
    }

    // ---------------------------------------------------------------- communities entered

    /**
     * The signed-in user's communities, the current one first. Never null.
     */
    public static CommunityBeans getSavedCommunities() {
        CommunityBeans beans = null;
        // The key depends on the uid, so each account on the device keeps its own list.
        String json = SPUtils.getInstance().getString(communitiesKey());
        if (!TextUtils.isEmpty(json)) {
            beans = new Gson().fromJson(json, CommunityBeans.class);
        }
        if (beans == null) {
            beans = new CommunityBeans();
        }
        // Fills in a missing list so callers can add to getRecordsBeans directly.
        if (beans.getRecordsBeans() == null) {
            beans.setRecordsBeans(new ArrayList<>());
        }
        return beans;
    }

    public static void saveCommunities(CommunityBeans communities) {
        SPUtils.getInstance().put(communitiesKey(), new Gson().toJson(communities));
    }

    /**
     * Puts the community at the head of the saved list, once.
     */
    public static void saveCurrentCommunity(Community.RecordsBean community) {
        if (community == null) {
            return;
        }
        CommunityBeans beans = getSavedCommunities();
        ArrayList<Community.RecordsBean> list = beans.getRecordsBeans();
        // Walks backward so removals do not shift indexes still to be visited; every copy with the
        // same id goes, then the community is put first, e.g. [B, A, C] with A gives [A, B, C].
        for (int i = list.size() - 1; i >= 0; i--) {
            // Entries with a null id never match and stay in the list.
            if (list.get(i).getId() != null && list.get(i).getId().equals(community.getId())) {
                list.remove(i);
            }
        }
        list.add(0, community);
        saveCommunities(beans);
    }

    private static String communitiesKey() {
        return BaseApplication.getUid() + "CommunityList";
    }

    // ---------------------------------------------------------------- home services

    /**
     * Every service the user's roles allow in the current community.
     */
    public List<MainWorkBean> getAllWorks() {
        if (BaseApplication.getTokenBean() == null || BaseApplication.getCommunity() == null) {
            return new ArrayList<>();
        }
        // Hands back the repository's cached list as it is; when signed out or without a community
        // the result is a new empty list.
        return MainWorkRepository.getCachedMainWorks();
    }

    /**
     * The services on the home screen: the user's saved choice, in its order, of those still
     * allowed; without a choice the first seven allowed.
     */
    public List<MainWorkBean> getCommonWorks() {
        List<MainWorkBean> all = getAllWorks();
        List<MainWorkBean> common = new ArrayList<>();
        // When signed out or without a community, any saved choice is ignored and the defaults
        // apply to the then empty list.
        String json = BaseApplication.getTokenBean() == null || BaseApplication.getCommunity() == null
                ? null : SPUtils.getInstance().getString(commonWorksKey());
        if (TextUtils.isEmpty(json)) {
            // Sorts a copy by MainWorkBean's natural order, leaving the repository's list
            // untouched: with 10 allowed the first 7 are shown, with 4 allowed all 4.
            List<MainWorkBean> sorted = new ArrayList<>(all);
            Collections.sort(sorted);
            common.addAll(sorted.subList(0, Math.min(MAX_COMMON_WORKS, sorted.size())));
            return common;
        }
        List<String> codes = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // Follows the saved order and drops codes that are no longer allowed, e.g. saved [a, x, b]
        // with x gone gives [a, b]; a saved empty list yields no services rather than the
        // defaults.
        for (String code : codes) {
            for (MainWorkBean work : all) {
                if (work.getCode().equals(code)) {
                    common.add(work);
                    break;
                }
            }
        }
        return common;
    }

    public static void saveCommonWorks(List<MainWorkBean> works) {
        if (BaseApplication.getTokenBean() == null || BaseApplication.getCommunity() == null) {
            return;
        }
        // Only codes are stored, so the service details shown later come from the allowed list
        // when it is read back.
        List<String> codes = new ArrayList<>();
        for (MainWorkBean work : works) {
            codes.add(work.getCode());
        }
        SPUtils.getInstance().put(commonWorksKey(), new Gson().toJson(codes));
    }

    private static String commonWorksKey() {
        // Built from user and community, so switching community also switches the saved choice.
        return BaseApplication.getUid() + BaseApplication.getCommunityId() + "CommonWorkList";
    }
}
