package com.valnonor.sdk.domain;

/**
 * init calls initSuccess directly once the "first" preference is set; otherwise it hands this
 * listener to PrivacyDialog.
 */
public interface OnInitListener {
    void initSuccess();
}
