package com.dalverix.library.jni;

public final class R {

    private R() {
    }
}
