/*
 * A single shared instance. Every field is volatile, so a write on one thread is seen by others.
 * setRole's four writes are separate, so a reader on another thread can see some new and some old
 * role fields.
 */
package com.q1.sdk.report.data;

/**
 * The game's current role, which the game sets, and the last online times reported.
 */
public class GameDataManager {
    private static final GameDataManager INSTANCE = new GameDataManager();
    /**
     * Role fields start as empty strings, not null.
     */
    private volatile String roleId = "";
    private volatile String roleName = "";
    private volatile String serverId = "";
    private volatile String roleLevel = "";
    private volatile long appOnlineTime;
    private volatile long roleOnlineTime;

    public static GameDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites all four role fields together; a null argument is stored as given.
     */
    public void setRole(String roleId, String roleName, String serverId, String roleLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setAppOnlineTime(long appOnlineTime) {
        this.appOnlineTime = appOnlineTime;
    }

    public void setRoleOnlineTime(long roleOnlineTime) {
        this.roleOnlineTime = roleOnlineTime;
    }
}
