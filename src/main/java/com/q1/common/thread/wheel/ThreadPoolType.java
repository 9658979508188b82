/*
 * Names the thread, main or background, on which ReportApi runs a chain step.
 */
package com.q1.common.thread.wheel;

public enum ThreadPoolType {
    MAIN,
    BACKGROUND
}
