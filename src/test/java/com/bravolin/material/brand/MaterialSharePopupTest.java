/*
 * Opens the signed-in user's community page, waits for the one published item in the list of the
 * fragment tagged "0", and taps that item's share button. It then takes the last share dialog
 * shown and checks that the clipboard got the story's text, that the picture download row is
 * hidden, and that choosing a share target closes the sheet.
 */
package com.bravolin.material.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.community.ui.activity.MineCommunityActivity;
import com.bravolin.material.R;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.dialog.ShareCustomPopup;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share popup of a text story: its text goes to the clipboard and the sheet offers WeChat only. */
@RunWith(RobolectricTestRunner.class)
public class MaterialSharePopupTest {

    @Test
    public void sharingATextStoryCopiesItAndOffersWeChatOnly() {
        SignedIn.nobody();
        UserTesting.signIn(Backend.start(), 1001);
        MineCommunityActivity page = Robolectric.buildActivity(MineCommunityActivity.class).setup().get();
        // The list lives in the fragment added under the tag "0"; requireView throws if that
        // fragment has no view yet.
        RecyclerView published = page.getSupportFragmentManager().findFragmentByTag("0").requireView()
                .findViewById(R.id.recycler_community);
        // The published item loads asynchronously, so the count is polled until it reaches one.
        Await.until(() -> published.getAdapter() != null && published.getAdapter().getItemCount() == 1);
        MaterialTesting.layOut(published);
        published.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_footer_share).performClick();

        // Of all dialogs shown so far, the last ShareCustomPopup is taken; orElseThrow fails the
        // test when none was shown.
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ShareCustomPopup)
                .reduce((a, b) -> b).orElseThrow(AssertionError::new);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard already holds the story's text as the sheet opens, before any target is
        // picked.
        assertEquals("我的ABM故事：从新人到导师。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.rel_pic_download).getVisibility());
        UserTesting.clickRow(sheet.getWindow().getDecorView(), "微信好友");
        // Picking a target dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}
