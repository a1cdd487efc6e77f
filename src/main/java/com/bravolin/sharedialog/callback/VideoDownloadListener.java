/*
 * Receives the saved video's file path on completion, or an error message.
 */
package com.bravolin.sharedialog.callback;

public interface VideoDownloadListener {
    void videoCompleted(String path);
    void error(String message);
}
