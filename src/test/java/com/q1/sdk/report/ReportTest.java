/*
 * Sends reports through the common ReportApi builder, this package's ReportApi and
 * SDKReporterUtils, then reads the JSON bodies the test server received and compares their action,
 * params, ext and targets. A cached value written to the SDK's preferences file steers each case:
 * the black list, the cooling threshold and count, and the switch that turns cooling off. Rejected
 * reports show up as a reportError body whose ext.msg names them. Sends are asynchronous, so
 * presence is checked by polling with waitFor, and absence is checked only after settle has let
 * the chain run. The preferences are cleared after each test, so no setting carries over.
 */
package com.q1.sdk.report;

import static com.q1.example.GameExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.common.reporter.ReportTarget;
import com.q1.example.GameExample;
import com.q1.sdk.SdkTest;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.report.stand.LoginStand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReportTest extends SdkTest {
    @Before
    public void startSdk() {
        start(new CommonConfig());
    }

    @After
    public void clearCache() {
        // commit rather than apply makes the clear finish before the next test starts, so no
        // cached switch leaks into it.
        prefs().edit().clear().commit();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name is Q1CacheUtils.SP_NAME, the file whose values the
        // tests below show steering the reporter.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Q1CacheUtils.SP_NAME, 0);
    }

    private static void cache(String key, String value) {
        // commit writes synchronously, so the value is stored before the next report is tracked
        // and checked.
        prefs().edit().putString(key, value).commit();
    }

    /** The bodies received for that action (reportError: those whose msg names `about`). */
    private List<JsonObject> got(String action, String about) {
        List<JsonObject> out = new ArrayList<>();
        // Bodies are parsed again on each call, so repeated calls from waitFor also see reports
        // that arrived since the last one.
        for (String body : server.received()) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // With about null the action alone decides; otherwise ext.msg must contain it, so
            // got("reportError", "[1bad]") keeps only the error that names that action.
            if (action.equals(json.get("action").getAsString())
                    && (about == null || json.getAsJsonObject("ext").get("msg").getAsString().contains(about))) {
                out.add(json);
            }
        }
        return out;
    }

    private List<JsonObject> got(String action) {
        return got(action, null);
    }

    private JsonObject one(String action) {
        // Polls until exactly one body with that action is present, then returns it; the action
        // doubles as the failure message.
        assertTrue(action, waitFor(() -> got(action).size() == 1));
        return got(action).get(0);
    }

    /** Lets requests that will not reach the server go through the chain. */
    private static void settle() throws InterruptedException {
        // Eight rounds of idling the main looper and sleeping 50 ms, about 400 ms in all, give a
        // dropped report time to have arrived if it were sent, since waitFor cannot prove that
        // something never comes.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void track(String action, Map<String, ?> params) {
        // Fully qualified because this package has its own ReportApi, used below for
        // trackUserEvent; every report sent from here targets BC_USER.
        com.q1.common.reporter.ReportApi.action(action).params(params).target(ReportTarget.BC_USER).track();
    }

    @Test
    public void reportsReachServerWithActionParamsExtAndTargets() {
        // Three entry points: the common builder with an explicit THINKING_SDK target,
        // trackUserEvent and SDKReporterUtils.track. The expected bodies show that both of the
        // latter send to BC_USER and THINKING_SDK, that trackUserEvent puts the user, role and
        // server ids in params and extra in ext, and that SDKReporterUtils puts function and
        // platform in ext.
        com.q1.common.reporter.ReportApi.action("rep_common").params(Collections.singletonMap("level", 3))
                .ext("source", "shop").target(ReportTarget.THINKING_SDK).track();
        ReportApi.trackUserEvent(new EventParams.Builder().action("rep_user").userId("u1").roleId("r1")
                .serverId("s1").extra("first").build());
        SDKReporterUtils.track(FunctionConstants.LOGIN, PlatformConstants.Facebook, "rep_sdk",
                ParamsHelper.createParams("step", "init"));

        assertEquals("{\"action\":\"rep_common\",\"params\":{\"level\":3},\"ext\":{\"source\":\"shop\"},"
                + "\"targets\":[\"THINKING_SDK\"]}", sorted(one("rep_common")));
        assertEquals("{\"action\":\"rep_user\",\"params\":{\"roleId\":\"r1\",\"serverId\":\"s1\",\"userId\":\"u1\"},"
                + "\"ext\":{\"extra\":\"first\"},\"targets\":[\"BC_USER\",\"THINKING_SDK\"]}", sorted(one("rep_user")));
        assertEquals("{\"action\":\"rep_sdk\",\"params\":{\"step\":\"init\"},\"ext\":{\"function\":\"LOGIN\","
                + "\"platform\":\"facebook\"},\"targets\":[\"BC_USER\",\"THINKING_SDK\"]}", sorted(one("rep_sdk")));
    }

    private static String sorted(JsonObject json) {
        // Rebuilds the body with the four top-level keys in a fixed order and the keys of each
        // object value sorted, so that expected strings need not follow the SDK's key order. Other
        // top-level keys are dropped, a missing one throws because get returns null, and the
        // targets array is kept as sent, so target order still counts.
        JsonObject out = new JsonObject();
        for (String key : new String[]{"action", "params", "ext", "targets"}) {
            if (json.get(key).isJsonObject()) {
                JsonObject map = new JsonObject();
                json.getAsJsonObject(key).keySet().stream().sorted()
                        .forEach(k -> map.add(k, json.getAsJsonObject(key).get(k)));
                out.add(key, map);
            } else {
                out.add(key, json.get(key));
            }
        }
        return out.toString();
    }

    @Test
    public void reportWithoutTargetsSkipsTheInterceptors() {
        // No target is set, so an action that starts with a digit and the key bad-key, both
        // rejected in targeted reports below, still reach the server unchanged.
        com.q1.common.reporter.ReportApi.action("9untargeted").ext("bad-key", 1).track();
        assertEquals(1, one("9untargeted").getAsJsonObject("ext").get("bad-key").getAsInt());
    }

    @Test
    public void blackListedActionIsNeverSent() throws Exception {
        // blk_keep is tracked after blk_drop, so once it has arrived and settle has run, blk_drop
        // has had at least as long to arrive.
        cache("report_black_events", "[\"blk_drop\",\"blk_other\"]");
        track("blk_drop", null);
        track("blk_keep", null);
        one("blk_keep");
        settle();
        assertEquals(0, got("blk_drop").size());

        // A cache that is not a JSON array blocks nothing.
        cache("report_black_events", "blk_drop");
        track("blk_drop", null);
        one("blk_drop");
    }

    @Test
    public void coolingBlocksBurstOfSamePayloadUntilPause() throws Exception {
        // An identical payload raises the stored count by 10, while a changed one raises it by 1
        // (see the next test), so with coldCount 20 three identical reports pass.
        cache("frequentThreshold", "5000");
        cache("coldCount", "20");
        Map<String, String> same = Collections.singletonMap("item", "sword");
        // Stored counts 0, 10, 20: the first three are sent, the fourth finds 20 and is blocked.
        for (int sent = 1; sent <= 3; sent++) {
            track("cool_burst", same);
            // Copied into an effectively final local so that the lambda can capture the current
            // count.
            int n = sent;
            assertTrue(waitFor(() -> got("cool_burst").size() == n));
        }
        track("cool_burst", same);
        // The blocked fourth report causes one reportError naming the action; the blocked fifth
        // adds no second one, which the checks after settle confirm.
        assertTrue(waitFor(() -> got("reportError", "cool_burst").size() == 1));
        track("cool_burst", same);
        settle();
        assertEquals(3, got("cool_burst").size());
        assertEquals(1, got("reportError", "cool_burst").size());

        // A gap of at least frequentThreshold starts a new burst, with its own reportError.
        cache("frequentThreshold", "50");
        // A 120 ms pause against a 50 ms threshold opens the gap. The threshold goes back to 5000
        // after one send, so the 4th, 5th and 6th reports form a new burst of three and the next
        // one is blocked with a second reportError.
        Thread.sleep(120);
        track("cool_burst", same);
        assertTrue(waitFor(() -> got("cool_burst").size() == 4));
        cache("frequentThreshold", "5000");
        track("cool_burst", same);
        track("cool_burst", same);
        assertTrue(waitFor(() -> got("cool_burst").size() == 6));
        track("cool_burst", same);
        assertTrue(waitFor(() -> got("reportError", "cool_burst").size() == 2));
        settle();
        assertEquals(6, got("cool_burst").size());

        // Any switch but "0" turns cooling off.
        cache("closeColdIntercept", "1");
        track("cool_burst", same);
        assertTrue(waitFor(() -> got("cool_burst").size() == 7));
    }

    @Test
    public void coolingCountsChangedPayloadOne() throws Exception {
        cache("frequentThreshold", "5000");
        cache("coldCount", "2");
        // Stored counts 0, 1, 2: three are sent, the fourth is blocked.
        for (int i = 1; i <= 4; i++) {
            track("cool_changed", Collections.singletonMap("n", i));
            // Settling after each send, rather than waiting for its arrival, is needed because the
            // blocked fourth report never arrives.
            settle();
        }
        assertEquals(3, got("cool_changed").size());
    }

    @Test
    public void badlyNamedActionIsNotSentAndReported() throws Exception {
        // An action that starts with a digit is rejected in a targeted report; the reportError's
        // msg names it in brackets, as [1bad].
        track("1bad", null);
        assertTrue(waitFor(() -> got("reportError", "[1bad]").size() == 1));
        settle();
        assertEquals(0, got("1bad").size());
    }

    @Test
    public void badlyNamedKeysAreRemovedAndListedOnce() throws Exception {
        // bad-p appears in both params and ext, yet it is listed only once. _androidid, which has
        // a leading underscore, and good_e are kept, while 9ext and bad-p are removed before
        // sending.
        com.q1.common.reporter.ReportApi.action("fmt_keys").params(Collections.singletonMap("bad-p", 1))
                .params(Collections.singletonMap("_androidid", "id")).ext("good_e", "x").ext("9ext", "y")
                .ext("bad-p", 2).target(ReportTarget.BC_USER).track();
        JsonObject sent = one("fmt_keys");
        assertEquals("{\"_androidid\":\"id\"}", sent.getAsJsonObject("params").toString());
        assertEquals("{\"good_e\":\"x\"}", sent.getAsJsonObject("ext").toString());
        assertTrue(waitFor(() -> got("reportError", "fmt_keys").size() == 1));
        settle();
        List<JsonObject> errors = got("reportError", "fmt_keys");
        assertEquals(1, errors.size());
        String msg = errors.get(0).getAsJsonObject("ext").get("msg").getAsString();
        // The order of the two names in the list is not fixed, so either order is accepted.
        assertTrue(msg, msg.contains("[bad-p, 9ext]") || msg.contains("[9ext, bad-p]"));

        // reportError itself is not checked.
        com.q1.common.reporter.ReportApi.action("reportError").ext("msg", "fmt_self").ext("bad-key", 1)
                .target(ReportTarget.BC_USER).track();
        assertTrue(waitFor(() -> got("reportError", "fmt_self").size() == 1));
        assertEquals(1, got("reportError", "fmt_self").get(0).getAsJsonObject("ext").get("bad-key").getAsInt());
    }

    @Test
    public void onlineTimeCountedWhileResumedIsReportedOnPause() throws Exception {
        // setup takes the activity through create, start and resume.
        ActivityController<GameExample.GameActivity> game = Robolectric.buildActivity(GameExample.GameActivity.class).setup();
        OnlineTimeManager.getInstance().setLogin(false);
        game.pause(); // flushes what earlier tests counted
        Thread.sleep(2200); // the heartbeat now polls each second, so it counts within 1 s of a resume
        GameDataManager.getInstance().setRole("role_ot", "Hero", "srv_ot", "7");
        LoginStand.setUserId("user_ot");
        try {
            game.resume();
            Thread.sleep(1500); // one tick, before the login
            OnlineTimeManager.getInstance().setLogin(true);
            Thread.sleep(2000); // a second tick, after it
            game.pause();
            game.resume();
            game.pause(); // nothing counted: no report
        } finally {
            // Reset in finally, so that a failed step does not leave login on and the user id set
            // for later tests.
            OnlineTimeManager.getInstance().setLogin(false);
            LoginStand.setUserId("");
        }
        // Only one onlineTime report for role_ot is expected: the first pause sends the counted
        // time and the later resume-pause pair sends nothing.
        assertTrue(waitFor(() -> got("onlineTime").stream().anyMatch(r -> r.toString().contains("role_ot"))));
        settle();
        // Cleared only after settle, so that onlineTime reports sent later no longer carry
        // role_ot.
        GameDataManager.getInstance().setRole("", "", "", "");
        List<String> reports = new ArrayList<>();
        // Only reports that mention role_ot are kept, because reports flushed from time counted in
        // earlier tests use the same action.
        got("onlineTime").stream().filter(r -> r.toString().contains("role_ot")).forEach(r -> reports.add(sorted(r)));
        assertEquals(Collections.singletonList("{\"action\":\"onlineTime\",\"params\":{\"roleId\":\"role_ot\","
                + "\"roleLevel\":\"7\",\"roleName\":\"Hero\",\"serverId\":\"srv_ot\",\"userId\":\"user_ot\"},"
                + "\"ext\":{\"extra\":\"AppOnline=4;GameOnline=2\"},\"targets\":[\"BC_USER\",\"THINKING_SDK\"]}"),
                reports);
    }
}
