package com.bravolin.material.observer;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand channel's tab row follows the list the user scrolls: only the page whose flag is
 * selected is heard, with the scroll direction (1 up the list, 2 back down).
 */
@RunWith(RobolectricTestRunner.class)
public class BrandRlvObserverTest {

    private final List<int[]> heard = new ArrayList<>();

    @After
    public void tearDown() {
        BrandRlvObserver.getInstance().unregistrationObserver((state, flag) -> { });
    }

    @Test
    public void onlyTheSelectedPageIsHeardWithItsDirection() {
        BrandRlvObserver observer = BrandRlvObserver.getInstance();
        observer.registrationObserver("fragment_flag_1", (state, flag) -> heard.add(new int[]{state, flag}));

        observer.sendMsg(null, 1, 30, "fragment_flag_0");   // another page scrolls
        observer.sendMsg(null, 2, 0, "fragment_flag_1");    // no movement
        observer.sendMsg(null, 1, -12, "fragment_flag_1");  // the selected page scrolls back

        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0)[0]);
        assertEquals(2, heard.get(0)[1]);
    }

    @Test
    public void unregisteringDropsEveryListenerAndResetsTheSelection() {
        BrandRlvObserver observer = BrandRlvObserver.getInstance();
        observer.registrationObserver("fragment_flag_2", (state, flag) -> heard.add(new int[]{state, flag}));
        observer.unregistrationObserver((state, flag) -> { });

        observer.sendMsg(null, 1, 5, "fragment_flag_2");
        observer.sendMsg(null, 1, 5, "fragment_flag_0");

        assertEquals(0, heard.size());
    }
}
