package com.dalverix.library.core;

public final class R {
    private R() {
    }

}
