package com.dalverix.library.bigdata.upload.builder;

import com.dalverix.library.bigdata.upload.builder.base.BaseBuilder;
import com.dalverix.library.bigdata.upload.logstore.AliLogStoreEvent;

/**
 * An action record (click, heartbeat, enter/quit, login ...), sent to the event logstore.
 */
public class EventBuilder extends BaseBuilder {

    public AliLogStoreEvent build() {
        return new AliLogStoreEvent(this);
    }
}
