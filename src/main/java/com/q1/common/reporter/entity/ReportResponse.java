/*
 * Immutable result of one report. ReportApi.send fills it from the server's JSON, or with code -1
 * on failure, through the builder below.
 */
package com.q1.common.reporter.entity;

/**
 * The answer to a report: from the server, or from an interceptor that stopped it (code -1).
 */
public class ReportResponse {
    private final ReportRequest request;
    private final String msg;
    private final int code;

    private ReportResponse(ReportResponseBuilder builder) {
        request = builder.request;
        msg = builder.msg;
        code = builder.code;
    }

    public ReportRequest getRequest() {
        return request;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Fields left unset give code 0 and msg null. build can be called more than once, and each
     * call copies the builder's current values into a new response.
     */
    public static class ReportResponseBuilder {
        private ReportRequest request;
        private String msg;
        private int code;

        public ReportResponseBuilder request(ReportRequest request) {
            this.request = request;
            return this;
        }

        public ReportResponseBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public ReportResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ReportResponse build() {
            return new ReportResponse(this);
        }
    }
}
