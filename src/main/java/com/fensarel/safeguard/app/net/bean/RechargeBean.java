/*
 * Holds the VIP plans that RechargeActivity parses from the data text of a /pay/list answer with
 * fastjson. Each plan is a RechargeItem. Both classes are plain Serializable beans with
 * no-argument constructors and setters, so the parser can fill them by property name.
 */
package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP plans on sale.
 */
public class RechargeBean implements Serializable {

    /**
     * Null when the answer had no list. RechargeActivity then shows no plans, the same as for an
     * empty list.
     */
    private List<RechargeItem> list;

    public RechargeBean() {
    }

    public List<RechargeItem> getList() {
        return list;
    }

    public void setList(List<RechargeItem> list) {
        this.list = list;
    }

    /**
     * One plan; cost is the price as text, e.g. "19.90".
     */
    public static class RechargeItem implements Serializable {

        private String name;
        private String symbol;
        /**
         * Kept as text and passed on unparsed. RechargeActivity joins it with the plan name into
         * the pay request's extData, e.g. "Monthly,19.90".
         */
        private String cost;
        private String discRemark;
        private String saveRemark;
        private String remark;

        public RechargeItem() {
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
}
