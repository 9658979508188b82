package com.q1.sdk.common.sdk.dynamic;

/**
 * Marks a platform's own extension API, reached through the platform found by its manager.
 */
public interface DynamicApi {
}
