/*
 * Runs the Geetest flow against a local backend. GeetestUtils is wired to the backend's base URL
 * and the abm app id, then the SDK's button and dialog callbacks are fired by hand through its
 * config bean's listener. GeeTestPresenter is driven directly with a Recorder view. Recorder keeps
 * the last API1 JSON and API2 string in atomic references, because the answers arrive off the test
 * thread and Await polls them there.
 */
package com.dalverix.sdk.geetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import abmserver.AbmServer;

import com.dalverix.sdk.geetest.mvp.p.GeeTestPresenter;
import com.dalverix.sdk.geetest.mvp.v.GeeTestView;
import com.dalverix.sdk.geetest.utils.GeetestUtils;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.geetest.sdk.GT3ErrorBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

/**
 * The Geetest captcha: the button asks the server for a challenge (API1), the SDK's answer reaches
 * the page's listener, and API2 passes only a challenge the server issued with a matching seccode.
 */
@RunWith(RobolectricTestRunner.class)
public class GeetestFlowTest {

    private AbmServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void buttonFetchesAChallengeAndTheDialogResultReachesThePage() {
        GeetestUtils utils = new GeetestUtils(activity);
        utils.setBASEURL(server.baseUrl() + "/");
        utils.setValidateAppId("abm");
        utils.geetestInit();
        AtomicReference<String> dialogResult = new AtomicReference<>();
        utils.setOnGeeTestListener(new GeetestUtils.OnGeeTestListener() {
            @Override
            public void onGeeTestDialogResult(String result) {
                dialogResult.set(result);
            }

            @Override
            public void OnGeeTestSuccess(String s) {
            }

            @Override
            public void onGeeTestFailed(GT3ErrorBean gt3ErrorBean) {
            }
        });

        // the SDK's button was tapped
        utils.getGt3ConfigBean().getListener().onButtonClick();
        // API1 runs asynchronously and its JSON lands on the config bean; its challenge must then
        // exist in the backend's geetestChallenges store under branchId abm, the app id set above.
        Await.until(() -> utils.getGt3ConfigBean().getApi1Json() != null);
        String challenge = utils.getGt3ConfigBean().getApi1Json().optString("challenge");
        assertNotNull(server.store().find("geetestChallenges", "challenge", challenge));
        assertEquals("abm", server.store().find("geetestChallenges", "challenge", challenge).get("branchId").getAsString());

        // the SDK's dialog reports what the user solved
        String solved = "{\"geetest_challenge\":\"" + challenge + "\",\"geetest_validate\":\"v1\",\"geetest_seccode\":\"v1|jordan\"}";
        utils.getGt3ConfigBean().getListener().onDialogResult(solved);
        // The page's listener receives the dialog's string unchanged.
        assertEquals(solved, dialogResult.get());
    }

    @Test
    public void api2PassesAnIssuedChallengeOnceWithItsSeccode() throws Exception {
        Recorder view = new Recorder();
        GeeTestPresenter presenter = new GeeTestPresenter(view);
        presenter.getRequestAPI1(server.baseUrl() + "/", "abm", false);
        Await.until(() -> view.api1.get() != null);
        String challenge = view.api1.get().getString("challenge");

        // A wrong seccode fails without using up the challenge, since the correct one then
        // succeeds once and a repeat of it fails.
        presenter.getRequestAPI2(challenge, "v2", "wrong");
        Await.until(() -> view.api2.get() != null);
        // getAndSet(null) clears the slot, so the next wait sees only the next answer.
        assertEquals("fail", new JSONObject(view.api2.getAndSet(null)).getString("result"));

        presenter.getRequestAPI2(challenge, "v2", "v2|jordan");
        Await.until(() -> view.api2.get() != null);
        assertEquals("success", new JSONObject(view.api2.getAndSet(null)).getString("result"));

        presenter.getRequestAPI2(challenge, "v2", "v2|jordan");
        Await.until(() -> view.api2.get() != null);
        assertEquals("fail", new JSONObject(view.api2.get()).getString("result"));
    }

    @Test
    public void api1AnswerWithoutCodeZeroGivesTheViewNothing() {
        Recorder view = new Recorder();
        // a direct url whose answer carries an error code
        new GeeTestPresenter(view).getRequestAPI1(server.baseUrl() + "/service-base-sms/open-api/captcha/aid?channel=none", "abm", true);
        // api1Calls shows the view was called even though it was given null, and exactly one call
        // is expected.
        Await.until(() -> view.api1Calls > 0);
        assertNull(view.api1.get());
        assertTrue(view.api1Calls == 1);
    }

    private static class Recorder implements GeeTestView {
        final AtomicReference<JSONObject> api1 = new AtomicReference<>();
        final AtomicReference<String> api2 = new AtomicReference<>();
        /**
         * volatile because the presenter's answer thread writes it while Await reads it on the
         * test thread.
         */
        volatile int api1Calls;

        @Override
        public void getRequestAPI1(JSONObject jsonObject) {
            api1Calls++;
            api1.set(jsonObject);
        }

        @Override
        public void getRequestAPI2(String jsonObject) {
            api2.set(jsonObject);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showLoading(CharSequence msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void bindDisposable(Disposable disposable) {
        }
    }
}
