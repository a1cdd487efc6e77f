/*
 * Drives the two web page activities under Robolectric against the server from Backend.start().
 * Each test first calls the activity's static executeStartActivity with a server url and a plain
 * host activity, then builds the activity with UserTesting.started() and waits for its views. The
 * tax test checks that the title comes from the currentIdentity parameter. The bank tests differ
 * by the from parameter: only from=bank, with a signed-in user, waits for the account query in the
 * request log and then for both the page and the host to finish.
 */
package com.bravolin.dzhwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import abmserver.AbmServer;

import com.bravolin.dzhwebview.activity.LeTaxX5Activity;
import com.bravolin.dzhwebview.activity.XiaMenBankX5Activity;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-certificate web flows: the temporary tax page titles itself from the identity in its
 * url; leaving the Xiamen bank page first asks the stand-in whether the fund account is opened, and
 * an opened one closes the flow's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DzhWebFlowsTest {

    private AbmServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = Backend.start();
        // A bare Activity serves as the caller passed to executeStartActivity, so the bank test
        // can check that it finishes along with the page.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void taxPageTitleFollowsTheIdentityAndBackCloses() {
        LeTaxX5Activity.executeStartActivity(server.baseUrl() + "/h5/abm/agreement/service?currentIdentity=4", host);
        LeTaxX5Activity page = Robolectric.buildActivity(LeTaxX5Activity.class, UserTesting.started()).setup().get();
        Await.until(() -> page.findViewById(R.id.center_title) != null);
        assertEquals("临时税务登记", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        page.findViewById(R.id.frame_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingTheBankPageWithAnOpenedAccountClosesTheFlow() {
        UserTesting.signIn(server, 1001);
        // from=bank and a signed-in user 1001 select the path where back first queries the
        // account.
        XiaMenBankX5Activity.executeStartActivity(server.baseUrl() + "/h5/abm/agreement/service?from=bank&title=开户", host);
        XiaMenBankX5Activity page = Robolectric.buildActivity(XiaMenBankX5Activity.class, UserTesting.started()).setup().get();
        Await.until(() -> page.findViewById(R.id.frame_back) != null);
        assertEquals("开户", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        page.findViewById(R.id.frame_back).performClick();
        // The back press sends a request ending in /account/queryDetail; the closing is checked
        // only after that request is logged, because the finish follows its answer.
        Await.until(() -> server.requestLog().stream().anyMatch(c -> c.endsWith("/account/queryDetail")));
        Await.until(() -> page.isFinishing() && host.isFinishing());
    }

    @Test
    public void backLeavesTheBankPageOpenedFromAnotherPage() {
        // from=mine and no sign-in: back finishes only the page, and the host is not checked.
        XiaMenBankX5Activity.executeStartActivity(server.baseUrl() + "/h5/abm/agreement/service?from=mine&title=银行卡", host);
        XiaMenBankX5Activity page = Robolectric.buildActivity(XiaMenBankX5Activity.class, UserTesting.started()).setup().get();
        Await.until(() -> page.findViewById(R.id.frame_back) != null);
        page.findViewById(R.id.frame_back).performClick();
        assertTrue(page.isFinishing());
    }
}
