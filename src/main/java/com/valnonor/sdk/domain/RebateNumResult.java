/*
 * Holds a single rebate count under c, kept as a string rather than a number.
 */
package com.valnonor.sdk.domain;

/**
 * 返利数量：c.rebateNum
 */
public class RebateNumResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String rebateNum;

        public String getRebateNum() { return rebateNum; }
    }
}
