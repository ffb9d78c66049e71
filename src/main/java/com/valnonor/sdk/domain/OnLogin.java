package com.valnonor.sdk.domain;

/**
 * Callback that receives a username and a password as two plain strings.
 */
public interface OnLogin {
    void onLogin(String username, String password);
}
