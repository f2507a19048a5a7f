package com.mivivel.watermark.net.bean;

import java.io.Serializable;

/**
 * App configuration from the server; cached with AppUtils.saveObject under "sp_key_config".
 */
public class ConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int auditMode;
    private boolean agreeProtocol;
    private int moduleConfiguration;
    private String share;
    private String payMethod;
    private Configuration configuration;

    public ConfigBean() {
    }

    public int getAuditMode() {
        return auditMode;
    }

    public void setAuditMode(int auditMode) {
        this.auditMode = auditMode;
    }

    public boolean isAgreeProtocol() {
        return agreeProtocol;
    }

    public void setAgreeProtocol(boolean agreeProtocol) {
        this.agreeProtocol = agreeProtocol;
    }

    public int getModuleConfiguration() {
        return moduleConfiguration;
    }

    public void setModuleConfiguration(int moduleConfiguration) {
        this.moduleConfiguration = moduleConfiguration;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The VIP offer shown on the Mine page.
     */
    public static class Configuration implements Serializable {

        private static final long serialVersionUID = 1L;

        private String descr;
        private String symbol;
        private String cost;
        private String discRemark;
        private String remark;
        private String vipType;

        public Configuration() {
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }
    }
}
