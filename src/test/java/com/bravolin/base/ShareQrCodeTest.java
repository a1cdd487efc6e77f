/*
 * A Robolectric test that starts the test backend, asks ShareQrCodePresenter for the QR code of
 * goods G1001, and checks that the answer has code 0 and a QR URL under the backend's /h5/qr/. It
 * also checks the share record the backend stored under the returned id: its params, its page and
 * its short-link JSON.
 */
package com.bravolin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import abmserver.AbmServer;

import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.bravolin.base.mvp.p.ShareQrCodePresenter;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The QR code of a goods share: the backend keeps the share with its sharer and page, and answers
 * the code's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareQrCodeTest {

    @Test
    public void goodsShareGetsAQrCodeThatNamesTheSharer() {
        AbmServer server = Backend.start();

        // blockingFirst waits on the test thread for the presenter's first answer.
        ShareQrCodeResp resp = new ShareQrCodePresenter().getMiniProQrUrl(true, "G1001", 42, "apm-7", 4).blockingFirst();

        assertEquals(0, resp.getCode());
        assertTrue(resp.getData().getQrCodeUrl().startsWith(server.baseUrl() + "/h5/qr/"));
        JsonObject share = server.store().find("webShares", "shareUniqueId", resp.getData().getShareUniqueId());
        // The goods id and 42 come back as "id=G1001&c=42".
        assertEquals("id=G1001&c=42", share.get("businessParams").getAsString());
        assertEquals("packageGoods/pages/goods/detail", share.get("page").getAsString());
        // shortLinkParams is stored as a JSON string, so it is parsed again; 42 returns as
        // source_share_idcode and 4 as s.
        JsonObject link = JsonParser.parseString(share.get("shortLinkParams").getAsString()).getAsJsonObject();
        assertEquals("abm_materiallibrary", link.get("share_page_id").getAsString());
        assertEquals(42, link.get("source_share_idcode").getAsLong());
        assertEquals(4, link.get("s").getAsInt());
    }
}
