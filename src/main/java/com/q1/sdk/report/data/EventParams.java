/*
 * The builder puts user and role fields into a map under fixed keys and keeps action and extra
 * apart. build hands the event that same map without copying it, so events built from one builder
 * share it.
 */
package com.q1.sdk.report.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A user event: its action, the user and role it is about, and an extra text.
 */
public class EventParams {
    private final String action;
    private final String extra;
    /**
     * The builder's own map, not a copy.
     */
    private final Map<String, Object> params;

    private EventParams(Builder builder) {
        action = builder.action;
        extra = builder.extra;
        params = builder.params;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private String action;
        private String extra;
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Keys are userId, roleId, roleName, serverId and roleLevel; calling a setter again
         * overwrites its key, and a null value is stored as given.
         */
        public Builder userId(String userId) {
            params.put("userId", userId);
            return this;
        }

        public Builder roleId(String roleId) {
            params.put("roleId", roleId);
            return this;
        }

        public Builder roleName(String roleName) {
            params.put("roleName", roleName);
            return this;
        }

        public Builder serverId(String serverId) {
            params.put("serverId", serverId);
            return this;
        }

        public Builder roleLevel(String roleLevel) {
            params.put("roleLevel", roleLevel);
            return this;
        }

        /**
         * Action and extra stay outside the map; ReportApi.trackUserEvent sends them separately.
         */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
