/*
 * The money value stays a String, so callers must parse it if they need a number.
 */
package com.valnonor.sdk.domain;

/**
 * 余额：c.money
 */
public class BalanceResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String money;

        public String getMoney() { return money; }
    }
}
