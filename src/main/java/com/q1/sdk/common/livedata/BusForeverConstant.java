package com.q1.sdk.common.livedata;

/**
 * The LiveDataBus keys that other SDK modules post on and the platforms observe.
 */
public class BusForeverConstant {

    public static class CMP {
        /**
         * The UMP consent result, a UmpDma.
         */
        public static final String DATA = "cmp_data";
    }

    public static class PUSH {
        /**
         * The push token, a String.
         */
        public static final String PUSH_TOKEN = "push_token";
    }
}
