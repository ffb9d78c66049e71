/*
 * Reaches account data through two levels, c and then uinfo. uinfo holds only the mobile number
 * and nickname, both as strings.
 */
package com.valnonor.sdk.domain;

/**
 * 账户中心数据：c.uinfo
 */
public class WindowResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private UinfoBean uinfo;

        public UinfoBean getUinfo() { return uinfo; }
    }

    public static class UinfoBean {
        private String mobile;
        private String nicename;

        public String getMobile() { return mobile; }
        public String getNicename() { return nicename; }
    }
}
