/*
 * Stores the picked month in the date dialog. It then reloads the day wheel with the day list for
 * the current year and that month, passing a TaggedItem for day 3 as the selected value.
 */
package org.galnorix.widget;

import org.galnorix.util.DatePickerItems;

final class MonthChangeListener implements OnValueSelectedListener {
    final DateDialog dialog;

    MonthChangeListener(DateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueSelected(Item item) {
        this.dialog.month = ((Integer) item.getValue());
        this.dialog.dayPicker.setValue(DatePickerItems.getDays(this.dialog.year, this.dialog.month), new TaggedItem("3日", 3));
    }
}
