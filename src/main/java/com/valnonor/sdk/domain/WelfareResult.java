/*
 * Holds the reward-coin label and the task list under c. TaskBean sits beside CBean rather than
 * inside it.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 福利任务：c.key 为福利币文字（"0福利币" 时隐藏）
 */
public class WelfareResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String key;
        private List<TaskBean> taskList;

        public String getKey() { return key; }
        public List<TaskBean> getTaskList() { return taskList; }
    }

    public static class TaskBean {
        private String title;
        private String subTit;
        private String reward;
        // 0 未完成，1 可领取，2 已领取
        private int status;

        public String getTitle() { return title; }
        public String getSubTit() { return subTit; }
        public String getReward() { return reward; }
        public int getStatus() { return status; }
    }
}
