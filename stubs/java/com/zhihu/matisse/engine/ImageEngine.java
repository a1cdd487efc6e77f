// Stand-in for Matisse (com.zhihu.matisse, not served): the image loader a picker grid would use. The
// stand-in picker is the device's own gallery, which draws its own thumbnails, so nothing calls it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
