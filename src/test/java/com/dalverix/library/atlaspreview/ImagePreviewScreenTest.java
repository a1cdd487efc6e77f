/*
 * Opens the picture preview through GPreviewBuilder from a bare activity at the second of three
 * pictures, deletes that picture and leaves with back. The builder only records a start intent,
 * which the test reads from the opener and uses to build GPreviewActivity itself. The listener
 * confirms deletion at once by calling the PreviewDelListener it is handed, and onBackCallBack
 * collects the urls still listed when the page closes. The counter goes from 2/3 to 2/2 after b is
 * deleted, and the back callback reports a and c.
 */
package com.dalverix.library.atlaspreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.loader.PreviewDelListener;
import com.dalverix.library.atlaspreview.loader.PreviewItemListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewScreenTest {

    @Test
    public void previewOpensAtThePickedPictureAndDeletesItWhenTheOpenerConfirms() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        List<Picture> pictures = Arrays.asList(new Picture("http://127.0.0.1/a.jpg"),
                new Picture("http://127.0.0.1/b.jpg"), new Picture("http://127.0.0.1/c.jpg"));
        List<String> left = new ArrayList<>();
        // Index 1 counts from zero, so the preview opens at b and the number indicator reads 2/3.
        GPreviewBuilder.from(opener, false)
                .to(GPreviewActivity.class)
                .setData(pictures)
                .setCurrentIndex(1)
                .setIsShowToolBar(true)
                .setFullscreen(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .setUpdateItemListener(new PreviewItemListener() {
                    @Override
                    public void onBackCallBack(List<IThumbViewInfo> infoBeanList) {
                        for (IThumbViewInfo info : infoBeanList) {
                            // Keeps the urls in the order the remaining list hands them over.
                            left.add(info.getUrl());
                        }
                    }

                    @Override
                    public void onDelCallBack(Activity activity, List<IThumbViewInfo> infoBeanList, PreviewDelListener listener) {
                        // the opener asks the user first; here the user confirms
                        listener.onDelCallBack();
                    }
                })
                .start();

        // start() only leaves an intent in the opener's shadow; nothing is built until the next
        // line.
        Intent started = Shadows.shadowOf(opener).getNextStartedActivity();
        assertNotNull(started);
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, started).setup().get();
        TextView title = preview.findViewById(R.id.atlaspreview_title);
        assertEquals("2/3", title.getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.atlaspreview_delete).getVisibility());

        preview.findViewById(R.id.atlaspreview_delete).performClick();
        // With b removed, the position stays second of two, which is c.
        assertEquals("2/2", title.getText().toString());

        preview.findViewById(R.id.atlaspreview_back).performClick();
        // Runs whatever the back click left queued on the main looper, so finishing and the back
        // callback happen before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(preview.isFinishing());
        assertEquals(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/c.jpg"), left);
    }

    /** A picture as the app's material beans give it to the preview. */
    static class Picture implements IThumbViewInfo {
        /**
         * Only the url is written to a parcel. A picture rebuilt from one has empty bounds, and
         * width and height are always 0.
         */
        private final String url;
        private Rect bounds = new Rect();

        Picture(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public void setBounds(Rect bounds) {
            this.bounds = bounds;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        /**
         * Rebuilds pictures from a parcel by reading the one string writeToParcel wrote.
         */
        public static final Creator<Picture> CREATOR = new Creator<Picture>() {
            @Override
            public Picture createFromParcel(Parcel source) {
                return new Picture(source.readString());
            }

            @Override
            public Picture[] newArray(int size) {
                return new Picture[size];
            }
        };
    }
}
