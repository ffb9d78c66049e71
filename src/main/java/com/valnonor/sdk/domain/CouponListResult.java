/*
 * Nests the coupon list under c, next to an int type. Each entry in the list is a CouponBean.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 优惠券列表：c.type 1 省钱卡，其它 月卡
 */
public class CouponListResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private int type;
        private List<CouponBean> list;

        public int getType() { return type; }
        public List<CouponBean> getList() { return list; }
    }
}
