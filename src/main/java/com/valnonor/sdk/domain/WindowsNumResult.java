/*
 * Holds three badge counts under c, for welfare, rebates and system messages. Each is a string, so
 * callers must parse it before doing arithmetic.
 */
package com.valnonor.sdk.domain;

/**
 * 悬浮窗角标数量（数字字符串）
 */
public class WindowsNumResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String welfareNum;
        private String rebateNum;
        private String systemMsgNum;

        public String getWelfareNum() { return welfareNum; }
        public String getRebateNum() { return rebateNum; }
        public String getSystemMsgNum() { return systemMsgNum; }
    }
}
