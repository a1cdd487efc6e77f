/*
 * Callbacks through which views hear the outcome of resource data loading.
 */
package com.dalverix.library.cms.ui.container.view;

import com.dalverix.library.framework.base.IView;

public interface IAccessCmsView extends IView {

    void requestResourceDataSuccess();

    void requestResourceDataFailed();
}
