/*
 * Shares through ShareModule and the Facebook share platform, where each share starts an activity
 * for result whose Intent action names the dialog and whose content extra holds the shared content
 * as text. A test then feeds a result back through the shadow activity, the callbacks append what
 * they hear to heard in firing order, and reported polls the report server for the matching
 * fb_share action. The activity comes from start before each test.
 */
package com.q1.sdk.share;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.q1.example.GameExample.logged;
import static com.q1.example.GameExample.waitFor;
import static com.q1.sdk.common.constants.PlatformConstants.Facebook;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.q1.sdk.SdkTest;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.share.server.SharePlatformFunIpm;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FacebookShareTest extends SdkTest {
    private static final String URL = "https://example.com/game";
    /**
     * Each dialog action is followed by a space, so that an expected string reads action, space,
     * content text, just as dialog builds it.
     */
    private static final String SHARE = "com.facebook.SHARE ";
    private static final String MESSENGER = "com.facebook.MESSENGER_SHARE ";
    /**
     * Each recorder appends its name and the event here, and tests compare the whole list, so an
     * extra or a missing callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private final ShareModule module = new ShareModule();
    private Activity activity;

    @Before
    public void startGame() {
        activity = start(new CommonConfig());
    }

    private ShareCallback recorder(String who) {
        return new ShareCallback() {
            @Override
            public void onSuccess() {
                heard.add(who + " success");
            }

            @Override
            public void onCancel() {
                heard.add(who + " cancel");
            }

            @Override
            public void onFailed(String message) {
                heard.add(who + " failed " + message);
            }
        };
    }

    private static ShareParams link(String url) {
        ShareParams params = new ShareParams();
        params.platform = Facebook;
        params.contentUrl = url;
        return params;
    }

    /** Shares; the dialog it started, or null. */
    private Intent shared(ShareParams params) {
        module.share(params);
        // getNextStartedActivityForResult removes the intent it returns, so each share is read
        // only once. Null means the share started no dialog, as with bad params or a platform that
        // has no module.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private String dialog(ShareParams params) {
        Intent intent = shared(params);
        return intent.getAction() + " " + intent.getStringExtra("content");
    }

    private boolean reported(String action) {
        // Matches the raw body text, so the action must be written with no space after the colon.
        return waitFor(() -> server.received().stream().anyMatch(b -> b.contains("\"action\":\"" + action + "\"")));
    }

    @Test
    public void moduleSharesOnParamsPlatformAndCallsBack() {
        module.addShareCallback(recorder("module"));
        Intent intent = shared(link(URL));
        assertEquals(SHARE + "link " + URL, intent.getAction() + " " + intent.getStringExtra("content"));
        // RESULT_OK with a post_id is the success case; the module callback hears it, since the
        // params carry no callback of their own.
        shadowOf(activity).receiveResult(intent, RESULT_OK, new Intent().putExtra("post_id", "p"));
        assertEquals(asList("module success"), heard);
        assertTrue(reported("fb_share_suc"));

        ShareParams tiktok = link(URL);
        tiktok.platform = PlatformConstants.Tiktok;
        // Tiktok has no integrated module, so nothing starts, the module logs under
        // ShareModule_TAG and no callback runs, which leaves heard with its single entry.
        assertNull(shared(tiktok));
        assertTrue(logged("ShareModule_TAG", "模块未集成：Tiktok"));
        assertEquals(1, heard.size());
    }

    @Test
    public void eachFormOpensItsDialog() throws IOException {
        // A 2x2 PNG written to a temp file for the filePath form.
        File png = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareParams quote = link(URL);
        quote.quote = "q";
        ShareParams file = link(null);
        file.filePath = png.getPath();
        ShareParams bitmap = link(null);
        bitmap.bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ShareParams messenger = link(URL);
        messenger.messenger = true;
        ShareParams messengerQuote = link(URL);
        messengerQuote.messenger = true;
        messengerQuote.quote = "q";
        // filePath and bitmap each give a photo dialog holding one photo; messenger swaps the
        // SHARE action for MESSENGER_SHARE and keeps the quote.
        assertEquals(asList(SHARE + "link " + URL + " quote q", SHARE + "photos 1", SHARE + "photos 1",
                        MESSENGER + "link " + URL, MESSENGER + "link " + URL + " quote q"),
                asList(dialog(quote), dialog(file), dialog(bitmap), dialog(messenger), dialog(messengerQuote)));
    }

    @Test
    public void resultsAnswerRequestCallbackOverModulesAndAreReported() {
        module.addShareCallback(recorder("module"));
        // For each dialog, a success, a cancel and an error result are fed back; an error extra
        // wins over RESULT_OK and gives onFailed with its text.
        for (boolean toMessenger : new boolean[] {false, true}) {
            ShareParams params = link(URL);
            params.messenger = toMessenger;
            params.shareCallback = recorder("request");
            shadowOf(activity).receiveResult(shared(params), RESULT_OK, new Intent().putExtra("post_id", "p"));
            shadowOf(activity).receiveResult(shared(params), RESULT_CANCELED, new Intent());
            shadowOf(activity).receiveResult(shared(params), RESULT_OK, new Intent().putExtra("error", "bad"));
        }
        // A result for request code 201 must reach no callback, since heard is expected to hold
        // only the six request entries.
        shadowOf(activity).callOnActivityResult(201, RESULT_OK, new Intent().putExtra("post_id", "p"));
        List<String> once = asList("request success", "request cancel", "request failed bad");
        // heard is split into one half per dialog, and the module callback appears in neither, so
        // a callback set on the request takes precedence over the module's.
        assertEquals(asList(once, once), asList(heard.subList(0, 3), heard.subList(3, heard.size())));
        assertTrue(reported("fb_share_suc") && reported("fb_share_cancel") && reported("fb_share_fail"));
    }

    @Test
    public void badParamsAnswerOnFailed() {
        module.addShareCallback(recorder("module"));
        ShareParams messenger = link("not a uri");
        messenger.messenger = true;
        for (ShareParams params : asList(link(null), link("not a uri"), messenger)) {
            assertNull(shared(params));
        }
        // A null URL and an unparsable one give different messages, and the messenger form fails
        // the same way as the share form, each before any dialog starts.
        assertEquals(asList("module failed 参数错误或为空", "module failed contentUrl参数错误，无法转Uri",
                "module failed contentUrl参数错误，无法转Uri"), heard);
    }

    @Test
    public void requestApiSharesParsedParamsAndRejectsBadJson() {
        SharePlatformFunIpm sdk = SharePlatformManager.getInstance().findSDK(Facebook);
        List<CommonError> errors = new ArrayList<>();
        // requestApi takes an ExpandData made of a method name and JSON; valid JSON with
        // contentUrl and quote is shared as a link, while malformed JSON gives one CommonError
        // with COMMON_PARAM_ERROR.
        sdk.requestApi(new ExpandData("share", "{\"contentUrl\":\"" + URL + "\",\"quote\":\"q\"}"), errors::add);
        assertEquals("link " + URL + " quote q",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("content"));
        sdk.requestApi(new ExpandData("share", "{bad"), errors::add);
        assertEquals(1, errors.size());
        assertEquals(CommonErrorMessage.COMMON_PARAM_ERROR, errors.get(0).getErrorMessage());
    }
}
