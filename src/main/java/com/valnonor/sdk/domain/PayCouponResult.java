/*
 * Holds the usable coupons in two levels, code and then data.canList, which is a list of
 * CanListData entries. No field has a setter, so instances can only be read through this class.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 支付可用优惠券：code 为1成功
 */
public class PayCouponResult {
    private int code;
    private DataData data;

    public int getCode() { return code; }
    public DataData getData() { return data; }

    public static class DataData {
        private List<CanListData> canList;

        public List<CanListData> getCanList() { return canList; }

        public static class CanListData {
            /**
             * Amount, condition and end values are strings, so callers must parse them before
             * comparing or adding. Only coupon_log_id is numeric.
             */
            private int coupon_log_id;
            // "lock" 表示与月卡绑定
            private String isUse;
            private String useCondition;
            private String amount;
            private String name;
            private String end;

            public int getCoupon_log_id() { return coupon_log_id; }
            public String getIsUse() { return isUse; }
            public String getUseCondition() { return useCondition; }
            public String getAmount() { return amount; }
            public String getName() { return name; }
            public String getEnd() { return end; }
        }
    }
}
