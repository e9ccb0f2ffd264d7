/*
 * Receives picker results for ComplainActivity and rebuilds its picture state. New picks are
 * appended to mSelectList, then pathList and ossData are rebuilt over the whole selection, so the
 * three stay in the same order. Pictures that fail the size check are dropped from mSelectList
 * with a toast.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import callback.PictureCallback;

import com.bit.communityOwner.ui.main.activity.AddFailureReportActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择回调
 */
class MediaSelectCallback implements PictureCallback<LocalMedia> {
    final ComplainActivity activity;

    MediaSelectCallback(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(ArrayList<LocalMedia> medias) {
        //取图片
        if (activity.mSelectList == null) {
            activity.mSelectList = new ArrayList<>();
        }
        // Appending keeps earlier picks, which is why pathList and ossData are rebuilt from
        // scratch instead of extended.
        activity.mSelectList.addAll(medias);
        activity.pathList.clear();
        activity.ossData = null;
        //取图片
        if (activity.mSelectList != null) {
            //过大图片的集合
            List<LocalMedia> mUploadList = new ArrayList<>();
            for (int i = 0; i < activity.mSelectList.size(); i++) {
                String path = activity.mSelectList.get(i).getRealPath();
                // A false result marks the picture as too large; it gets no path and no upload
                // entry.
                if (!OssManager.getInstance().checkImageSizeWithPath(path)) {
                    mUploadList.add(activity.mSelectList.get(i));
                } else {
                    //添加文件完整路径
                    activity.pathList.add(path);
                    activity.ossData = OssManager.getInstance().getUploadBeanWithPath(activity.ossData, path);
                }
            }
            //如果少于3张，则加一个增加按钮
            if ((activity.pathList.size() < 3)) {
                activity.pathList.addLast(AddFailureReportActivity.ADD_IMAGE_TAG);
            }
            //如果删除过大的图片，则显示告诉用户图片过大
            if (!mUploadList.isEmpty()) {
                // Too-large items are removed after the loop, so indexes are not shifted while it
                // is still iterating.
                activity.mSelectList.removeAll(mUploadList);
                ToastUtils.showToast("选择的部分图片过大，不可以上传");
            }
        }
        //清空URL地址
        activity.ossPathList.clear();
        activity.adapter.setImagePaths(activity.pathList);
    }
}
