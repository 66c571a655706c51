/*
 * Full-screen date picker dialog with year, month and day wheels. The constructor sets the year,
 * month and day fields from the given text or from today. It loads each PickerView1 with its items
 * and that starting value, and attaches change listeners that write each pick back into the
 * fields. ConfirmClickListener later reads those fields and asks the optional DateValidator before
 * dismissing; cancel simply dismisses.
 */
package org.galnorix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.galnorix.baby.R;
import org.galnorix.util.DatePickerItems;

public final class DateDialog extends Dialog
{
    public static int MODE_DAY = 3;
    public static int MODE_MONTH = 2;
    public static int MODE_YEAR = 1;
    Activity activity;
    View cancelView;
    View confirmView;
    /**
     * year, month and day hold the current selection, with month counted 1 to 12. The change
     * listeners update them and ConfirmClickListener reads them.
     */
    int day;
    PickerView1 dayPicker;
    /**
     * Optional; while it is null, confirm dismisses without any check.
     */
    DateValidator listener;
    int month;
    PickerView1 monthPicker;
    int year;
    PickerView1 yearPicker;

    /**
     * dateText is parsed as yyyy-MM-dd; null or empty starts at today.
     */
    public DateDialog(Activity activity, String dateText)
    {
        super(activity, R.style.DialogTheme);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        this.activity = activity;
        setContentView(R.layout.dialog_date);
        this.cancelView = findViewById(R.id.dialog_cancel);
        this.confirmView = findViewById(R.id.dialog_confirm);
        this.yearPicker = ((PickerView1)findViewById(R.id.picker_year));
        this.monthPicker = ((PickerView1)findViewById(R.id.picker_month));
        this.dayPicker = ((PickerView1)findViewById(R.id.picker_day));
        try
        {
            // Parsing uses the China locale; text that parse cannot read throws ParseException and
            // skips the rest of this block.
            Date date = (dateText != null) && (!"".equals(dateText))
                    ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateText)
                    : new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            this.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH starts at zero, so January's 0 becomes 1 to match the 1 to 12 month
            // items.
            this.month = (1 + calendar.get(Calendar.MONTH));
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            // The starting item is a TaggedItem made of the number plus its unit character; its
            // value is the plain int that the listeners cast back to Integer.
            this.yearPicker.setItems(DatePickerItems.getYears(), new TaggedItem(this.year + "年", this.year));
            this.monthPicker.setItems(DatePickerItems.getMonths(), new TaggedItem(this.month + "月", this.month));
            // The day list depends on both year and month, so it is built only after those two
            // fields are set.
            this.dayPicker.setItems(DatePickerItems.getDays(this.year, this.month), new TaggedItem(this.day + "日", this.day));
            // Each listener writes its pick into this dialog; the year and month listeners also
            // reload the wheel that depends on them.
            this.yearPicker.setOnValueChangeListener(new YearChangeListener(this));
            this.monthPicker.setOnValueChangeListener(new MonthChangeListener(this));
            this.dayPicker.setOnValueChangeListener(new DayChangeListener(this));
        }
        catch (ParseException e)
        {
            // After a parse failure the wheels are never filled and year, month and day keep their
            // default 0. The buttons below are still wired, so confirm can pass zeros to a
            // validator.
            e.printStackTrace();
        }
        this.confirmView.setOnClickListener(new ConfirmClickListener(this));
        this.cancelView.setOnClickListener(new DismissClickListener(this));
    }

    public final void setValidator(DateValidator validator)
    {
        // Replaces any earlier validator; passing null brings back dismiss-without-check.
        this.listener = validator;
    }
}
