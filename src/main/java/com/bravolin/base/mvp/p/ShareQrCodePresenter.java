/*
 * Hands QR-code requests unchanged to its own LibBaseModel, made in the constructor, and returns
 * the model's Flowable so the caller controls subscription and observing thread.
 */
package com.bravolin.base.mvp.p;

import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.bravolin.base.mvp.m.LibBaseModel;

import io.reactivex.Flowable;

public class ShareQrCodePresenter {

    private LibBaseModel mModel;

    public ShareQrCodePresenter() {
        mModel = new LibBaseModel();
    }

    public Flowable<ShareQrCodeResp> getMiniProQrUrl(boolean isNowEntryIsMaterialLibrary, String goodsIdCode, long shareIdCode, String apm, int shareScene) {
        return mModel.getMiniProQrUrl(isNowEntryIsMaterialLibrary, goodsIdCode, shareIdCode, apm, shareScene);
    }

}
