/*
 * Declares a separate activity class with LiveActivity's behaviour unchanged.
 */
package com.dalverix.library.x5webview.x5.live;

public class LiveActivityUseAPI29 extends LiveActivity {
}
