/*
 * Holds the configuration under c: integer on/off switches, the list of account-center entry
 * switches, and text values such as the discount note and page addresses.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 配置：a 为1成功；开关为 1 开 0 关，showwindow 为账户中心各入口开关（至少5项）
 */
public class WConfigResult {
    private int a;
    private CBean c;

    public int getA() { return a; }
    public CBean getC() { return c; }

    public static class CBean {
        private int fulishow;
        private int trade;
        private int yunshow;
        /**
         * The entries are boxed Integer values, so reading one into an int unboxes it and throws
         * on a null entry.
         */
        private List<Integer> showwindow;
        // 折扣说明
        private String paydis;
        // 悬浮窗图标
        private String logo;
        private int isapplan;
        // 隐私政策、用户协议、盒子邀请页
        private String policy;
        private String agreement;
        private String invite;

        public int getFulishow() { return fulishow; }
        public int getTrade() { return trade; }
        public int getYunshow() { return yunshow; }
        public List<Integer> getShowwindow() { return showwindow; }
        public String getPaydis() { return paydis; }
        public String getLogo() { return logo; }
        public int getIsapplan() { return isapplan; }
        public String getPolicy() { return policy; }
        public String getAgreement() { return agreement; }
        public String getInvite() { return invite; }
    }
}
