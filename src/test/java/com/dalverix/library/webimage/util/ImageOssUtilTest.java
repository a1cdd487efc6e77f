/*
 * Checks processUrl: it appends an x-oss-process parameter with a width resize and an optional
 * suffix, joins with "&" when a query exists, and leaves a URL alone when it is already processed
 * or there is nothing to add.
 */
package com.dalverix.library.webimage.util;

import static org.junit.Assert.assertEquals;

import com.dalverix.library.webimage.data.ImageSuffix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageOssUtilTest {

    @Test
    public void appendsResizeAndSuffixOnceAndOnlyWhenThereIsSomethingToAdd() {
        assertEquals("https://img.example/a.png?x-oss-process=image/resize,w_300/quality,Q_90/format,webp",
                ImageOssUtil.processUrl("https://img.example/a.png", 300, ImageSuffix.suffixTypeWebp(90)));
        // The existing "?v=2" query means the parameter is joined with "&".
        assertEquals("https://img.example/a.png?v=2&x-oss-process=image/resize,w_120",
                ImageOssUtil.processUrl("https://img.example/a.png?v=2", 120, null));
        String processed = "https://img.example/a.png?x-oss-process=image/resize,w_300";
        // An already processed URL comes back unchanged, even when a different width, 500, is
        // asked for.
        assertEquals(processed, ImageOssUtil.processUrl(processed, 500, null));
        // A width of 0 with a null suffix adds nothing.
        assertEquals("https://img.example/a.png", ImageOssUtil.processUrl("https://img.example/a.png", 0, null));
    }
}
