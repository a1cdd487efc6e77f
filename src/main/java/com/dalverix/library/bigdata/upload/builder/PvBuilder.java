package com.dalverix.library.bigdata.upload.builder;

import com.dalverix.library.bigdata.upload.builder.base.BaseBuilder;
import com.dalverix.library.bigdata.upload.logstore.AliLogStorePv;

/**
 * A page-view (or exposure / duration) record, sent to the page-view logstore.
 */
public class PvBuilder extends BaseBuilder {

    public AliLogStorePv build() {
        return new AliLogStorePv(this);
    }
}
