package com.dalverix.library.accelerate;

public final class R {

	private R() {};


}
