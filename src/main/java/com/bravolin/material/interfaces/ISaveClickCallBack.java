package com.bravolin.material.interfaces;

/**
 * A confirm popup (save, delete) reports its confirm click with the popup's content.
 */
public interface ISaveClickCallBack {
    void onSaveClick(String content);
}
