// Stand-in for NewbieGuide (com.app.hubert.guide, not served): an OnGuideChangedListener that does nothing by default.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public class SimpleOnGuideChangeListener implements OnGuideChangedListener {
    @Override
    public void onShowed(Controller controller) {
    }

    @Override
    public void onRemoved(Controller controller) {
    }
}
