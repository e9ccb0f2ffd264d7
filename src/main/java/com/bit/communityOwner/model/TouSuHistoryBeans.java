/*
 * Holds one page of records with content, photos, room info and a processing status, in the same
 * shape as ShopCouponList: paging counters plus a records list. The nested RecordsBean adds two
 * computed getters that turn the int status into a label and a hex colour string, so both follow
 * status without being stored. The counters and the list are set separately and never checked
 * against each other.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class TouSuHistoryBeans {

    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * Null until setRecords runs, and getRecords returns this same reference, so callers must
     * check for null, and any edits they make change this page.
     */
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class RecordsBean {

        private String communityId;
        private String content;
        private long createAt;
        private int dataStatus;
        /**
         * evaluation, evaluationContent, processAt and result are Object-typed and stay null until
         * set, so callers must check for null and for the runtime type before use.
         */
        private Object evaluation;
        private Object evaluationContent;
        private boolean hidden;
        private String id;
        /**
         * messageSource and dataStatus are raw int codes; unlike status, no getter here turns them
         * into text.
         */
        private int messageSource;
        private String phone;
        private Object processAt;
        private Object result;
        private int status;
        private long updateAt;
        private String userId;
        private String userName;
        /**
         * anonymity and hidden are independent flags, and neither changes what getUserName or
         * getPhone return.
         */
        private boolean anonymity;
        private List<String> photos;
        private List<String> roomInfo;

        public String getCommunityId() {
            return communityId;
        }

        public String getContent() {
            return content;
        }

        public long getCreateAt() {
            return createAt;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public Object getEvaluation() {
            return evaluation;
        }

        public Object getEvaluationContent() {
            return evaluationContent;
        }

        public String getId() {
            return id;
        }

        public int getMessageSource() {
            return messageSource;
        }

        public String getPhone() {
            return phone;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public Object getProcessAt() {
            return processAt;
        }

        public Object getResult() {
            return result;
        }

        public List<String> getRoomInfo() {
            return roomInfo;
        }

        /**
         * Maps status to a label: 1 gives 待处理, 2 gives 待评价 and 3 gives 已评价. Any other value,
         * including the default 0, matches no case and returns the empty string, so callers that
         * display it should expect a blank label.
         */
        public String getStateText() {
            String roomText = "";
            switch (status) {
                case 1:
                    roomText = "待处理";
                    break;
                case 2:
                    roomText = "待评价";
                    break;
                case 3:
                    roomText = "已评价";
                    break;
            }
            return roomText;
        }
        /**
         * Maps status to a colour string that starts as #999999. Only case 2 replaces it, with
         * #FD8C2F, because cases 1 and 3 reassign the same #999999. For example, status 2 yields
         * #FD8C2F, while status 1, 3, 0 or 7 all yield #999999. A new status value added here
         * needs a matching case in getStateText to keep label and colour in step.
         */
        public String getStateTextColor() {
            String roomText = "#999999";
            switch (status) {
                case 1:
                    roomText = "#999999";
                    break;
                case 2:
                    roomText = "#FD8C2F";
                    break;
                case 3:
                    roomText = "#999999";
                    break;
            }
            return roomText;
        }

        /**
         * Read by both getStateText and getStateTextColor, so changing it through setStatus
         * changes both results on their next call.
         */
        public int getStatus() {
            return status;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isAnonymity() {
            return anonymity;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setAnonymity(boolean anonymity) {
            this.anonymity = anonymity;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setEvaluation(Object evaluation) {
            this.evaluation = evaluation;
        }

        public void setEvaluationContent(Object evaluationContent) {
            this.evaluationContent = evaluationContent;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMessageSource(int messageSource) {
            this.messageSource = messageSource;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public void setProcessAt(Object processAt) {
            this.processAt = processAt;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public void setRoomInfo(List<String> roomInfo) {
            this.roomInfo = roomInfo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
