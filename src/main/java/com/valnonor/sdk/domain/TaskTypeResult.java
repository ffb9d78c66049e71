/*
 * Lists task categories under c, each with a type and a title.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 任务分类：a 为"1"成功；type 为 boss、monthly 或其它
 */
public class TaskTypeResult {
    /**
     * Unlike most results here, a is a string, so success must be checked with "1".equals rather
     * than an int comparison.
     */
    private String a;
    private String b;
    private List<CData> c;

    public String getA() { return a; }
    public String getB() { return b; }
    public List<CData> getC() { return c; }

    public static class CData {
        private String type;
        private String title;

        public String getType() { return type; }
        public String getTitle() { return title; }
    }
}
