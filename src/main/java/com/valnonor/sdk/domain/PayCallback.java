/*
 * Carries a payment outcome in three public fields set by the constructor; money is kept as text,
 * not as a number.
 */
package com.valnonor.sdk.domain;

/**
 * 支付结果：code 1/11 成功，-11 取消或未完成
 */
public class PayCallback {
    public int code;
    public String message;
    public String money;

    public PayCallback(int code, String message, String money) {
        this.code = code;
        this.message = message;
        this.money = money;
    }
}
