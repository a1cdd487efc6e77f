package com.dalverix.library.datacenter;

public final class R {

    private R() {
    }
}
