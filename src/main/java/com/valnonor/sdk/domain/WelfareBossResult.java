/*
 * Lists boss rewards under c, each with a name, a description and reward text.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * Boss 福利：a 为"1"成功
 */
public class WelfareBossResult {
    /**
     * a is a string here, so the success check must compare text.
     */
    private String a;
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    public static class CBean {
        private String name;
        private String desc;
        private String reward;

        public String getName() { return name; }
        public String getDesc() { return desc; }
        public String getReward() { return reward; }
    }
}
