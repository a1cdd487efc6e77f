/*
 * Receives the file paths of base64 images once they are saved locally.
 */
package com.bravolin.sharedialog.callback;

import java.util.List;

public interface Base64ToPathListener {
    void base64ToPathCompleted(List<String> base64ToPaths);
}
