// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served): where
// one title sits in the navigator, handed to the indicator so it can draw under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
