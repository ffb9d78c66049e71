package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 登录：z 为1成功，b 为提示，c 为账号信息及小号列表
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
        private String uid;
        // 实名状态，"1" 已认证
        private String auth;
        private String nickname;
        private List<SupListResult.DataBean> xiaohao;

        public String getUsername() { return username; }
        public String getToken() { return token; }
        public String getUid() { return uid; }
        public String getAuth() { return auth; }
        public String getNickname() { return nickname; }
        public List<SupListResult.DataBean> getXiaohao() { return xiaohao; }
    }
}
