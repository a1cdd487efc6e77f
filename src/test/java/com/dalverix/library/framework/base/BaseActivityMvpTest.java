/*
 * Builds a demo screen and fragment on BaseActivity and BaseFragment, each creating its
 * DemoPresenter in initPresenter with itself as the view. A test calls load with a one-item
 * Observable. The presenter shows loading, then loadNetData routes the answer to showName on
 * success or showError on failure. Delivery is asynchronous, so each test polls with Await until
 * the view text changes. A response with a non-zero code is expected to arrive as a failure
 * carrying the server's msg.
 */
package com.dalverix.library.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A screen built on BaseActivity gets its presenter, and the presenter's request result reaches
 * the screen's views on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityMvpTest {

    /**
     * The view contract the presenter drives: a name on success, an error text on failure, plus
     * IView's loading calls.
     */
    public interface DemoView extends IView {
        void showName(String name);

        void showError(String msg);
    }

    /** The shape of a server answer: code 0 = success. */
    public static class DemoResp {
        int code;
        String msg;
        String name;

        DemoResp(int code, String msg, String name) {
            this.code = code;
            this.msg = msg;
            this.name = name;
        }
    }

    public static class DemoPresenter extends BasePresenter<DemoView> {
        DemoPresenter(DemoView view) {
            super(view);
        }

        /**
         * showLoading runs before the request starts. The first test expects the loading dialog
         * visible at once and hidden again once the answer lands.
         */
        void load(Observable<DemoResp> request) {
            getView().showLoading();
            loadNetData(request, new INetCallBack<DemoResp>() {
                @Override
                public void onSuccess(DemoResp response) {
                    getView().showName(response.name);
                }

                @Override
                public void onFailed(String errorMsg, DemoResp response) {
                    // errorMsg is the failed response's msg, as the error-code test shows with
                    // code 1003.
                    getView().showError(errorMsg);
                }
            });
        }
    }

    public static class DemoActivity extends BaseActivity<DemoPresenter> implements DemoView {
        TextView title;
        TextView content;

        @Override
        public int getLayoutId(Bundle savedInstanceState) {
            // The one-button dialog layout is reused because it holds the title and content
            // TextViews the demo writes to.
            return R.layout.module_framework_onebtn_dialog;
        }

        @Override
        public DemoPresenter initPresenter() {
            return new DemoPresenter(this);
        }

        @Override
        public void initView() {
            // initView runs during setup, so title and content are set before any result can reach
            // showName or showError.
            title = findViewById(R.id.uiSpecs_tv_title);
            content = findViewById(R.id.uiSpecs_tv_content);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }

        @Override
        public void showName(String name) {
            title.setText(name);
        }

        @Override
        public void showError(String msg) {
            content.setText(msg);
        }
    }

    public static class DemoFragment extends BaseFragment<DemoPresenter> implements DemoView {
        @Override
        public int getLayoutId() {
            return R.layout.module_framework_onebtn_dialog;
        }

        @Override
        public DemoPresenter initPresenter() {
            return new DemoPresenter(this);
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void showName(String name) {
            // The fragment reads its title view through findView each time instead of keeping a
            // field.
            this.<TextView>findView(R.id.uiSpecs_tv_title).setText(name);
        }

        @Override
        public void showError(String msg) {
        }
    }

    private ActivityController<DemoActivity> controller;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // setup() drives create, start and resume, so initPresenter and initView have run before a
        // test takes the activity.
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
    }

    /**
     * A thin wrapper over Await.until that polls the condition until it holds.
     */
    private static void waitForMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        Await.until(done);
    }

    @Test
    public void presenterResultReachesTheScreen() throws Exception {
        DemoActivity activity = controller.get();
        // The presenter's view is the very activity that created it.
        assertSame(activity, activity.getPresenter().getView());

        activity.getPresenter().load(Observable.just(new DemoResp(0, "", "Alice")));
        // The dialog is checked right after load returns, so showLoading must display it
        // synchronously.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForMain(() -> "Alice".contentEquals(activity.title.getText()));

        assertEquals("Alice", activity.title.getText().toString());
        // the loading shown before the request is hidden with its answer
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fragmentPresenterResultReachesTheFragmentViews() throws Exception {
        DemoFragment fragment = new DemoFragment();
        controller.get().addFragment(android.R.id.content, fragment, false);
        // Idling the main looper commits the fragment transaction, so the fragment's view and
        // presenter exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, fragment.getPresenter().getView());

        fragment.getPresenter().load(Observable.just(new DemoResp(0, "", "Bob")));
        TextView title = fragment.getView().findViewById(R.id.uiSpecs_tv_title);
        waitForMain(() -> "Bob".contentEquals(title.getText()));
        assertEquals("Bob", title.getText().toString());
    }

    @Test
    public void serverErrorCodeReachesTheScreenAsFailure() throws Exception {
        DemoActivity activity = controller.get();
        // Code 1003 is not 0, so the answer takes the failure path with its msg as the error text.
        activity.getPresenter().load(Observable.just(new DemoResp(1003, "验证码错误", null)));
        waitForMain(() -> activity.content.getText().length() > 0);

        assertEquals("验证码错误", activity.content.getText().toString());
        // Title stays empty because onSuccess never ran for the failed answer.
        assertEquals("", activity.title.getText().toString());
    }
}
