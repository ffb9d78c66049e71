package com.valnonor.sdk.domain;

/**
 * ValnonorSDKManager.pay itself only calls onPaySuccess, and it keeps the listener for
 * getPayListener.
 */
public interface OnPayListener {
    void onPaySuccess(PayCallback callback);

    void onPayFail(PayCallback callback);
}
