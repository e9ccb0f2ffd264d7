/*
 * Keeps door-open records in SPUtils and uploads them in batches. addOpenHistory merges a new
 * record with any records pending under DDDROPENHIS and posts the whole batch; on failure the
 * batch is written back to DDDROPENHIS, and on success with result code 2 that key is removed.
 * addPendingOpenHistory merges the record into DDDROPENHIS without uploading and removes
 * FLITOPENHIS, so the stored records go out with the next addOpenHistory call.
 */
package device.cache;

import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁设备开门记录本地管理
 * 使用2个缓存Key
 * FLITOPENHIS -- 本地缓存的开门记录
 * DDDROPENHIS -- 上传服务器失败时缓存的开门记录, 上传成功后清除
 */
public class DoorOpenHistoryManager {
    private static DoorOpenHistoryManager instance;

    public static DoorOpenHistoryManager getInstance() {
        if (instance == null) {
            synchronized (DoorOpenHistoryManager.class) {
                return instance = new DoorOpenHistoryManager();
            }
        }
        return instance;
    }

    /**
     * Removes FLITOPENHIS whenever the request has a record list; the records themselves are not
     * examined.
     */
    private void clearOpenHistory(DoorOpenHistoryRequst bean) {
        if (bean != null && bean.getRecords() != null)
            SPUtils.getInstance().remove("FLITOPENHIS");
    }

    /**
     * 上传开门记录（数组的形式）
     */
    private void uploadOpenHistory(DoorOpenHistoryRequst bean) {
        if (bean != null && bean.getRecords() != null) {
            BaseMap<DoorOpenHistoryRequst> map = new BaseMap<>();
            map.setT(bean);
            map.setShowProgress(false);
            map.setShowToastType(2);
            // The outcome arrives through the callback, so the caller returns before it is known
            // whether the batch was accepted.
            BaseNetUtils.getInstance().post("/v1/sys/door-record/batch", map, new DateCallBack<String>() {
                @Override
                public void onFailure(int flag, ServiceException exception) {
                    super.onFailure(flag, exception);
                    // 上传服务器失败的时候再缓存一次
                    SPUtils.getInstance().put("DDDROPENHIS", new Gson().toJson(bean));
                }

                @Override
                public void onSuccess(int resultCode, String result) {
                    super.onSuccess(resultCode, result);
                    // Only result code 2 clears the pending key; any other success code leaves it,
                    // so those records are sent again with the next batch.
                    if (resultCode == 2) {
                        SPUtils.getInstance().remove("DDDROPENHIS");
                    }
                }
            });
        }
    }

    /**
     *
     * @param beanAdd 追加到DDDROPENHIS中上传失败的记录后，一并上传至服务器
     */
    public void addOpenHistory(DoorOpenHistoryRequst.RecordsBean beanAdd) {
        // If parsing gives null, the pending list starts empty and only the new record is sent.
        DoorOpenHistoryRequst bean = new Gson().fromJson(SPUtils.getInstance().getString("DDDROPENHIS"), DoorOpenHistoryRequst.class);

        List<DoorOpenHistoryRequst.RecordsBean> recordsBeans = new ArrayList<>();
        if (bean != null) {
            recordsBeans = bean.getRecords();
        }
        DoorOpenHistoryRequst doorOpenHistory = new DoorOpenHistoryRequst();
        // Both branches send one request holding the pending records followed by the new record;
        // with nothing pending the batch holds just that record.
        if (recordsBeans.size() == 0) {
            List<DoorOpenHistoryRequst.RecordsBean> addlist = new ArrayList<>();
            addlist.add(beanAdd);
            doorOpenHistory.setRecords(addlist);
            uploadOpenHistory(doorOpenHistory);
        } else {
            recordsBeans.add(beanAdd);
            doorOpenHistory.setRecords(recordsBeans);
            uploadOpenHistory(doorOpenHistory);
        }

    }

    /**
     * 追加到DDDROPENHIS中已缓存的记录后，清除FLITOPENHIS缓存
     *
     * @param beanAdd
     */
    public void addPendingOpenHistory(DoorOpenHistoryRequst.RecordsBean beanAdd) {
        DoorOpenHistoryRequst bean = new Gson().fromJson(SPUtils.getInstance().getString("DDDROPENHIS"), DoorOpenHistoryRequst.class);

        List<DoorOpenHistoryRequst.RecordsBean> recordsBeans = new ArrayList<>();
        if (bean != null) {
            recordsBeans = bean.getRecords();
        }
        DoorOpenHistoryRequst doorOpenHistory = new DoorOpenHistoryRequst();
        if (recordsBeans.size() == 0) {
            List<DoorOpenHistoryRequst.RecordsBean> addlist = new ArrayList<>();
            addlist.add(beanAdd);
            doorOpenHistory.setRecords(addlist);
            clearOpenHistory(doorOpenHistory);
        } else {
            recordsBeans.add(beanAdd);
            doorOpenHistory.setRecords(recordsBeans);
            clearOpenHistory(doorOpenHistory);
        }
        // Saved after the merge, so DDDROPENHIS now holds all earlier pending records plus
        // beanAdd.
        SPUtils.getInstance().put("DDDROPENHIS", new Gson().toJson(doorOpenHistory));
    }
}
