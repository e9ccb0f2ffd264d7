/*
 * Receives the images picked on AccessActivity and rebuilds that activity's picture state. Every
 * picked item is appended to mediaList, then photoPaths and uploadBean are rebuilt from the whole
 * list. Items that fail OssManager's size check are dropped, the add tile is appended while fewer
 * than three pictures remain, and the grid is refreshed.
 */
package com.bit.communityOwner.ui.main.activity;

import callback.PictureCallback;

import com.bit.lib.base.OssManager;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

class MediaSelectCallback implements PictureCallback<LocalMedia> {
    private final AccessActivity activity;
    MediaSelectCallback(final AccessActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(ArrayList<LocalMedia> selected) {
        if (activity.mediaList == null) {
            activity.mediaList = new ArrayList<>();
        }
        // New picks are appended; photoPaths and uploadBean are rebuilt from scratch, so all three
        // stay aligned by index.
        activity.mediaList.addAll(selected);
        activity.photoPaths.clear();
        activity.uploadBean = null;
        if (activity.mediaList != null) {
            List<LocalMedia> tempLIst = new ArrayList<>();
            for (int j = 0; j < activity.mediaList.size(); j++) {
                String realPath = activity.mediaList.get(j).getRealPath();
                if (!OssManager.getInstance().checkImageSizeWithPath(realPath)) {
                    tempLIst.add(activity.mediaList.get(j));
                } else {
                    activity.photoPaths.add(realPath);
                    activity.uploadBean = OssManager.getInstance().getUploadBeanWithPath(activity.uploadBean, realPath);
                }
            }
            if (activity.photoPaths.size() < 3) {
                activity.photoPaths.addLast((AddFailureReportActivity.ADD_IMAGE_TAG));
            }
            if (!tempLIst.isEmpty()) {
                // Rejected items are removed from mediaList too, keeping its positions matched to
                // photoPaths for removePicture.
                activity.mediaList.removeAll(tempLIst);
                ToastUtils.showToast("选择的部分图片过大，不可以上传");
            }
        }

        // Old upload URLs no longer match the new picture set.
        activity.uploadedUrls.clear();
        activity.picAdapter.setImagePaths(activity.photoPaths);
    }

    @Override
    public void onCancel() {

    }
}
