package com.dalverix.library.mq;

public final class R {

    private R() {
    }
}
