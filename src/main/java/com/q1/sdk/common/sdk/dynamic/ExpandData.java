package com.q1.sdk.common.sdk.dynamic;

/**
 * A call by name to a platform's requestApi: the method and its parameters as JSON.
 */
public class ExpandData {
    private final String method;
    private final String jsonData;

    public ExpandData(String method, String jsonData) {
        this.method = method;
        this.jsonData = jsonData;
    }

    public String getMethod() {
        return method;
    }

    public String getJsonData() {
        return jsonData;
    }
}
