package com.valnonor.sdk.domain;

/**
 * Single-method callback with no arguments and no result.
 */
public interface OnDataChangeListener {
    void onChange();
}
