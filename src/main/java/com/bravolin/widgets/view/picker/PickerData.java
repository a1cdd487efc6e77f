/*
 * Picker option tree node: id, display name, nested child options.
 */
package com.bravolin.widgets.view.picker;

import java.util.List;

public class PickerData {
    public int id;
    public String name;
    public List<PickerData> items;
}
