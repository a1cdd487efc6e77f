/*
 * Asks SharePresenter for a short link three times against the test backend and collects each
 * answer in call order: the same page path twice, then an empty path. It expects a link starting
 * with the mini-program prefix, the same link for the repeated path, and "" for the empty request.
 * Each call is awaited before the next, so list index matches call order.
 */
package com.dalverix.library.sharewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalverix.library.framework.base.IView;
import com.dalverix.library.sharewidget.mvp.p.SharePresenter;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class ShareShortLinkTest {

    @Test
    public void aPageGetsOneMiniProgramShortLinkAndABadRequestAnswersEmpty() {
        // Started before the presenter so its requests reach the test server.
        Backend.start();
        SharePresenter presenter = new SharePresenter(new QuietView());
        List<String> links = new ArrayList<>();

        presenter.generateShortLink("pages/goods/detail?id=9", links::add);
        // Waiting after each call keeps links.get(i) tied to the i-th call.
        Await.until(() -> links.size() == 1);
        presenter.generateShortLink("pages/goods/detail?id=9", links::add);
        Await.until(() -> links.size() == 2);
        presenter.generateShortLink("", links::add);
        Await.until(() -> links.size() == 3);

        // The link itself is the failure message, so a wrong answer shows in the report.
        assertTrue(links.get(0), links.get(0).startsWith("#小程序://ABM/"));
        assertEquals(links.get(0), links.get(1));
        assertEquals("", links.get(2));
    }

    /** The share sheet as the presenter's view: no loading or toasts to show here. */
    static class QuietView implements IView {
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

        /**
         * Disposables are ignored, so nothing cancels the presenter's requests during the test.
         */
        @Override
        public void bindDisposable(Disposable disposable) {
        }
    }
}
