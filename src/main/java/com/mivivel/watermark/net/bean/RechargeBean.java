package com.mivivel.watermark.net.bean;

/**
 * One item of the recharge list.
 */
public class RechargeBean {

    private String id;
    private String name;
    private String symbol;
    private String cost;
    private String discRemark;
    private String saveRemark;
    private String remark;

    public RechargeBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDiscRemark() {
        return discRemark;
    }

    public void setDiscRemark(String discRemark) {
        this.discRemark = discRemark;
    }

    public String getSaveRemark() {
        return saveRemark;
    }

    public void setSaveRemark(String saveRemark) {
        this.saveRemark = saveRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
