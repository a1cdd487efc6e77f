package com.bravolin.material.ui.view.newguidelines;

import android.view.View;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * Builds the newbie-guide pages of the material screens: the view highlighted with the shape and
 * corner radius, and the guide layout placed beside it at the gravity.
 */
public class GuidePageUtils {
    private static final GuidePageUtils INSTANCE = new GuidePageUtils();

    public static GuidePageUtils getInstance() {
        return INSTANCE;
    }

    public GuidePage getGuidePageGuideLine(View view, HighLight.Shape shape, int round, int layout, int gravity) {
        return GuidePage.newInstance().addHighLight(view, shape, round, 0, new RelativeGuide(layout, gravity));
    }

    /**
     * A rectangle highlight.
     */
    public GuidePage getGuidePageGuideLine(View view, int round, int layout, int gravity) {
        return getGuidePageGuideLine(view, HighLight.Shape.RECTANGLE, round, layout, gravity);
    }
}
