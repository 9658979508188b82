package com.q1.sdk.common.config;

import com.q1.sdk.common.constants.FunctionConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's configuration: the debug flag and the config of each function by function code.
 * The static getters read the config that the SDK was started with.
 */
public class CommonConfig {
    private static CommonConfig sConfig = new CommonConfig();

    private boolean debug;
    private final Map<Integer, FunctionConfig> functionConfigs = new HashMap<>();

    public CommonConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CommonConfig addFunctionConfig(FunctionConstants function, FunctionConfig config) {
        functionConfigs.put(function.getFunctionCode(), config);
        return this;
    }

    public static void setConfig(CommonConfig config) {
        sConfig = config;
    }

    public static Map<Integer, FunctionConfig> getFunctionConfigs() {
        return sConfig.functionConfigs;
    }

    public static boolean isDebug() {
        return sConfig.debug;
    }
}
