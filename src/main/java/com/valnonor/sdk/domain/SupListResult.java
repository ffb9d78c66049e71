/*
 * Lists the signed-in user's sub-accounts. LoginActivity.getSubUser walks data, logs in with the
 * first entry whose isdefault is 1, and otherwise lets the user pick one.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 小号列表：code 为1成功
 */
public class SupListResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * subLogin turns this id into the string sub-username, so id 12 becomes "12". loginTime
         * and sign are passed on unchanged in the login callback.
         */
        private int id;
        private String name;
        private String loginTime;
        private String sign;
        // 1 默认小号
        private int isdefault;
        // 1 最近登录
        private int lastLogin;
        private String serviceCode;
        private String roleName;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getLoginTime() { return loginTime; }
        public String getSign() { return sign; }
        public int getIsdefault() { return isdefault; }
        public int getLastLogin() { return lastLogin; }
        public String getServiceCode() { return serviceCode; }
        public String getRoleName() { return roleName; }
    }
}
