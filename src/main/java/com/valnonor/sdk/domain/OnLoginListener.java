package com.valnonor.sdk.domain;

/**
 * ValnonorSDKManager keeps one instance. switchUser calls loginSuccess on it, and logout calls its
 * logout.
 */
public interface OnLoginListener {
    void loginSuccess(LoginCallback callback);

    void logout();
}
