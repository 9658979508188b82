/*
 * track picks the interceptors whose platform is ALL or matches one of the request's targets, then
 * runs them through a RealChain on the shared executor. Each link calls its interceptor with a
 * chain one index further on, and the link past the end sends the request over HTTP. onThread
 * moves each step to the thread it asks for and blocks the caller until that step answers, so the
 * whole chain behaves as one synchronous call whose response is only logged.
 */
package com.q1.common.reporter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ResUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Builds a report and runs it through the registered interceptors, in order of registration, on
 * a background thread (an interceptor whose thread is MAIN on the main looper). The last link
 * POSTs the request as JSON to the Q1_BC_REPORT_URL setting and turns the answer into a response.
 */
public class ReportApi {
    private static final String TAG = "ReportApi";
    /**
     * Copy-on-write: track iterates a snapshot, so an interceptor added while a report is being
     * built takes effect from the next track.
     */
    private static final List<ReportInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    /**
     * Threads grow on demand. onThread can block a pool thread while it waits on another task in
     * this same pool, so a bounded pool could run out of workers.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void addInterceptor(ReportInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static Builder action(String action) {
        return new Builder(action);
    }

    public static class Builder {
        private final String action;
        private final HashMap<String, Object> params = new HashMap<>();
        private final HashMap<String, Object> ext = new HashMap<>();
        private final List<ReportTarget> targets = new ArrayList<>();

        private Builder(String action) {
            this.action = action;
        }

        public Builder params(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder ext(String key, Object value) {
            ext.put(key, value);
            return this;
        }

        /**
         * Targets are appended with duplicates kept. A report with no targets selects no
         * interceptor at all, not even an ALL one, because the inner loop in track has nothing to
         * match.
         */
        public Builder target(ReportTarget... targets) {
            this.targets.addAll(Arrays.asList(targets));
            return this;
        }

        public void track() {
            // The request holds this builder's own maps and list rather than copies, so
            // interceptors that edit them edit the builder too.
            final ReportRequest request = new ReportRequest(action, params, ext, targets);
            final List<ReportInterceptor> interceptors = new ArrayList<>();
            for (ReportInterceptor interceptor : INTERCEPTORS) {
                ReportTarget.Platform platform = interceptor.targetPlatform();
                for (ReportTarget target : targets) {
                    // break adds an interceptor once even when several targets match. Example:
                    // with targets BC_USER and THINKING_SDK, an ALL interceptor is added once. A
                    // THINKING_SDK interceptor with only a BC_USER target is left out.
                    if (platform == ReportTarget.Platform.ALL || platform == target.getPlatform()) {
                        interceptors.add(interceptor);
                        break;
                    }
                }
            }
            // track returns at once. The response, and any RuntimeException (including the
            // IllegalStateException that onThread wraps checked exceptions in), are only logged.
            EXECUTOR.execute(() -> {
                try {
                    ReportResponse response = new RealChain(interceptors, 0, request).proceed(request);
                    Log.d(TAG, "report " + action + ": " + response.getCode() + " " + response.getMsg());
                } catch (RuntimeException e) {
                    Log.e(TAG, "report " + action + " failed", e);
                }
            });
        }
    }

    private static final class RealChain implements ReportInterceptor.Chain {
        private final List<ReportInterceptor> interceptors;
        private final int index;
        private final ReportRequest request;

        RealChain(List<ReportInterceptor> interceptors, int index, ReportRequest request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public ReportRequest request() {
            return request;
        }

        @Override
        public ReportResponse proceed(final ReportRequest request) {
            // With three selected interceptors, links 0, 1 and 2 run them and link 3 sends; with
            // none, the first proceed sends at once. An interceptor that returns without calling
            // proceed ends the report, and neither the later links nor send run.
            if (index == interceptors.size()) {
                return onThread(ThreadPoolType.BACKGROUND, () -> send(request));
            }
            final ReportInterceptor next = interceptors.get(index);
            final RealChain nextChain = new RealChain(interceptors, index + 1, request);
            return onThread(next.getThread(), () -> next.intercept(nextChain));
        }
    }

    /**
     * Runs the call on a thread of that type, waiting for its answer when it has to change thread.
     */
    private static ReportResponse onThread(ThreadPoolType type, Callable<ReportResponse> call) {
        try {
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            // The call runs inline when it is already on the wanted thread: the main thread asking
            // for MAIN, or any other thread asking for BACKGROUND. Otherwise it becomes a task
            // posted to the main looper or the executor, and get blocks here until it finishes. A
            // MAIN task waits until the main looper runs it.
            if (onMain == (type == ThreadPoolType.MAIN)) {
                return call.call();
            }
            FutureTask<ReportResponse> task = new FutureTask<>(call);
            if (type == ThreadPoolType.MAIN) {
                new Handler(Looper.getMainLooper()).post(task);
            } else {
                EXECUTOR.execute(task);
            }
            return task.get();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The URL is read through Q1ContextWrapper on every send, so init must have run first. Any
     * failure ends in code -1 with the exception text as msg. Failures include a null context, an
     * empty URL, a 10 s timeout, a status for which getInputStream throws, or an answer that is
     * not JSON or lacks code or msg.
     */
    private static ReportResponse send(ReportRequest request) {
        ReportResponse.ReportResponseBuilder response = new ReportResponse.ReportResponseBuilder().request(request);
        Map<String, Object> body = new HashMap<>();
        body.put("action", request.getAction());
        body.put("params", request.getParamsMaps());
        body.put("ext", request.getReportExtMaps());
        // Gson writes the targets by enum name, for example ["BC_USER"].
        body.put("targets", request.getReportTargets());
        try {
            String url = ResUtils.getStringValue(Q1ContextWrapper.getContext(), "Q1_BC_REPORT_URL");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GsonUtils.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder answer = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    answer.append(line);
                }
            }
            // Lines are joined without separators, which JSON tolerates. Example:
            // {"code":0,"msg":"ok"} becomes code 0 and msg ok.
            JsonObject json = JsonParser.parseString(answer.toString()).getAsJsonObject();
            return response.code(json.get("code").getAsInt()).msg(json.get("msg").getAsString()).build();
        } catch (Exception e) {
            return response.code(-1).msg("send failed: " + e).build();
        }
    }
}
