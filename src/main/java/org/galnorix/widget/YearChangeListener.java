/*
 * Stores the picked year in the date dialog, then resets the month wheel to the full month list
 * with a TaggedItem for month 3 as the selected value; the day wheel is not reloaded here.
 */
package org.galnorix.widget;

import org.galnorix.util.DatePickerItems;

final class YearChangeListener
        implements OnValueSelectedListener {
    final DateDialog dialog;

    YearChangeListener(DateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueSelected(Item item) {
        this.dialog.year = (Integer) item.getValue();
        this.dialog.monthPicker.setValue(DatePickerItems.getMonths(), new TaggedItem("3月", 3));
    }
}
