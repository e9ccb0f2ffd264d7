/*
 * Holds the overall result of a batch upload to OSS: a success flag, a result message, a size
 * limit and a list of per-file entries, each pairing a local path with its destination name.
 * Callers fill the list and the flags through setters, and getUpLoadServiceList reduces the
 * entries to their destination names.
 */
package com.bit.lib.bean;

import java.util.ArrayList;
import java.util.List;

public class OssUploadListBean{

    private boolean isUploadSuccess;

    /**
     * Starts at -1 until setMaxImageSize is called; nothing in this class reads or checks the
     * value.
     */
    private long maxImageSize = -1;

    private String uploadResultMessage;

    private List<OssUploadBean> uploadList;

    public List<OssUploadBean> getUploadList() {
        return uploadList;
    }

    public void setUploadList(List<OssUploadBean> uploadList) {
        this.uploadList = uploadList;
    }

    public long getMaxImageSize() {
        return maxImageSize;
    }

    public void setMaxImageSize(long maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }

    public String getUploadResultMessage() {
        return uploadResultMessage;
    }

    public void setUploadResultMessage(String uploadResultMessage) {
        this.uploadResultMessage = uploadResultMessage;
    }

    /**
     * Builds a new list on each call, copying each entry's name in list order, so changing the
     * returned list does not touch uploadList; a null uploadList gives an empty list, and null
     * names are copied as null.
     */
    public ArrayList<String> getUpLoadServiceList(){
        ArrayList<String> serviceList = new ArrayList<>();
        if (uploadList != null){
            for (OssUploadBean uploadBean:uploadList) {
                serviceList.add(uploadBean.getName());
            }
        }
        return serviceList;
    }

    /**
     * The no-argument constructor is private, so code outside this class must supply a path and a
     * name to create an entry.
     */
    public static class OssUploadBean {
        private OssUploadBean(){}

        /**
         * size is left at 0 here and changes only through setSize.
         */
        public OssUploadBean(String path, String name){
            this.path = path;
            this.name = name;
            this.isUploadSuccess = false;
        }

        private String path;//本地路径
        private String name;//上传到oss的路径
        private long size;//上传的图片大小

        private boolean isUploadSuccess;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public boolean isUploadSuccess() {
            return isUploadSuccess;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setUploadSuccess(boolean uploadSuccess) {
            isUploadSuccess = uploadSuccess;
        }
    }

}
