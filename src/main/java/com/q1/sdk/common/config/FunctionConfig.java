package com.q1.sdk.common.config;

/**
 * The game's configuration of one function; a function's own config type extends it.
 */
public class FunctionConfig {

    public FunctionConfig getFunData() {
        return this;
    }
}
