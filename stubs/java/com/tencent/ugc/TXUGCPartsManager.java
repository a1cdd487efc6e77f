// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recorded parts of the current recording (files and lengths). */
public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    void addPart(String path, long duration) {
        paths.add(path);
        durations.add(duration);
    }

    /** Total length of the parts, in milliseconds. */
    public int getDuration() {
        long total = 0;
        for (long d : durations) {
            total += d;
        }
        return (int) total;
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    public void deleteLastPart() {
        if (!paths.isEmpty()) {
            new File(paths.remove(paths.size() - 1)).delete();
            durations.remove(durations.size() - 1);
        }
    }

    public void deleteAllParts() {
        while (!paths.isEmpty()) {
            deleteLastPart();
        }
    }
}
