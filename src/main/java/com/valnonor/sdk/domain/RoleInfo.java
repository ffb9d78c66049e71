/*
 * A mutable bean of six string properties, each with a getter and a setter. Nothing is validated,
 * so any of them may be null or empty.
 */
package com.valnonor.sdk.domain;

/**
 * 角色信息，由游戏填写
 */
public class RoleInfo {
    private String id;
    private String name;
    /**
     * Level is a string too, so the game may pass any text, and numeric ordering needs parsing.
     */
    private String level;
    private String serverId;
    private String serverName;
    private String ext;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
