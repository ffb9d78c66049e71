/*
 * Describes the payment choices for one order. Read code first, then data. data carries the order
 * id, the list of payment methods with their amounts, the extra card offers and the coupon
 * details. PaymentData.selected is the only field here with a setter, so it is the one value code
 * can change after the object is built, for example to mark the method the user picked.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 支付方式及金额：code 为1成功，msg 为提示
 */
public class PayDataResult {
    private int code;
    private String msg;
    private DataData data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataData getData() { return data; }

    public static class DataData {
        private String orderId;
        /**
         * The list may hold several methods. Nothing here keeps more than one from having selected
         * set, so code that turns one on must clear the others itself.
         */
        private List<PaymentData> payment;
        // 0 月卡，1 省钱卡
        private List<ExtendData> extend;
        /**
         * Both show flags are plain ints with no range check here, so any value the response
         * carries is kept.
         */
        private int isShowMonthCard;
        private int isShowSaveCard;
        private int yhqNum;
        // 月卡带出的优惠券
        private YhqListData yhqList;

        public String getOrderId() { return orderId; }
        public List<PaymentData> getPayment() { return payment; }
        public List<ExtendData> getExtend() { return extend; }
        public int getIsShowMonthCard() { return isShowMonthCard; }
        public int getIsShowSaveCard() { return isShowSaveCard; }
        public int getYhqNum() { return yhqNum; }
        public YhqListData getYhqList() { return yhqList; }

        public static class PaymentData {
            private String icon;
            private String name;
            private String balance;
            private String channel;
            private String payType;
            private String discount;
            private String discountedMoney;
            /**
             * realMoney is the only amount held as a double. balance, discount and discountedMoney
             * are strings, so combining them with it needs parsing.
             */
            private double realMoney;
            /**
             * This is false on a new object until setSelected is called.
             */
            private boolean selected;

            public String getIcon() { return icon; }
            public String getName() { return name; }
            public String getBalance() { return balance; }
            public String getChannel() { return channel; }
            public String getPayType() { return payType; }
            public String getDiscount() { return discount; }
            public String getDiscountedMoney() { return discountedMoney; }
            public double getRealMoney() { return realMoney; }
            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
        }

        public static class ExtendData {
            private int id;
            private String subTitle;
            private String stand;
            private String desc;
            private String price;

            public int getId() { return id; }
            public String getSubTitle() { return subTitle; }
            public String getStand() { return stand; }
            public String getDesc() { return desc; }
            public String getPrice() { return price; }
        }

        public static class YhqListData {
            private int id;
            private String title;
            private String amount;
            private String isUse;

            public int getId() { return id; }
            public String getTitle() { return title; }
            public String getAmount() { return amount; }
            public String getIsUse() { return isUse; }
        }
    }
}
