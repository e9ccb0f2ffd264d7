package app.community.moment2;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.AnswerComment;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.model.bean.CynamicPublishBean;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.model.bean.StatisticsVOResponce;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.google.gson.Gson;

import java.util.List;

import app.common.PrefsUtils;

/**
 * 社区动态相关接口统一封装
 */
public class CommunityMomentApi {

    /**
     * Used only for the network check. Methods that check it return early when offline, with a
     * toast and without invoking their callback.
     */
    private Context context;

    public CommunityMomentApi(Context context) {
        this.context = context;
    }

    // ==================== 发布动态相关 ====================

    /**
     * 发布动态
     */
    public void publishMoment(String content, int isRemindNeighbor, List<String> picList, PublishCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        BaseMap baseMap = new BaseMap();
        baseMap.put("content", content);
        // photos is left out of the request when picList is null, rather than sent as an empty
        // value.
        if (picList != null) {
            baseMap.put("photos", picList);
        }

        // The flag travels as a string, e.g. 1 becomes "1".
        baseMap.put("type", "" + isRemindNeighbor);
        BaseNetUtils.getInstance().post("/v1/mom/moment/publish", baseMap, new DateCallBack<CynamicPublishBean>() {
            @Override
            public void onSuccess(int id, CynamicPublishBean data) {
                super.onSuccess(id, data);
                // Only ids 2, 3 and 5 reach the callback. 2 gives status 1 with the bean, and 3
                // and 5 give status 0 with null. Case 2 calls the callback unchecked, so it must
                // not be null when a success arrives.
                switch (id) {
                    case 2:
                        callback.onResult(1, data);
                        break;

                    case 3:
                        if (callback != null) callback.onResult(0, null);
                        break;

                    case 5:
                        if (callback != null) callback.onResult(0, null);
                        break;
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                // Every failure toasts the server message and then reports status 0.
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0, null);
            }
        });
    }

    /**
     * 回答评论/发表评论
     */
    public void answerComment(String answerTo, String content, String momentId, AnswerCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        BaseMap baseMap = new BaseMap();
        baseMap.put("answerTo", answerTo);
        baseMap.put("content", content);
        baseMap.put("momentId", momentId);
        BaseNetUtils.getInstance().post("/v1/mom/comment/answer", baseMap, new DateCallBack<AnswerComment>() {
            @Override
            public void onSuccess(int id, AnswerComment data) {
                super.onSuccess(id, data);
                // Only id 2 is handled. It toasts and reports status 1 with the comment, and it
                // calls the callback unchecked.
                switch (id) {
                    case 2:
                        com.bit.lib.util.ToastUtils.showToast("发送成功！");
                        callback.onResult(1, data);
                        break;
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                // The server message is toasted first, and for this code a second toast follows
                // and status 3 is reported. The return keeps status 0 from also being sent.
                if ("2010021".equals(getCode())) {
                    com.bit.lib.util.ToastUtils.showToast("该动态已删除");
                    if (callback != null) callback.onResult(3, null);
                    return;
                }
                if (callback != null) callback.onResult(0, null);
            }
        });
    }

    // ==================== 点赞相关 ====================

    /**
     * 添加点赞
     */
    public void addPraise(String momentId, ResultCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        // momentId goes into the path, e.g. "42" gives "/v1/mom/praise/42/add".
        String temp = "/v1/mom/praise/" + momentId + "/add";
        BaseMap baseMap = new BaseMap();
        baseMap.setShowProgress(false);
        baseMap.setShowToastType(2);
        BaseNetUtils.getInstance().get(temp, baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String date) {
                super.onSuccess(id, date);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + date);
                    callback.onResult(1);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0);
            }
        });
    }

    /**
     * 取消点赞
     */
    public void cancelPraise(String momentId, ResultCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        String temp = "/v1/mom/praise/" + momentId + "/cancel";
        BaseMap baseMap = new BaseMap();
        baseMap.setShowProgress(false);
        baseMap.setShowToastType(2);
        BaseNetUtils.getInstance().get(temp, baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String data) {
                super.onSuccess(id, data);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + data);
                    // Unlike addPraise, status 1 is sent only when the body is non-null. A null
                    // body on id 2 produces no callback.
                    if (data != null && callback != null) callback.onResult(1);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0);
            }
        });
    }

    // ==================== 举报相关 ====================

    /**
     * 举报动态
     */
    public void reportSpeech(String reason, String speechId, String type, ResultCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        BaseMap baseMap = new BaseMap();
        baseMap.put("reason", reason);
        baseMap.put("speechId", speechId);
        baseMap.put("type", type);
        BaseNetUtils.getInstance().post("/v1/mom/report/add", baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String data) {
                super.onSuccess(id, data);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + data);
                    com.bit.lib.util.ToastUtils.showToast("举报成功！");
                    callback.onResult(1);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0);
            }
        });
    }

    // ==================== 删除相关 ====================

    /**
     * 删除评论
     */
    public void deleteComment(String replyId, ResultCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        // Same path scheme as praise, e.g. replyId "7" gives "/v1/mom/comment/7/delete". No
        // parameter map is sent.
        String temp = "/v1/mom/comment/" + replyId + "/delete";
        BaseNetUtils.getInstance().get(temp, null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String data) {
                super.onSuccess(id, data);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + data);
                    callback.onResult(1);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0);
            }
        });
    }

    /**
     * 删除动态
     */
    public void deleteMoment(String momentId, ResultCallback callback) {
        if (!AppUtil.isNetworkAvailable(context)) {
            com.bit.lib.util.ToastUtils.showToast("请检查网络是否连接！");
            return;
        }

        String temp = "/v1/mom/moment/" + momentId + "/delete";
        BaseNetUtils.getInstance().get(temp, null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String data) {
                super.onSuccess(id, data);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + data);
                    callback.onResult(1);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                com.bit.lib.util.ToastUtils.showToast(e.getMsg());
                if (callback != null) callback.onResult(0);
            }
        });
    }

    // ==================== 消息相关 ====================

    /**
     * 保存消息到本地
     */
    public void saveMessage(String message) {
        try {
            // Any exception here, including a malformed payload or a null noticeTo, is swallowed
            // by the catch below, and nothing is stored.
            MessageResponceBean responceBean = new Gson().fromJson(message, MessageResponceBean.class);
            //判断是不是发给当前用户的
            if (!responceBean.getNoticeTo().equals(BaseApplication.getUid())) {
                return;
            }
            // id is overwritten with the current user id before storing.
            responceBean.setId(BaseApplication.getUid());
            // The key is the message's communityId + user id + "no_read_message", e.g. "c1" and
            // "u9" give "c1u9no_read_message". getUnreadMessages and clearUnreadMessages build it
            // from the app's current community instead, so messages for another community are read
            // back only while that community is current.
            String jsonData = PrefsUtils.getString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                    responceBean.getCommunityId() + BaseApplication.getUid() + "no_read_message", "");
            // Null and empty stored data both start a fresh list. Otherwise the stored list is
            // parsed and extended. New messages go to index 0, so the list stays newest first.
            if (jsonData == null) {
                CynamicMessageList cynamicMessageList = new CynamicMessageList();
                cynamicMessageList.getMessageResponceBeans().add(0, responceBean);
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                        responceBean.getCommunityId() + BaseApplication.getUid() + "no_read_message",
                        new Gson().toJson(cynamicMessageList));
            } else if (jsonData.length() > 0) {
                CynamicMessageList cynamicMessageList = new Gson().fromJson(jsonData, CynamicMessageList.class);
                cynamicMessageList.getMessageResponceBeans().add(0, responceBean);
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                        responceBean.getCommunityId() + BaseApplication.getUid() + "no_read_message",
                        new Gson().toJson(cynamicMessageList));
            } else {
                CynamicMessageList cynamicMessageList = new CynamicMessageList();
                cynamicMessageList.getMessageResponceBeans().add(0, responceBean);
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                        responceBean.getCommunityId() + BaseApplication.getUid() + "no_read_message",
                        new Gson().toJson(cynamicMessageList));
            }
        } catch (Exception e) {
            //parse error, will not save;
        }
    }

    /**
     * 获取本地消息列表
     */
    public CynamicMessageList getUnreadMessages() {
        String jsonData = PrefsUtils.getString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                BaseApplication.getCommunityId() + BaseApplication.getUid() + "no_read_message", "");
        // Returns null both when nothing is stored and when stored data fails to parse, so callers
        // must handle null.
        if (jsonData == null || jsonData.length() <= 0) return null;
        try {
            CynamicMessageList cynamicMessageList = new Gson().fromJson(jsonData, CynamicMessageList.class);
            return cynamicMessageList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 清空本地消息
     */
    public void clearUnreadMessages() {
        // Writes an empty string rather than removing the key. getUnreadMessages treats that as no
        // messages.
        PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                BaseApplication.getCommunityId() + BaseApplication.getUid() + "no_read_message", "");
    }

    // ==================== 统计相关 ====================

    /**
     * 加载统计信息
     */
    public void loadStatistics(StatisticsCallback<StatisticsVOResponce> callback) {
        // Unlike the other requests, there is no network check here. Failures report status 0
        // without a toast.
        String url = "/v1/mom/statistics";
        // The key joins URL, community id and user id, e.g. "/v1/mom/statistics" + "c1" + "u9"
        // gives "/v1/mom/statisticsc1u9", so each community and user pair gets its own key.
        String key = url + BaseApplication.getCommunityId() + BaseApplication.getUid();
        BaseMap baseMap = new BaseMap(key, 1000L, 3110400000000L);
        baseMap.setShowProgress(false);
        baseMap.setShowToastType(2);
        BaseNetUtils.getInstance().get(url, baseMap, new DateCallBack<StatisticsVOResponce>() {
            @Override
            public void onSuccess(int id, StatisticsVOResponce statisticsVOResponce) {
                super.onSuccess(id, statisticsVOResponce);
                if (id == 2) {
                    BitLogUtil.e("CommuityCynamicUtils", "praise==" + statisticsVOResponce);
                    callback.onResult(1, statisticsVOResponce);
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                if (callback != null) callback.onResult(0, null);
            }
        });
    }

    // ==================== 回调接口 ====================

    public interface ResultCallback {
        /**
         * Status 1 means success and 0 failure. answerComment also uses 3 when the moment has been
         * deleted.
         */
        void onResult(int status);
    }

    public interface PublishCallback {
        void onResult(int status, CynamicPublishBean bean);
    }

    public interface AnswerCallback {
        void onResult(int status, AnswerComment comment);
    }

    public interface StatisticsCallback<T> {
        void onResult(int status, T data);
    }
}
