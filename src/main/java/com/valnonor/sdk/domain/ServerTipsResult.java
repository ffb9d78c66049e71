/*
 * Holds a list of opening or closing notices, each with a game name, a type string and a time
 * string.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 开服/关服提示：isServerType "1" 开服，其它 关服
 */
public class ServerTipsResult {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String gameName;
        /**
         * The type is kept as a string, so a check must compare text, not an int.
         */
        private String isServerType;
        private String serverTime;

        public String getGameName() { return gameName; }
        public String getIsServerType() { return isServerType; }
        public String getServerTime() { return serverTime; }
    }
}
