package com.q1.sdk.common.config;

/**
 * The game's configuration of one function: it holds the function's own config as its fun data,
 * e.g. an AdFunConfig for the ad function.
 */
public class FunctionConfig {
    private final Object funData;

    public FunctionConfig(Object funData) {
        this.funData = funData;
    }

    public Object getFunData() {
        return funData;
    }
}
