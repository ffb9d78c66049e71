/*
 * Holds coupon fields as received, plus one local selected flag that has the only setter.
 */
package com.valnonor.sdk.domain;

/**
 * 优惠券
 */
public class CouponBean {
    private int id;
    private String amount;
    private String conditionStr;
    private String gameName;
    private String end;
    private String tag;
    private String desc;
    /**
     * isUse is a boolean while isReceived is an int, so the two flags are tested in different
     * ways.
     */
    private boolean isUse;
    private int isReceived;
    // 本地展开状态
    private boolean selected;

    public int getId() { return id; }
    public String getAmount() { return amount; }
    public String getConditionStr() { return conditionStr; }
    public String getGameName() { return gameName; }
    public String getEnd() { return end; }
    public String getTag() { return tag; }
    public String getDesc() { return desc; }
    /**
     * Named getIsUse, not isUse, so callers must use this exact name.
     */
    public boolean getIsUse() { return isUse; }
    public int getIsReceived() { return isReceived; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
