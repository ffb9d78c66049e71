/*
 * The status field here is z, not a as in the other results, so it must be read with getZ().
 */
package com.valnonor.sdk.domain;

/**
 * 登录：z 为1成功，b 为提示，c 为账号信息
 */
public class LoginResult {
    private int z;
    private String b;
    private CBean c;

    public int getZ() { return z; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        private String username;
        // 32位登录令牌，用于自动登录
        private String token;
        /**
         * uid and auth are Strings, the same type as UConstants.UID and UConstants.AUTH, which
         * logout resets to empty strings.
         */
        private String uid;
        // 实名状态，"1" 已认证
        private String auth;

        public String getUsername() { return username; }
        public String getToken() { return token; }
        public String getUid() { return uid; }
        public String getAuth() { return auth; }
    }
}
