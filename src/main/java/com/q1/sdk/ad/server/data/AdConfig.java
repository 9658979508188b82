package com.q1.sdk.ad.server.data;

public class AdConfig {
    public String appToken;
}
