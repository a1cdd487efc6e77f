package com.dt.abm.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravolin.testing.SignedIn;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.testing.TestX5User;
import com.dt.abm.R;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home H5 popups: a web page asks for a popup through the message queue ("h5_popup_add"), the popup's
 * page loads hidden, shows when it reports ready (only to the user it belongs to) and goes on close.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeH5PopupsTest {

    /** a screen holding the popups' container, as the home screen does */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HomeH5DialogContainerView container = new HomeH5DialogContainerView(this);
            container.setId(R.id.id_home_transparent_webview);
            setContentView(container);
        }
    }

    private Host host;

    @Before
    public void openHome() {
        SignedIn.nobody();
        abmserver.AbmServer server = Backend.start();
        SignedIn.user(server, 4101);
        // the web pages' user (the app's own start hands its IX5UserImpl over when the app part lands)
        X5WebViewManager.getInstance().initX5Core(RuntimeEnvironment.getApplication(),
                new TestX5User("tk-4101", server.baseUrl()));
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void thePopupShowsWhenItsPageIsReadyAndGoesOnClose() {
        add("{\"url\":\"http://127.0.0.1/popup.html\",\"identifier\":\"p1\",\"ownerUserId\":4101}");
        Fragment popup = host.getSupportFragmentManager().findFragmentByTag("p1");
        assertNotNull(popup);
        assertTrue("hidden until its page is ready", popup.isHidden());

        ACGMsgManager.getInstance().sendMessage("h5_popup_ready_p1", "{}");
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isHidden());

        ACGMsgManager.getInstance().sendMessage("h5_popup_close_p1", "");
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("p1"));
    }

    @Test
    public void anotherUsersPopupIsClosedInsteadOfShown() {
        add("{\"url\":\"http://127.0.0.1/popup.html\",\"identifier\":\"p2\",\"ownerUserId\":999}");
        ACGMsgManager.getInstance().sendMessage("h5_popup_ready_p2", "{}");
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("p2"));
    }

    private void add(String event) {
        ACGMsgManager.getInstance().sendMessage("h5_popup_add", event);
        ShadowLooper.idleMainLooper();
    }
}
