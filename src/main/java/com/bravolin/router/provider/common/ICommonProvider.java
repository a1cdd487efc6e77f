package com.bravolin.router.provider.common;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A router service that opens its page with optional parameters.
 */
public interface ICommonProvider extends IProvider {

    void goToNextPage(Context context, Bundle... bundles);
}
