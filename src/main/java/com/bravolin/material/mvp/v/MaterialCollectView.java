/*
 * Adds three string-result callbacks to the MaterialBaseCollectView contract.
 */
package com.bravolin.material.mvp.v;

public interface MaterialCollectView extends MaterialBaseCollectView {
    void getMaterialCollectListData(String msg);

    void addCollectList(String msg);

    void cancelCollectList(String msg);
}
