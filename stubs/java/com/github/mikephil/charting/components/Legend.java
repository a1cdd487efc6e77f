// Stand-in for MPAndroidChart 3.0.x's Legend (com.github.mikephil.charting, not served): the data set
// labels written under the chart, each after a small form in the set's colour (none with NONE).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE,
        SQUARE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
