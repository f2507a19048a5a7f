package com.mivivel.watermark.net.bean;

import java.util.List;

/**
 * The sign-in page: days signed (num), whether today is signed, today's date (no, yyyyMMdd), the
 * day list (srList) and the reward list (rtList).
 */
public class SignInBean {

    private String num;
    private boolean sign;
    private String no;
    private List<SrList> srList;
    private List<RtList> rtList;

    public SignInBean() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public List<SrList> getSrList() {
        return srList;
    }

    public void setSrList(List<SrList> srList) {
        this.srList = srList;
    }

    public List<RtList> getRtList() {
        return rtList;
    }

    public void setRtList(List<RtList> rtList) {
        this.rtList = rtList;
    }

    /**
     * One day of the sign-in row: date (dt, yyyyMMdd), signed (ck), gift day (reward).
     */
    public static class SrList {

        private String dt;
        private boolean ck;
        private boolean reward;

        public SrList() {
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public boolean getCk() {
            return ck;
        }

        public void setCk(boolean ck) {
            this.ck = ck;
        }

        public boolean getReward() {
            return reward;
        }

        public void setReward(boolean reward) {
            this.reward = reward;
        }
    }

    /**
     * One reward: the days needed (rewardType), what it gives (awardNumber) and its status
     * ("1" can be claimed, "2" claimed).
     */
    public static class RtList {

        private String rewardType;
        private String awardNumber;
        private String status;

        public RtList() {
        }

        public String getRewardType() {
            return rewardType;
        }

        public void setRewardType(String rewardType) {
            this.rewardType = rewardType;
        }

        public String getAwardNumber() {
            return awardNumber;
        }

        public void setAwardNumber(String awardNumber) {
            this.awardNumber = awardNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
