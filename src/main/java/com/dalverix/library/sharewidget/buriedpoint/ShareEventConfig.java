/*
 * Holds a single ClickEvent, set through the nested Builder and fixed once built. The builder may
 * leave it null, which ShareBPointAgent treats as no event.
 */
package com.dalverix.library.sharewidget.buriedpoint;

import com.dalverix.library.sharewidget.buriedpoint.event.ClickEvent;

/**
 * Which buried-point event a share-sheet action sends.
 */
public class ShareEventConfig {

    private final ClickEvent mClickEvent;

    private ShareEventConfig(Builder builder) {
        mClickEvent = builder.mClickEvent;
    }

    public ClickEvent getClickEvent() {
        return mClickEvent;
    }

    public static class Builder {
        private ClickEvent mClickEvent;

        public Builder setClickEvent(ClickEvent clickEvent) {
            mClickEvent = clickEvent;
            return this;
        }

        /**
         * Each build makes a new config holding the builder's current event, so later setter calls
         * do not affect configs already built.
         */
        public ShareEventConfig build() {
            return new ShareEventConfig(this);
        }
    }
}
